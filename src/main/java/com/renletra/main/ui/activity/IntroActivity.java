/*
 * Shows a two-page intro carousel of full-screen images and moves to TabActivity when the second
 * page is tapped. initView builds one ImageView per entry in guideImages, tags each with its
 * index, and hands the list to a ViewPagerAdapter that adds and removes those same view instances.
 */
package com.renletra.main.ui.activity;

import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.custom.StatusView;

import java.util.ArrayList;
import java.util.List;

public class IntroActivity extends BaseActivity implements View.OnClickListener{

    private ViewPager viewPager;
    /**
     * Page order follows this array. The tap check in onClick is tied to index 1, the last page of
     * this two-entry array.
     */
    private static int[] guideImages = new int[]{R.mipmap.start_01, R.mipmap.start_02};
    private List<View> pageViews = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_intro;
    }

    @Override
    protected void initView() {
        viewPager = findViewById(R.id.vp_splash);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        for (int i = 0; i < guideImages.length; i++) {
            ImageView imageView = new ImageView(getApplicationContext());
            imageView.setLayoutParams(mParams);
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            imageView.setBackgroundResource(guideImages[i]);
            imageView.setOnClickListener(this);
            // onClick reads this index tag to tell which page was tapped.
            imageView.setTag(i);
            pageViews.add(imageView);
        }
        viewPager.setAdapter(new ViewPagerAdapter(pageViews));
    }

    @Override
    protected void initData() {
        mStatusView.setState(StatusView.State.done);
    }

    @Override
    protected void initTitle() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        // Taps on the first page (tag 0) do nothing; only the second page, tag 1, starts
        // TabActivity through startFinishActivity.
        if((int)v.getTag() == 1){
            startFinishActivity(TabActivity.class);
        }
    }

    /**
     * Holds the prebuilt views and shows each one by adding it to the container. The view itself
     * is the page key, so isViewFromObject is an identity check.
     */
    private static class ViewPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ViewPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(views.get(position));
            return views.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removing the view lets instantiateItem add the same instance again when the page
            // comes back.
            container.removeView((View) object);
        }

    }
}
