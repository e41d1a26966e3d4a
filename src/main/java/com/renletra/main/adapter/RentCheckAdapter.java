/*
 * Binds CheckModel items to checkable rows, labelling each row with the item's name and setting
 * its check state from the model.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.CheckModel;

import java.util.List;

public class RentCheckAdapter extends BaseQuickAdapter<CheckModel, BaseViewHolder> {
    public RentCheckAdapter(@LayoutRes int layoutResId, @Nullable List<CheckModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CheckModel item) {
        helper.setText(R.id.ck_rent, item.getName());
        // Both states are set explicitly because a recycled row would otherwise keep the previous
        // item's check mark.
        if (item.isChecker()) {
            helper.setChecked(R.id.ck_rent, true);
        } else {
            helper.setChecked(R.id.ck_rent, false);
        }
    }
}
