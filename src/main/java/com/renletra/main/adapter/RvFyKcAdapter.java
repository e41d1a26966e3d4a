/*
 * Binds ManagerModel listings to the shared listing row with the same text and cover as the other
 * listing adapters, but only the more button stays active. Refresh is hidden, and the more button
 * is registered as a child-click view so the adapter's item-child listener receives its taps.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.utils.ImageLoader;

import java.util.List;

/**
 * 库存页列表适配器
 */

public class RvFyKcAdapter extends BaseQuickAdapter<ManagerModel, BaseViewHolder> {
    public RvFyKcAdapter(@LayoutRes int layoutResId, @Nullable List<ManagerModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerModel item) {
        helper.setVisible(R.id.on_sale_refresh, false);
        helper.addOnClickListener(R.id.on_sale_domore);
        helper.setText(R.id.on_sale_title, item.getTitle());
        helper.setText(R.id.onsale_tv_hx, item.getRoom() + "房" + item.getParlor() + "厅"
                + item.getToilet() + "卫|" + item.getArea() + "m²");
        helper.setText(R.id.tv_re_time, item.getNewCurrentRefreshDate());
        // If the count is an int, passing it bare would select the string-resource overload of
        // setText; concatenating it with an empty string makes it text.
        helper.setText(R.id.tv_watch, "" + item.getViews());
        ImageLoader.display(mContext, item.getImgUrl(), (ImageView) helper.getView(R.id.iv_cover));
    }
}
