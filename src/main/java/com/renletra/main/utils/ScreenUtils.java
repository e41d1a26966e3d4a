/*
 * Returns the width exactly as PhoneInfo.getScreenWidth measures it for the given Activity.
 */
package com.renletra.main.utils;

import android.app.Activity;

import com.renletra.util.PhoneInfo;

/**
 * Screen sizes, as the old app's PhoneInfo measures them.
 */
public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return PhoneInfo.getScreenWidth(activity);
    }
}
