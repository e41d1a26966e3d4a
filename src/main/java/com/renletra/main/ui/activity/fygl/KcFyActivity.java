/*
 * Inventory listing screen with the same five-tab layout as the closed-deal screen. Titles come
 * from tab_fygl, fragments are created in tab order, and SlidingTabLayout binds them to the
 * ViewPager. The first three tabs show inventory fragments, while tabs 3 and 4 reuse SaleQg and
 * SaleQz from the on-sale package.
 */
package com.renletra.main.ui.activity.fygl;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQgFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQzFragment;
import com.renletra.main.ui.fragment.kcfygl.KcEsfFragment;
import com.renletra.main.ui.fragment.kcfygl.KcNewFragment;
import com.renletra.main.ui.fragment.kcfygl.KcRentFragment;

import java.util.ArrayList;

/**
 * 库存房源界面
 */

public class KcFyActivity extends BaseActivity {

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
        // Reuses activity_on_sale, so the tab_on_sale and vp_fygl ids looked up in initView must
        // exist in that layout.
        return R.layout.activity_on_sale;
    }

    @Override
    protected void initView() {
        tabLayout = (SlidingTabLayout) findById(R.id.tab_on_sale);
        viewPager = (ViewPager) findById(R.id.vp_fygl);

        // Labels and pages are matched by index, so this array and the five add calls below must
        // keep the same order and count.
        titles = getResources().getStringArray(R.array.tab_fygl);

        fragments.add(new KcEsfFragment());
        fragments.add(new KcNewFragment());
        fragments.add(new KcRentFragment());
        fragments.add(new SaleQgFragment());
        fragments.add(new SaleQzFragment());


        tabLayout.setViewPager(viewPager,titles,this,fragments);
        tabLayout.setCurrentTab(0);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmBgColor(Color.WHITE);
        // This centre text is the only title-bar setting that differs from the closed-deal screen.
        titleBar.setmCenterText("库存房源管理");
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
