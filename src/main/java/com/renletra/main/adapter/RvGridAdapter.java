/*
 * Binds GridModel entries to icon-and-label grid cells: the name goes into the label and getImg is
 * passed to setImageResource, so it must be a drawable resource id rather than a path or URL.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.GridModel;

import java.util.List;

public class RvGridAdapter extends BaseQuickAdapter<GridModel, BaseViewHolder> {
    public RvGridAdapter(@LayoutRes int layoutResId, @Nullable List<GridModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GridModel item) {
        helper.setText(R.id.tv_grid_name, item.getName());
        helper.setImageResource(R.id.iv_icon, item.getImg());
    }
}
