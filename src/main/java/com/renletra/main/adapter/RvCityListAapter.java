/*
 * Shows a plain list of strings, one per row, by writing each string into the row's tv_buy_name
 * text view; the layout passed to the constructor must contain that view.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;

import java.util.List;

public class RvCityListAapter extends BaseQuickAdapter<String, BaseViewHolder> {

    public RvCityListAapter(@LayoutRes int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String item) {
        helper.setText(R.id.tv_buy_name, item);
    }

}
