/*
 * Asks the user to confirm cancelling an update download. Confirm, the left button, stops the
 * service whose intent the application object holds and removes notification 1002. Either choice
 * closes the screen.
 */
package com.renletra.activity;

import android.app.NotificationManager;
import android.content.Context;

import com.renletra.application.ZPBApplication;
import com.renletra.main.R;

public class CancleUpdate extends BaseActivity {

	@Override
	protected void init() {
		this.setContentView(R.layout.m_cancleupdate);
		showNoticeDialog(0, getString(R.string.commom_notice), "确定取消下载更新么？", getString(R.string.commom_confirm),
				getString(R.string.commom_cancle),
				new OnDialogButtonClickListener() {
					@Override
					public void onLeft() {
						stopService(((ZPBApplication) getApplication()).updateIntent);
						NotificationManager manager = (NotificationManager) 
				                getSystemService(Context.NOTIFICATION_SERVICE);
						manager.cancel(1002);//定义id值为1002
						finish();
					}

					@Override
					public void onRight() {
						finish();
					}
				});
	}

	@Override
	protected Context getContext() {
		return this;
	}

}
