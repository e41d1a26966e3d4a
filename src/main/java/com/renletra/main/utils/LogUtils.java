/*
 * Writes info lines under one fixed tag.
 */
package com.renletra.main.utils;

import android.util.Log;

/**
 * The new app's log.
 */
public class LogUtils {

    private static final String TAG = "renletra";

    public static void info(String msg) {
        // String.valueOf keeps a null message from reaching Log.i.
        Log.i(TAG, String.valueOf(msg));
    }
}
