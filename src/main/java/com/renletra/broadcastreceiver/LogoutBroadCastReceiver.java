/*
 * Handles a logout broadcast by showing a "please log in again" toast and starting LoginActivity.
 */
package com.renletra.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.renletra.activity.LoginActivity;

public class LogoutBroadCastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		 // 当我们注销的时候，重新进入登录界面。   
		Toast.makeText(context, "请重新登录", Toast.LENGTH_SHORT).show();
        Intent intent2 = new Intent(context, LoginActivity.class);          
        // A receiver's Context is not an Activity, and Android needs FLAG_ACTIVITY_NEW_TASK to
        // start an activity from such a context.
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);          
        context.startActivity(intent2);   
	}

}
