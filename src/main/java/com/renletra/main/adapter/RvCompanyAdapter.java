/*
 * Shows CompanyModel items as images only: each row loads the company's logo into its image view
 * through ImageLoader, using the adapter's context. No text or click handling is bound here.
 */
package com.renletra.main.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.renletra.main.R;
import com.renletra.main.model.home.CompanyModel;
import com.renletra.main.utils.ImageLoader;

import java.util.List;

public class RvCompanyAdapter extends BaseQuickAdapter<CompanyModel, BaseViewHolder> {
    public RvCompanyAdapter(@LayoutRes int layoutResId, @Nullable List<CompanyModel> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, CompanyModel item) {
        ImageLoader.display(mContext, item.getLogo(), (ImageView) helper.getView(R.id.iv_company));
    }


}
