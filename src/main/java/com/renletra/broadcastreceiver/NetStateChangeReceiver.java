/*
 * On each network-change broadcast, it stores the new network type in AppInfo and then asks
 * AppInfo to re-decide whether images are downloaded.
 */
package com.renletra.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renletra.util.AppInfo;
import com.renletra.util.PhoneInfo;

public class NetStateChangeReceiver extends BroadcastReceiver{

	@Override
	public void onReceive(Context context, Intent intent) {
		// The type must be stored before downLoadImageOrNot runs.
		AppInfo.netWorkdType = PhoneInfo.getNewWorkType(context);
		AppInfo.downLoadImageOrNot();
	}

}
