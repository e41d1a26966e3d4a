// Stands in for JPush's cn.jpush.android.api.JPushInterface (plain stand-in of an outside push
// service): it connects to nothing and only records its state; the constants are the broadcast
// actions and extras a push receiver reads.
package cn.jpush.android.api;

import android.content.Context;

public final class JPushInterface {

    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";

    private static boolean debugMode;
    private static boolean initialized;
    private static boolean resumed;

    private JPushInterface() {
    }

    public static synchronized void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static synchronized void init(Context context) {
        initialized = true;
    }

    public static synchronized void onResume(Context context) {
        resumed = true;
    }

    public static synchronized void onPause(Context context) {
        resumed = false;
    }

    public static synchronized boolean isInitialized() {
        return initialized;
    }

    public static synchronized boolean isResumed() {
        return resumed;
    }
}
