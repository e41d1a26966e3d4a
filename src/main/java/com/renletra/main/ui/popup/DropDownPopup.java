/*
 * Width, height and content are left to the caller, set with setSize and setContentView before
 * showing. Being focusable and outside-touchable with a background lets a touch outside it, or the
 * Back key, dismiss it.
 */
package com.renletra.main.ui.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.widget.PopupWindow;

/**
 * A list that drops down under a field; a touch outside closes it.
 */
public class DropDownPopup extends PopupWindow {

    public DropDownPopup(Activity activity) {
        super(activity);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    public void setSize(int width, int height) {
        setWidth(width);
        setHeight(height);
    }
}
