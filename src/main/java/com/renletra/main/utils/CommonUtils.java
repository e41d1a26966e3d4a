/*
 * Static helpers that share no state. Each date method builds its own SimpleDateFormat, so no
 * format object is shared between threads. The path and phone aliases only forward to getMediaPath
 * and isMobileNumber.
 */
package com.renletra.main.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.luck.picture.lib.entity.LocalMedia;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers of the new app's screens: dates, phone numbers, picked pictures, dialling.
 */
public class CommonUtils {

    private static final String DATE_PATTERN = "yyyy-MM-dd";

    /** A date as the forms send it, e.g. 2018-05-01. */
    public static String formatDate(Date date) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(date);
    }

    /** Days from the given date (its leading yyyy-MM-dd or yyyy/MM/dd) to now; 0 if none. */
    public static int getDayCount(String date) {
        // Fewer than ten characters cannot hold a full yyyy-MM-dd, so 0 is returned without
        // parsing.
        if (TextUtils.isEmpty(date) || date.length() < 10) {
            return 0;
        }
        try {
            // Only the first ten characters are parsed, with slashes turned into dashes, so any
            // time part after the date is ignored. The date counts as midnight in the device's
            // default time zone.
            Date start = new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).parse(date.substring(0, 10).replace('/', '-'));
            // Elapsed milliseconds are divided by 86,400,000 and truncated, so 36 hours after that
            // midnight gives 1, and a future date gives 0 or a negative count.
            return (int) ((System.currentTimeMillis() - start.getTime()) / (24L * 60 * 60 * 1000));
        } catch (ParseException e) {
            return 0;
        }
    }

    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobileNumber(String phone) {
        // String.matches must cover the whole string: a 1, one digit from 3 to 9, then nine
        // digits, 11 in all. A 10-digit string or one starting with 12 fails, and null gives
        // false.
        return phone != null && phone.matches("1[3-9]\\d{9}");
    }

    public static boolean isPhoneNumber(String phone) {
        return isMobileNumber(phone);
    }

    /** The file of a picked picture: the compressed copy when there is one. */
    public static String getMediaPath(LocalMedia media) {
        // The compressed path is used only when the flag is set and the path is non-empty;
        // otherwise the original path is returned.
        return media.isCompressed() && !TextUtils.isEmpty(media.getCompressPath()) ? media.getCompressPath() : media.getPath();
    }

    public static String getPath(LocalMedia media) {
        return getMediaPath(media);
    }

    public static String getRealPath(LocalMedia media) {
        return getMediaPath(media);
    }

    /** Opens the dialler with the number; works from any context. */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL only fills the number into the dialler, and the user still places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // Without this flag, starting an activity from a non-Activity context such as the
        // Application throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
