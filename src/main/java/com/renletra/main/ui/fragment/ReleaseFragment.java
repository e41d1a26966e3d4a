/*
 * Shows the listing-publishing screen as a five-cell grid of entry points, plus a link to an
 * explanation page. initData fills mData and wires the explanation link. initView binds the views,
 * builds the four-column grid and routes taps. A tap only shows a toast unless the holding
 * activity's application reports a login, and the new-house entry also needs the stored user type
 * "2". Tap positions map to activities by the order in which items are added in initData, so the
 * list order and the switch must change together.
 */
package com.renletra.main.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.renletra.main.R;
import com.renletra.main.adapter.RvGridAdapter;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.model.GridModel;
import com.renletra.main.ui.activity.WebLoginActivity;
import com.renletra.main.ui.activity.fyfb.EsfReleaseActivity;
import com.renletra.main.ui.activity.fyfb.NewHouseReleaseActivity;
import com.renletra.main.ui.activity.fyfb.RentReleaseActivity;
import com.renletra.main.ui.activity.fyfb.WantBuyActivity;
import com.renletra.main.ui.activity.fyfb.WantRentActivity;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;

public class ReleaseFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private CustomTitleBar titleBar;
    private TextView explainView;
    private RvGridAdapter adapter;
    /**
     * Grid items in display order; this same list object is passed to the adapter's constructor in
     * initView.
     */
    private List<GridModel> mData = new ArrayList<>();

    @Override
    protected int setLayoutResouceId() {
        return R.layout.fragment_release_layout;
    }

    @Override
    protected void initData() {
        // The order of these calls fixes each item's position, which the switch in initView relies
        // on: 0 second-hand, 1 new house, 2 rent, 3 wanted-to-rent, 4 wanted-to-buy.
        mData.add(new GridModel(R.mipmap.ic_es, "二手房"));
        mData.add(new GridModel(R.mipmap.ic_xf, "新房"));
        mData.add(new GridModel(R.mipmap.ic_zf, "租房"));
        mData.add(new GridModel(R.mipmap.ic_qz, "求租"));
        mData.add(new GridModel(R.mipmap.ic_qg2, "求购"));

        // explainView is assigned in initView, so this line needs initView to have run first or it
        // dereferences null.
        explainView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                // The web activity receives the page address under the "url" key of the bundle.
                bundle.putString("url", "http://m.housing.example/UserCenter/RoomRelease/ReleaseExplain");
                getHoldingActivity().startActivity(WebLoginActivity.class, bundle);
            }
        });
    }

    @Override
    protected void initView() {
        recyclerView = (RecyclerView) findById(R.id.rv_two_fg);
        titleBar = (CustomTitleBar) findById(R.id.two_fg_title);
        explainView = (TextView) findById(R.id.tv_release_sm);
        titleBar.setmCenterText("发布房源");
        titleBar.getmTvRight().setTextColor(Color.GRAY);
        adapter = new RvGridAdapter(R.layout.item_home_grid, mData);
        // With four columns, the five items lay out as four in the first row and one in the
        // second.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        recyclerView.setHasFixedSize(true);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The login flag is read on every tap, so a login or logout while this fragment
                // stays alive takes effect at the next tap.
                if (getHoldingActivity().application.isLogin) {
                    switch (position) {
                        case 0:
                            getHoldingActivity().startActivity(EsfReleaseActivity.class);
                            break;
                        case 1:
                            // The user type is read from shared preferences under "UserTypeID"
                            // with an empty default. A user with no stored type therefore takes
                            // the else branch and gets the toast.
                            if (SpUtils.get(getHoldingActivity(), "UserTypeID", "").equals("2")) {
                                getHoldingActivity().startActivity(NewHouseReleaseActivity.class);
                            } else {
                                getHoldingActivity().showToast("普通用户不能发布新房，请先申请成为经纪人");
                            }
                            break;
                        case 2:
                            getHoldingActivity().startActivity(RentReleaseActivity.class);
                            break;
                        case 3:
                            getHoldingActivity().startActivity(WantRentActivity.class);
                            break;
                        case 4:
                            getHoldingActivity().startActivity(WantBuyActivity.class);
                            break;
                        default:
                            break;
                    }
                } else {
                    getHoldingActivity().showToast("请先登录");
                }
            }
        });
    }
}
