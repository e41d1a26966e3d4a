/*
 * Shows closed-deal listings as five swipeable tabs. initView loads the tab labels from the
 * tab_fygl string array and builds one fragment per tab. It then hands both to the
 * SlidingTabLayout, which binds them to the ViewPager. The first three tabs use closed-deal
 * fragments, and the last two reuse the SaleQg and SaleQz fragments from the on-sale package.
 */
package com.renletra.main.ui.activity.fygl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.fragment.cjfygl.CjEsfFragment;
import com.renletra.main.ui.fragment.cjfygl.CjNewFragment;
import com.renletra.main.ui.fragment.cjfygl.CjRentFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQgFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQzFragment;

import java.util.ArrayList;

/**
 * 成交房源界面
 */

public class CjFyActivity extends BaseActivity {


    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ArrayList<Fragment> fragments = new ArrayList<>();
    private String[] titles = new String[5];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        // Shares the activity_on_sale layout with the other listing screens, so that layout must
        // contain the tab_on_sale and vp_fygl views looked up in initView.
        return R.layout.activity_on_sale;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findById(R.id.tab_on_sale);
        viewPager = (ViewPager) findById(R.id.vp_fygl);

        // Labels and pages are matched by index, so reordering either this array or the add calls
        // below puts the wrong label on a page.
        titles = getResources().getStringArray(R.array.tab_fygl);

        fragments.add(new CjEsfFragment());
        fragments.add(new CjNewFragment());
        fragments.add(new CjRentFragment());
        fragments.add(new SaleQgFragment());
        fragments.add(new SaleQzFragment());


        tabLayout.setViewPager(viewPager,titles,this,fragments);
        // Opens on the first tab, the CjEsfFragment page.
        tabLayout.setCurrentTab(0);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("房源管理");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
