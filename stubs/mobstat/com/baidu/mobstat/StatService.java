// Stands in for Baidu mobstat's com.baidu.mobstat.StatService (plain stand-in of an outside statistics
// service): it sends nothing, and only records the channel and the page last resumed or paused.
package com.baidu.mobstat;

import android.content.Context;

public class StatService {

    private static String appChannel;
    private static String resumedPage;
    private static String pausedPage;

    public static synchronized void setAppChannel(String channel) {
        appChannel = channel;
    }

    public static synchronized void onResume(Context context) {
        resumedPage = context == null ? null : context.getClass().getName();
    }

    public static synchronized void onPause(Context context) {
        pausedPage = context == null ? null : context.getClass().getName();
    }

    public static synchronized String getAppChannel() {
        return appChannel;
    }

    public static synchronized String getResumedPage() {
        return resumedPage;
    }

    public static synchronized String getPausedPage() {
        return pausedPage;
    }
}
