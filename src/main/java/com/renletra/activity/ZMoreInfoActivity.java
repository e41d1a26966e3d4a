/*
 * Shows the installed version and routes taps to feedback, about, recommended apps, a support call
 * and an update check. The update check runs checkNewVersionRunnable on a plain thread. That
 * runnable fetches the server version and release note, stores the note in the note field, and
 * posts HAVE_NEW_VERSION or NO_NEW_VERSION. onHandleMessage then offers the update dialog or shows
 * a toast, and the dialog starts the update service from app.updateIntent unless that service is
 * already running.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.VersionBll;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

/**
 * 更多
 * 
 */
public class ZMoreInfoActivity extends BaseActivity {

	private TextView tv_oldVersion;
	
	/**
	 * Release note from the last version check; it is written on the worker thread before
	 * HAVE_NEW_VERSION is posted, and rendered as HTML in the update dialog.
	 */
	private String note;
	@Override
	protected Context getContext() {
		return ZMoreInfoActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zmoreinfo_layout);
		setTitleTextNoShadow("更多");
		setRightButtonVisibility(false);
		
		initView();
	}

	private void initView() {
		tv_oldVersion = (TextView)findViewById(R.id.tv_oldVersion);
		tv_oldVersion.setText(app.appVersion);
	}

	/** 意见反馈 */
	public void onSuggestion(View view) {
		startActivity(new Intent(ZMoreInfoActivity.this,
				ZSuggestionActivity.class));
	}

	/** 检查更新 */
	public void onUpdate(View view) {
		checkNewVersion();
	}

	/** 关于我们 */
	public void onAbout(View view) {
		startActivity(new Intent(ZMoreInfoActivity.this, ZAboutActivity.class));
	}

	/** 推荐应用 */
	public void onRecommend(View view) {
		startActivity(new Intent(ZMoreInfoActivity.this, RecommendAppActivity.class));
	}

	/** 去评分 */
	public void onGrade(View view) {

	}

	/** 打电话 */

	public void onCall(View view) {

		makePhoneCall("010-55501234", "", "现在就拨打示例之家客服热线010-55501234！", "0");
	}

	private void checkNewVersion() {
		showProgressDialog("正在检查更新，请稍后...");
		new Thread(checkNewVersionRunnable).start();
	}

	/**
	 * Message codes posted by the version check and handled in onHandleMessage.
	 */
	public static final int HAVE_NEW_VERSION = 3001;
	public static final int NO_NEW_VERSION = 3002;

	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// The progress dialog is hidden even when the activity is finishing.
		hideProgressDialog();
		if (isFinishing()) {
			// 如果Activity准备退出，则不再处理其他事件
			return;
		}
		switch (msg.what) {
		case 999:
			Toast.makeText(getContext(), "清除成功", Toast.LENGTH_SHORT).show();
			break;
		case HAVE_NEW_VERSION:
			showConfirmDialog();
			break;
		case NO_NEW_VERSION:
			Toast.makeText(getContext(), "您当前使用的已经是最新版本",
					Toast.LENGTH_SHORT).show();
			break;
		default:
			// Any other message code, not only a known one, shows the switch-success toast.
			Toast.makeText(getContext(), "切换成功", Toast.LENGTH_SHORT).show();
		}

	}

	private void showConfirmDialog() {
		// Skips the dialog while the update service is running, so a second download is not
		// offered.
		if (AppInfo.isServiceRunning(getApplicationContext(),
				"com.renletra.service.UpdateVersionService")) {
			Toast.makeText(getContext(), "更新程序正在下载，请稍后", Toast.LENGTH_SHORT)
					.show();
		} else {
			showNoticeDialog(0, getString(R.string.update_app_title1),
					getString(R.string.update_app_checkmessage) + "\n"
							+ Html.fromHtml(note), "取消", "确定",
					new OnDialogButtonClickListener() {

						@Override
						public void onRight() {
							// Checked again because the service may have started while the dialog
							// was open.
							if (!AppInfo.isServiceRunning(
									getApplicationContext(),
									"com.renletra.service.UpdateVersionService")) {
								startService(app.updateIntent);
							}
						}

						@Override
						public void onLeft() {

						}
					});
		}
	}

	// 耗时操作，用线程处理
	private Runnable checkNewVersionRunnable = new Runnable() {

		@Override
		public void run() {
			try {
				// getVersion is called twice; element 1 is the server version and element 0 the
				// release note.
				String newVersion = new VersionBll(getContext()).getVersion()[1];
				note = new VersionBll(getContext()).getVersion()[0];
				Log.d("新版本号", newVersion);
				String oldVersion = app.appVersion;
				Log.d("旧版本号", oldVersion);

				// Version strings are compared component by component, numeric components as
				// numbers.
				if (AppInfo.compareVersion(oldVersion, newVersion) < 0) {
					Log.d("版本号", "需要更新");
					sendMessage(HAVE_NEW_VERSION);
				} else {
					sendMessage(NO_NEW_VERSION);
				}

			} catch (Exception e) {
				// Any failure, including a network error or an array that is too short, is
				// reported as no new version.
				sendMessage(NO_NEW_VERSION);
			}
		}
	};

}
