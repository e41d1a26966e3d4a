/*
 * Lists CityModel items by writing each item's site name into the row's tv_buy_name text view.
 * This is the same view id the string-based city adapter fills, so both work with a layout that
 * has that view.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.home.CityModel;

import java.util.List;

public class RvCityListAapter2 extends BaseQuickAdapter<CityModel, BaseViewHolder> {

    public RvCityListAapter2(@LayoutRes int layoutResId, @Nullable List<CityModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CityModel item) {
        helper.setText(R.id.tv_buy_name, item.getSitename());
    }

}
