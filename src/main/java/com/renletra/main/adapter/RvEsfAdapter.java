/*
 * Binds collected listings to rows that show a cover image, title, layout summary, location and
 * price, with a delete button on each row. Deleting removes the model from the adapter's own data
 * list and animates the row out; the button is also registered as a child-click view, so a
 * listener set on the adapter can react to the same tap. Image sizing reads the screen width
 * through a cast, so the adapter's context must be an Activity.
 */
package com.renletra.main.adapter;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.CollectModel;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.ScreenUtils;

import java.util.List;

/**
 * 收藏页的适配器
 */

public class RvEsfAdapter extends BaseQuickAdapter<CollectModel, BaseViewHolder> {
    public RvEsfAdapter(@LayoutRes int layoutResId, @Nullable List<CollectModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(final BaseViewHolder helper, CollectModel item) {
        helper.addOnClickListener(R.id.btnDelete);
        helper.getView(R.id.btnDelete).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Position is read at tap time, since earlier removals shift rows; a row the
                // fragment's item-child listener has just removed has none.
                int position = helper.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) return;
                getData().remove(position);
                notifyItemRemoved(position);
            }
        });

        ImageView imageView = (ImageView) helper.getView(R.id.iv_house_cover);
        RelativeLayout.LayoutParams manager = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The cover is sized from the screen width, a third wide and a quarter tall; on a
        // 1080-pixel-wide screen that gives 360 by 270, a 4:3 box.
        manager.width = ScreenUtils.getScreenWidth((Activity) mContext) / 3;
        manager.height = ScreenUtils.getScreenWidth((Activity) mContext) / 4;
        imageView.setLayoutParams(manager);
        ImageLoader.display(mContext, item.getImgUrl(), imageView);
        helper.setText(R.id.tv_house_name, item.getTitle());
        // The summary lists rooms, living rooms and bathrooms, then the area in square metres, for
        // example 2房1厅1卫|89m².
        helper.setText(R.id.onsale_tv_hx, item.getRoom() + "房" + item.getParlor() + "厅"
                + item.getToilet() + "卫|" + item.getArea() + "m²");
        helper.setText(R.id.tv_col_address, item.getDropqy() + "-" + item.getTxtXq());
        helper.setText(R.id.tv_house_price, item.getTxtSj());
    }


}
