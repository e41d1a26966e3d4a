/*
 * Adds nothing but a constructor that forwards the activity, so both names behave the same.
 */
package com.renletra.main.ui.widget;

import android.app.Activity;

/**
 * The bottom picker sheet, under the name one screen imports.
 */
public class PickerPopup extends com.renletra.main.ui.popup.PickerPopup {

    public PickerPopup(Activity activity) {
        super(activity);
    }
}
