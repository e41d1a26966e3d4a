// Stand-in for SlidingMenu's CustomViewAbove (not served by any registry): the callers only implement
// its OnStartDragListener (a drag of the content above the menu started), so it is a plain view
// container holding that interface.
package com.jeremyfeinstein.slidingmenu.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CustomViewAbove extends FrameLayout {

    public interface OnStartDragListener {
        void onDragStart();
    }

    public CustomViewAbove(Context context) {
        super(context);
    }

    public CustomViewAbove(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
