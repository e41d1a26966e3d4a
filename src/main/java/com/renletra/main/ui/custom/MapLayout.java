/*
 * Lets a touch-handling child inside a NestedScrollView keep its own gestures: while a gesture is
 * in progress the scroll view is barred from intercepting, and it is released again when the
 * action code is 1. setScrollView must be called before any touch reaches this layout.
 */
package com.renletra.main.ui.custom;

import android.content.Context;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class MapLayout extends LinearLayout {

    private NestedScrollView scrollView;

    public MapLayout(Context context) {
        super(context);
    }

    public MapLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollView(NestedScrollView scrollView) {
        this.scrollView = scrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent motionEvent) {
        if (motionEvent.getAction() == 1) {
            scrollView.requestDisallowInterceptTouchEvent(false);
        } else {
            scrollView.requestDisallowInterceptTouchEvent(true);
        }
        // Returning false means this layout never takes events away from its children.
        return false;
    }
}
