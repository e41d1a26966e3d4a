/*
 * Full width and as tall as its content, shown at the bottom of the screen with no offset.
 * setContentView must be called before showPopup, which calls getContentView() to attach its touch
 * listener. setContainer does the same as showPopup; showAt and show do the same as each other and
 * add no touch listener.
 */
package com.renletra.main.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * A picker sheet at the bottom of the screen. Its content is set with setContentView; showPopup,
 * setContainer, showAt and show all show it. A touch on the content outside its container (the
 * panel holding the pickers) or outside the sheet closes it.
 */
public class PickerPopup extends PopupWindow {

    private Activity activity;

    public PickerPopup(Activity activity) {
        super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.activity = activity;
        setFocusable(true);
        setOutsideTouchable(true);
        // A transparent background still counts as a background, so touches outside the sheet and
        // the Back key dismiss it while the content draws its own look.
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    /** Shows the sheet; touches on the content above or below the container close it. */
    public void showPopup(final View container) {
        getContentView().setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the finger lift counts. The event's Y is local to the content view, while
                // getTop and getBottom are relative to the container's parent, so the two line up
                // only when the container is a direct child of the content; e.g. a lift at y 50
                // over a container whose top is 200 closes the sheet.
                if (event.getAction() == MotionEvent.ACTION_UP
                        && (event.getY() < container.getTop() || event.getY() > container.getBottom())) {
                    dismiss();
                }
                // Claims every touch that reaches the content's listener, so those touches do not
                // fall through below the sheet.
                return true;
            }
        });
        // Shown over the activity's decor view, so the sheet sits at the bottom of the whole
        // window.
        showAt(activity.getWindow().getDecorView());
    }

    public void setContainer(View container) {
        showPopup(container);
    }

    public void showAt(View anchor) {
        showAtLocation(anchor, Gravity.BOTTOM, 0, 0);
    }

    public void show(View anchor) {
        showAt(anchor);
    }
}
