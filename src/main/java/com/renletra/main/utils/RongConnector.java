/*
 * Starts one IM connection with the given token and records the outcome in a static flag that the
 * callbacks overwrite and any caller can read.
 */
package com.renletra.main.utils;

import android.content.Context;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

/**
 * Connects the IM client with the token the server gave at login, and keeps whether it is
 * connected.
 */
public class RongConnector {

    /**
     * Starts false and becomes true only in onSuccess; a later token or connection error sets it
     * false again.
     */
    public static boolean isConnected;

    public static void connect(String token, Context context) {
        RongIM.connect(token, new RongIMClient.ConnectCallback() {
            @Override
            public void onTokenIncorrect() {
                isConnected = false;
                LogUtils.info("融云token错误");
            }

            @Override
            public void onSuccess(String userId) {
                isConnected = true;
                LogUtils.info("融云连接成功" + userId);
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                isConnected = false;
                LogUtils.info("融云连接失败" + errorCode);
            }
        });
    }
}
