/*
 * Shows a Toast at once; the three short names differ only in name.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts: show, showShort and showMessage are short, showLong is long.
 */
public class ToastUtils {

    public static void show(Context context, String msg) {
        // A Toast needs a thread with a Looper, so call these from the main thread.
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, String msg) {
        show(context, msg);
    }

    public static void showMessage(Context context, String msg) {
        show(context, msg);
    }

    public static void showLong(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
    }
}
