// Stand-in for Banner 1.x's Banner (not served by any registry): a ViewPager of the given images, each
// shown by the app's image loader, with a row of dots (style CIRCLE_INDICATOR) marking the current page;
// while auto-play runs it turns to the next page, after the last the first, every few seconds.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public class Banner extends FrameLayout {

    private static final long DELAY_MS = 2000;

    private final ViewPager pager;
    private final LinearLayout dots;
    private final List<View> pages = new ArrayList<>();
    private List<?> images = new ArrayList<>();
    private ImageLoaderInterface imageLoader;
    private int style = BannerConfig.CIRCLE_INDICATOR;
    private boolean started;
    private boolean autoPlay;

    private final Runnable turn = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && pages.size() > 1) {
                // After the last page this jumps back to page 0 in one step; Banner itself loops
                // seamlessly past the last page to the first.
                pager.setCurrentItem((pager.getCurrentItem() + 1) % pages.size());
                postDelayed(this, DELAY_MS);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        super(context, attrs);
        pager = new ViewPager(context);
        addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        int margin = dp(8);
        LayoutParams dotsParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        dotsParams.bottomMargin = margin;
        addView(dots, dotsParams);
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                markDot(position);
            }
        });
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density);
    }

    public Banner setBannerStyle(int bannerStyle) {
        style = bannerStyle;
        return this;
    }

    public Banner setImageLoader(ImageLoaderInterface imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    /** The images to show (replacing those shown, once started). */
    public void update(List<?> imageUrls) {
        images = imageUrls == null ? new ArrayList<>() : imageUrls;
        if (started) {
            start();
        }
    }

    /** Makes the pages and the dots from the images and starts auto-play. */
    @SuppressWarnings("unchecked")
    public Banner start() {
        started = true;
        pages.clear();
        dots.removeAllViews();
        for (Object image : images) {
            View page = imageLoader.createImageView(getContext());
            imageLoader.displayImage(getContext(), image, page);
            pages.add(page);
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp(8), dp(8));
            params.leftMargin = params.rightMargin = dp(3);
            dots.addView(dot, params);
        }
        // Any style other than CIRCLE_INDICATOR just hides the dots here; Banner itself draws its
        // other indicator styles, such as a page number, which this stub lacks.
        dots.setVisibility(style == BannerConfig.CIRCLE_INDICATOR && pages.size() > 1 ? VISIBLE : GONE);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        markDot(0);
        startAutoPlay();
        return this;
    }

    private void markDot(int position) {
        for (int i = 0; i < dots.getChildCount(); i++) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(i == position ? Color.WHITE : 0x88888888);
            dots.getChildAt(i).setBackground(circle);
        }
    }

    public void startAutoPlay() {
        autoPlay = true;
        removeCallbacks(turn);
        postDelayed(turn, DELAY_MS);
    }

    public void stopAutoPlay() {
        autoPlay = false;
        removeCallbacks(turn);
    }
}
