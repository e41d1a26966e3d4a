/*
 * Binds WantModel requests to rows that show the title, a prefixed description, the room layout
 * with its area, and a prefixed view count, and registers the reset and delete buttons as
 * child-click views. Those taps go to whatever item-child listener is set on the adapter; the
 * adapter itself changes no data.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.WantModel;

import java.util.List;

/**
 * 我的求租发布页适配器
 */

public class RvFyWantAdapter extends BaseQuickAdapter<WantModel, BaseViewHolder> {
    public RvFyWantAdapter(@LayoutRes int layoutResId, @Nullable List<WantModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, WantModel item) {
        helper.setText(R.id.tv_want_title, item.getTitle());
        helper.setText(R.id.tv_description, "说明:" + item.getShuoming());
        helper.setText(R.id.tv_room, item.getRoom() + "室" + item.getParlor() + "厅" + item.getToilet() + "卫|" + item.getArea() + "m²");
        helper.setText(R.id.tv_watch, "点击量:" + item.getViews());
        helper.addOnClickListener(R.id.sbt_reset);
        helper.addOnClickListener(R.id.sbt_delete);
    }
}
