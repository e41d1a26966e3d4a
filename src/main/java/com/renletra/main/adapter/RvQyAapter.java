/*
 * Binds AreaModel items to simple text rows, writing each area's name into the tv_buy_name view
 * that the city and place adapters also fill; the layout given to the constructor must contain
 * that view.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.AreaModel;

import java.util.List;

public class RvQyAapter extends BaseQuickAdapter<AreaModel, BaseViewHolder>{
    public RvQyAapter(@LayoutRes int layoutResId, @Nullable List<AreaModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, AreaModel item) {
        helper.setText(R.id.tv_buy_name, item.getAreaname());
    }
}
