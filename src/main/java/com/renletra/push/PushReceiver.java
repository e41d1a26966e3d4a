/*
 * Android broadcast receiver for JPush intents. Each broadcast first parses the push's JSON extra
 * into id and type, reads the notification title and alert text, and packs id, title and content
 * into a Push object. It then logs the action and, for a tapped notification, passes type and the
 * extras to gotoDetails. Registration, custom-message and notification-received actions are only
 * logged, and any other action is logged as unhandled.
 */
package com.renletra.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.jpush.android.api.JPushInterface;

import com.renletra.log.Log;
import com.renletra.model.Push;

import org.json.JSONObject;

public class PushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";
    /**
     * Filled by getInfo; they keep their current values when the extra cannot be parsed.
     */
    int id=0;
    int type=0;
    String title;
    String content;
    Context context;
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Parsing runs before the action check, so it happens for every action; when the extra is
        // absent or is not JSON, getInfo takes its catch branch.
        getInfo(bundle.getString("cn.jpush.android.EXTRA"));
        title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        content=bundle.getString("cn.jpush.android.ALERT");
        Push push=new Push();
        push.setId(id);
        push.setTitle(title);
        push.setContent(content);

        Log.d(TAG, "onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "接收Registration Id : " + regId);
                        
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "接收到推送下来的通知");

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "用户点击打开了通知");
            gotoDetails(type,bundle);
        } else {
            Log.d(TAG, "Unhandled intent - " + intent.getAction());
        }
    }

    private void gotoDetails(int type,Bundle bundle){
    	bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
    }
    
    // 打印所有的 intent extra 数据
    private String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            // Bundle.getString yields null for values that are not strings, so those entries show
            // as null in the log.
            sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
            content=bundle.getString("cn.jpush.android.ALERT");
        }
        return sb.toString();
    }
    
    private void getInfo(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			id = json.getInt("id");
			// type arrives as a JSON string and is converted to int; a missing or non-JSON
			// message, a missing key or a non-numeric type all throw, and the catch logs it as a
			// system message.
			type = new Integer(json.getString("type")).intValue();
		} catch (Exception e) {
			Log.d(TAG, "接收到jpush系统消息");
		}
	}
    
}
