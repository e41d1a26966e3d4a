/*
 * Binds on-sale ManagerModel listings with title, layout summary, refresh date, views and cover,
 * and registers the check, refresh and more views for child clicks. Each row shows either the
 * check icon or the action container, chosen by the item's flag. The icon reflects the model's
 * check state, so toggling it means changing the model and rebinding the row.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.ManagerModel;
import com.renletra.main.utils.ImageLoader;

import java.util.List;

public class RvOnSaleAdapter extends BaseQuickAdapter<ManagerModel, BaseViewHolder> {

    public RvOnSaleAdapter(@LayoutRes int layoutResId, @Nullable List<ManagerModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ManagerModel item) {
        helper.addOnClickListener(R.id.on_sale_ischeck);
        helper.addOnClickListener(R.id.on_sale_refresh);
        helper.addOnClickListener(R.id.on_sale_domore);
        ImageView on_sale_ischeck = (ImageView) helper.getView(R.id.on_sale_ischeck);
        RelativeLayout rl_container = (RelativeLayout) helper.getView(R.id.on_sale_container);
        helper.setText(R.id.on_sale_title, item.getTitle());
        helper.setText(R.id.onsale_tv_hx, item.getRoom() + "房" + item.getParlor() + "厅"
                + item.getToilet() + "卫|" + item.getArea() + "m²");
        helper.setText(R.id.tv_re_time, item.getNewCurrentRefreshDate());
        helper.setText(R.id.tv_watch, "" + item.getViews());

        ImageLoader.display(mContext, item.getImgUrl(), (ImageView) helper.getView(R.id.iv_cover));
        // Flag 3 or 0 shows the action container and hides the check icon; any other flag, for
        // example 1, shows only the check icon. Both views are set on every bind because rows are
        // recycled.
        if (item.getFlag() == 3 || item.getFlag() == 0) {
            on_sale_ischeck.setVisibility(View.GONE);
            rl_container.setVisibility(View.VISIBLE);
        } else {
            on_sale_ischeck.setVisibility(View.VISIBLE);
            rl_container.setVisibility(View.GONE);
        }

        if (item.isCheck()) {
            on_sale_ischeck.setImageResource(R.mipmap.ic_check);
        } else {
            on_sale_ischeck.setImageResource(R.mipmap.ic_no_check);
        }

    }
}
