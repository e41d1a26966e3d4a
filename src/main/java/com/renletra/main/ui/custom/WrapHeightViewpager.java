/*
 * A ViewPager whose height follows one page's natural height instead of filling all the space its
 * parent offers.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

public class WrapHeightViewpager extends ViewPager {

    private int current;
    private int height =0 ;

    public WrapHeightViewpager(Context context) {
        super(context, null);
    }

    public WrapHeightViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (getChildCount() > current) {
            View child = getChildAt(current);
            // An UNSPECIFIED height spec lets the page report its full content height; when no
            // child exists at index current, height keeps the value from the last measure pass.
            child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            height = child.getMeasuredHeight();
        }
        // A zero result falls back to 5 px, and the second super call then fixes the pager at that
        // height with EXACTLY.
        if(height==0){
            height = 5;
        }
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
