/*
 * Binds ManagerModel listings to the shared listing row as read-only entries, showing the title,
 * layout summary, refresh date, view count and cover image. Unlike the on-sale adapter, it hides
 * the refresh and more buttons and registers no child clicks, so rows offer no per-item actions.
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

public class RvFyCjAdapter extends BaseQuickAdapter<ManagerModel, BaseViewHolder> {
    public RvFyCjAdapter(@LayoutRes int layoutResId, @Nullable List<ManagerModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerModel item) {
        // Set on every bind so that a recycled row never shows the action buttons.
        helper.setVisible(R.id.on_sale_refresh, false);
        helper.setVisible(R.id.on_sale_domore, false);
        helper.setText(R.id.on_sale_title, item.getTitle());
        helper.setText(R.id.onsale_tv_hx, item.getRoom() + "房" + item.getParlor() + "厅"
                + item.getToilet() + "卫|" + item.getArea() + "m²");
        helper.setText(R.id.tv_re_time, item.getNewCurrentRefreshDate());
        helper.setText(R.id.tv_watch, "" + item.getViews());
        ImageLoader.display(mContext, item.getImgUrl(), (ImageView) helper.getView(R.id.iv_cover));
    }

}
