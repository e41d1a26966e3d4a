/*
 * Hosts the five favourites lists as tabs. It sets the title bar, loads the tab titles from a
 * string array resource, and binds the ViewPager to the SlidingTabLayout with one child fragment
 * per tab, opening on the first tab. Titles are matched to fragments by position, so the order of
 * the array and the order of the adds must agree.
 */
package com.renletra.main.ui.fragment.collect;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.renletra.main.R;
import com.renletra.main.base.BaseFragment;
import com.renletra.main.ui.custom.CustomTitleBar;

import java.util.ArrayList;

public class CollectFragment extends BaseFragment
{

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;

    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * A placeholder of size five; initView replaces it with the resource array before it is used.
     */
    private String[] tabTitles = new String[5];


    private CustomTitleBar titleBar;

    @Override
    protected int setLayoutResouceId()
    {
        return R.layout.fragment_collect;
    }

    @Override
    protected void initData()
    {

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    protected void initView()
    {
        titleBar = (CustomTitleBar) findById(R.id.collect_title);
        tabLayout = (SlidingTabLayout) findById(R.id.tab_collect);
        viewPager = (ViewPager) findById(R.id.vp_collect);

        titleBar.setmCenterText("我的收藏");
        titleBar.getmTvCenter().setTextColor(Color.BLACK);

        tabTitles = getResources().getStringArray(R.array.tab_collect);

        fragments.add(new CollectEsfFragment());
        fragments.add(new CollectNewFragment());
        fragments.add(new CollectRentFragment());

        fragments.add(new CollectSpFragment());//商铺
        fragments.add(new CollectXzlFragment());//写字楼

        // Titles and fragments are passed together, so index i of tabTitles labels
        // fragments.get(i).
        tabLayout.setViewPager(viewPager, tabTitles, getHoldingActivity(), fragments);
        tabLayout.setCurrentTab(0);
    }


}
