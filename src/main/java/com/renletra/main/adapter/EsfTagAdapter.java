/*
 * Binds OptionModel items to tag labels, showing each option's id as the label text and styling
 * checked options as selected.
 */
package com.renletra.main.adapter;

import android.graphics.Color;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.OptionModel;

import java.util.List;

public class EsfTagAdapter extends BaseQuickAdapter<OptionModel, BaseViewHolder> {

    public EsfTagAdapter(@LayoutRes int layoutResId, @Nullable List<OptionModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OptionModel item) {
        helper.setText(R.id.tv_esf_tag, item.getId());
        // Both branches set the colour and the selected state because row views are recycled;
        // without the else, a reused view would keep the previous option's white, selected look.
        // The selected state is what lets a state-list background change appearance.
        if (item.isChecked()) {
            helper.setTextColor(R.id.tv_esf_tag, Color.WHITE);
            helper.getView(R.id.tv_esf_tag).setSelected(true);
        } else {
            helper.setTextColor(R.id.tv_esf_tag, Color.BLACK);
            helper.getView(R.id.tv_esf_tag).setSelected(false);
        }
    }
}
