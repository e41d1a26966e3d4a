/*
 * All reads and writes use one private preferences file. put picks the typed setter from the
 * value's runtime type, and get returns the stored object as it is.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The new app's saved settings and user data (SharedPreferences). get returns the stored value in
 * the type it was put with, or the default when the key was never put.
 */
public class SpUtils {

    private static final String FILE_NAME = "share_data";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object value) {
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Anything else, a Double included, is stored as its toString text and comes back from
            // get as a String. A null value is passed to putString as null, which removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates memory at once and writes the file in the background, so a get right after
        // put already sees the value.
        editor.apply();
    }

    public static Object get(Context context, String key, Object defaultValue) {
        Object value = prefs(context).getAll().get(key);
        // The default applies only to a missing key. An Integer 3 read with default "" still comes
        // back as Integer 3.
        return value == null ? defaultValue : value;
    }

    public static Object getParam(Context context, String key, Object defaultValue) {
        return get(context, key, defaultValue);
    }
}
