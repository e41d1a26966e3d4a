/*
 * Makes a new Paint on each call with only the size set, so the width ignores typeface and other
 * paint settings; textSize is in pixels.
 */
package com.renletra.main.utils;

import android.graphics.Paint;

/**
 * Measures text, e.g. for a tab indicator as wide as its title.
 */
public class AppUtils {

    public static float getTextWidth(String text, float textSize) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        return paint.measureText(text);
    }
}
