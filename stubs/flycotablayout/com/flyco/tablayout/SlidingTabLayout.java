// Stand-in for FlycoTabLayout's SlidingTabLayout (not served by any registry): a scrollable row of tabs
// over a ViewPager whose pages are the given fragments; a click on a tab shows its page, the selected
// tab follows the page shown and each newly shown page is reported to the OnTabSelectListener.
package com.flyco.tablayout;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.flyco.tablayout.listener.OnTabSelectListener;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    private final LinearLayout tabsContainer;
    private ViewPager viewPager;
    private OnTabSelectListener listener;

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager vp, String[] titles, FragmentActivity fa, final ArrayList<Fragment> fragments) {
        viewPager = vp;
        vp.setAdapter(new FragmentPagerAdapter(fa.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        vp.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateTabs();
                // Any page change is reported here, including swipes and setCurrentTab. The
                // library's onPageSelected only updates the tabs, and it reports onTabSelect just
                // for tab clicks.
                if (listener != null) {
                    listener.onTabSelect(position);
                }
            }
        });
        tabsContainer.removeAllViews();
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(titles[i]);
            tab.setGravity(Gravity.CENTER);
            tab.setTextSize(15);
            tab.setPadding(pad, 0, pad, 0);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (viewPager.getCurrentItem() == position) {
                        if (listener != null) {
                            listener.onTabReselect(position);
                        }
                    } else {
                        viewPager.setCurrentItem(position);
                    }
                }
            });
            // Tabs share the width equally here, so the row never grows past the viewport, while
            // the library sizes each tab to its content unless tab_space_equal is set.
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        }
        updateTabs();
    }

    public void setCurrentTab(int position) {
        viewPager.setCurrentItem(position);
        updateTabs();
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        this.listener = listener;
    }

    private void updateTabs() {
        int current = viewPager.getCurrentItem();
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setSelected(i == current);
            tab.setTextColor(i == current ? CommonTabLayout.SELECTED_COLOR : Color.DKGRAY);
        }
        View selected = tabsContainer.getChildAt(current);
        if (selected != null) {
            smoothScrollTo(selected.getLeft() - (getWidth() - selected.getWidth()) / 2, 0);
        }
    }
}
