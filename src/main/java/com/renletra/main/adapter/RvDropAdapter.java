/*
 * Binds PlaceModel items to simple text rows, writing each place's text into the tv_buy_name view
 * that the city list adapters also fill.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.PlaceModel;

import java.util.List;

public class RvDropAdapter extends BaseQuickAdapter<PlaceModel, BaseViewHolder> {
    public RvDropAdapter(@LayoutRes int layoutResId, @Nullable List<PlaceModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PlaceModel item) {
        helper.setText(R.id.tv_buy_name, item.getText());
    }
}
