/*
 * On-sale and for-rent listing screen with five tabs and a right-hand title button that cycles a
 * selection mode. Switching tabs hides that button on tabs 3 and 4 and shows it on the others.
 * Each button tap advances the flag state and posts a MessageEvent on EventBus so the listing
 * fragments can react. The activity registers with EventBus in onCreate and unregisters in
 * onDestroy, pairing the two around its @Subscribe method.
 */
package com.renletra.main.ui.activity.fygl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.flyco.tablayout.SlidingTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.MessageEvent;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.ui.fragment.fygl.onsale.SaleEsfFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleNewFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQgFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQzFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleRentFragment;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OnSaleActivity extends BaseActivity {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[5];
    /**
     * 默认是选择，1是选择，2是全选，3是取消全选
     */
    private int flag = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration is required because the class declares a @Subscribe method; EventBus throws
        // if register is called on a class that has none.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_on_sale;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findById(R.id.tab_on_sale);
        viewPager = (ViewPager) findById(R.id.vp_fygl);

        titles = getResources().getStringArray(R.array.tab_fygl);

        fragments.add(new SaleEsfFragment());
        fragments.add(new SaleNewFragment());
        fragments.add(new SaleRentFragment());
        fragments.add(new SaleQgFragment());
        fragments.add(new SaleQzFragment());


        tabLayout.setViewPager(viewPager,titles,this,fragments);
        // The first tab is selected before the listener below is set, so onTabSelect does not run
        // for it and the button keeps the visibility it has after initTitle.
        tabLayout.setCurrentTab(0);

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int i) {

                // Tabs 3 and 4 hold SaleQg and SaleQz, and the button is hidden only there.
                if (i==3||i==4){
                    titleBar.getmTvRight().setVisibility(View.GONE);
                }else titleBar.getmTvRight().setVisibility(View.VISIBLE);

            }

            @Override
            public void onTabReselect(int i) {

            }
        });

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("房源管理");
        // The starting label matches the initial flag value of 1.
        titleBar.setmRightText("选择");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);

        titleBar.setOnRightTextClickListener(new CustomTitleBar.OnRightTextClickListener() {
            @Override
            public void OnRightTextClick(View v) {

                // flag only ever holds 1, 2 or 3 and is not reset on a tab change, so the mode
                // carries across tabs. Example: flag 1 shows 选择; a tap sets flag to 2, shows 全选
                // and posts MessageEvent(1). The next tap sets 3, shows 取消全选 and posts 2, and the
                // third returns to 1 and 选择 and posts 3. The posted code is always the flag value
                // before the tap.
                if (flag==1){
                    flag = 2;
                    titleBar.setmRightText("全选");
                    EventBus.getDefault().post(new MessageEvent(1));
                }else if (flag==2){
                    flag = 3;
                    titleBar.setmRightText("取消全选");
                    EventBus.getDefault().post(new MessageEvent(2));
                }else if (flag==3){
                    flag = 1;
                    titleBar.setmRightText("选择");
                    EventBus.getDefault().post(new MessageEvent(3));
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops EventBus from holding the destroyed activity and delivering events
        // to it.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MessageEvent event){


    }

}
