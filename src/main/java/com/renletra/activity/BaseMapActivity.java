/*
 * Abstract base for map screens that gates startup on network availability, keeps one reusable
 * notice dialog and one progress dialog with a timeout, and wraps title-bar view changes. Setup
 * (portrait lock, Handler, the subclass init, registration with the application) runs in onCreate,
 * or in a later onResume if the network was off at creation. showProgressDialog starts a
 * background countdown that posts message code 117 to the Handler, which calls onTimeOut; every
 * other message goes to onHandleMessage. Dismissing or cancelling the progress dialog stops the
 * countdown, and a cancel also finishes the screen when the left title button reads 返回 and no
 * timeout happened.
 */
package com.renletra.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.maps.AMap;
import com.amap.api.maps.SupportMapFragment;
import com.baidu.mobstat.StatService;
import com.renletra.application.ZPBApplication;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.util.AppInfo;
import com.renletra.util.PhoneInfo;
import com.renletra.widget.CustomNoticeDialog;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 基础FragmentActivity，实现提示对话框、等待对话框和标题栏操作
 */

public abstract class BaseMapActivity extends FragmentActivity {
	/**
	 * Dialog types passed straight to CustomNoticeDialog; this class does not interpret them.
	 */
	public static final int NOTICE_WARN = 0;
	public static final int NOTICE_SUCCESS = 1;
	public static final String TAG = "BaseMapActivity";
	/**
	 * Created only on the networked setup path; onResume also uses it being null as the sign that
	 * setup has not run yet.
	 */
	private Handler mHandler;

	/**
	 * Sentinel for StartOverTimeThread: 0 selects the countdown's default of 60 seconds, not "no
	 * countdown".
	 */
	private final static int OVERTIME = 0;

	private ProgressDialog mProgressDialog;
	private CustomNoticeDialog mNoticeDialog;
	protected ZPBApplication app;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ZPBApplication) getApplicationContext();
		// The listener must exist before the notice below is shown, because showNoticeDialog
		// stores it for the button callbacks.
		initNetworkDialogListener();
		// Offline, the subclass init is skipped and a placeholder layout is shown; mHandler stays
		// null so onResume can run the full setup once the network is back.
		if (!PhoneInfo.isNetworkAvailable(this)) {
			showNoticeDialog(NOTICE_WARN, "网络设置", "网络未开启，是否进行设置", "去设置",
					getString(R.string.commom_cancle),
					networkDialogButtonClickListener);
			setContentView(R.layout.c_block_list_layout);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置只用竖屏
			initHandler();
			init();
			app.addActivity(this);
		}
	}

	private OnDialogButtonClickListener networkDialogButtonClickListener;

	private void initNetworkDialogListener() {
		networkDialogButtonClickListener = new OnDialogButtonClickListener() {

			@Override
			public void onLeft() {
				// Request code 10 is not handled in this class; coming back from settings resumes
				// the activity, and onResume re-checks the network.
				startActivityForResult(new Intent(
						android.provider.Settings.ACTION_WIRELESS_SETTINGS), 10);
			}

			@Override
			public void onRight() {
				finish();
			}
		};

	}

	protected abstract void init();

	protected abstract Context getContext();

	/**
	 * 获取地图Fragment中的AMap
	 */
	protected AMap getAMap(int resouceId) {
		// resouceId must be the id of a SupportMapFragment in the current layout; another fragment
		// type fails the cast and a missing one leaves mapFragment null.
		SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
				.findFragmentById(resouceId);
		return mapFragment.getMap();
	}

	protected void initHandler() {
		// Handler() binds to the looper of the calling thread, the UI thread here, so messages
		// posted by the countdown or worker threads are handled on the UI thread.
		mHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				// 117 is reserved for the progress timeout; a subclass sending 117 itself would
				// reach onTimeOut instead of onHandleMessage.
				if (msg.what == 117) {
					onTimeOut();
				} else {
					onHandleMessage(msg);
				}
			}
		};
	}

	/**
	 * 返回按钮是否存在且可见
	 * 
	 * @return
	 */
	private boolean getBackButtonState() {

		// Any failure yields false, for example a layout without the left button, where getButton
		// returns null and getText throws.
		boolean isBack = false;
		try {

			Button button = getButton(null, R.id.Button_leftbutton);
			if (button.getText().toString().trim().equals("返回")
					&& button.getVisibility() == View.VISIBLE) {
				isBack = true;
			}
		} catch (Exception e) {
			Log.i(TAG, "getBackButtonState error");
		}
		return isBack;
	}

	/**
	 * 等待超时执行 可在外部调用hideProgressDialog隐藏提示框,超时后默认会自动关闭ProgressDialog
	 */
	protected void onTimeOut() {
		// Set before the dialog is cancelled so the cancel callback, onProgressDialogCancle, sees
		// it and does not finish the activity.
		isTimeOut = true;
		if (mProgressDialog != null) {
			// Dismissing stops the countdown through onProgressDialogDismiss; cancel() then
			// invokes the cancel listener.
			hideProgressDialog();
			mProgressDialog.cancel();
		}
	}

	/**
	 * 标题栏左边的点击事件
	 * 
	 * @param view
	 */
	public void onLeftButtonClick(View view) {
		finish();
	}

	/**
	 * 标题栏右边的点击事件
	 * 
	 * @param view
	 */
	public void onRightButtonClick(View view) {
	}

	public void onTitleClick(View view) {
	}

	/**
	 * 设置标题
	 * 
	 * @param title
	 */
	protected void setTitleText(String title) {
		// Layouts need not have a title bar; each title-bar helper catches the
		// NullPointerException from a missing view and only logs it.
		try {
			TextView textView = (TextView) findViewById(R.id.TextView_bar_title);
			textView.setText(title);
			// Shadow of radius 1 px, offset 1 px right and 1 px down, in opaque black.
			textView.setShadowLayer(1, 1, 1, 0xFF000000);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 设置标题无阴影
	 * 
	 * @param title
	 */
	protected void setTitleTextNoShadow(String title) {
		try {
			TextView textView = (TextView) findViewById(R.id.TextView_bar_title);
			textView.setText(title);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 设置标题栏左边按钮的可见性
	 * 
	 * @param visibilityt
	 */
	protected void setLeftButtonVisibility(boolean visibilityt) {
		try {
			if (visibilityt) {
				// The button and its container are toggled together; GONE, unlike INVISIBLE, also
				// frees their space in the bar.
				findViewById(R.id.Button_leftbutton).setVisibility(View.VISIBLE);
				findViewById(R.id.Relative_bar_left).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.Button_leftbutton)
						.setVisibility(View.GONE);
				findViewById(R.id.Relative_bar_left)
						.setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 隐藏标题栏左边图标并设置文字
	 * 
	 * @param text
	 */
	protected void setLeftButtonText(String text) {
		try {
			// INVISIBLE keeps the icon's space in the layout while hiding it.
			findViewById(R.id.Image_leftimg)
					.setVisibility(ImageView.INVISIBLE);
			TextView txt_left = (TextView) findViewById(R.id.Text_leftclick);
			txt_left.setText(text);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 在标题栏左边显示城市
	 * 
	 * @param visibilityt
	 */
	protected void setLeftButtonCity(boolean visibilityt) {

		// Only true has an effect; false leaves the city views unchanged.
		if (visibilityt) {
			try {
				findViewById(R.id.Image_leftimg)
						.setVisibility(View.GONE);
				findViewById(R.id.Image_leftimg2).setVisibility(
						View.VISIBLE);

				findViewById(R.id.txt_city).setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {
				Log.i(TAG, "没有Title Bar");
			}
		}

	}

	/**
	 * 设置标题栏右边图标
	 * 
	 * @param id
	 */
	protected void setRightButtonImage(int id) {
		try {
			// Switches the right side from text to icon: text hidden, image shown with the given
			// drawable, and the right button's layout width set from AppInfo.dip2px of 48.
			findViewById(R.id.Text_righclick).setVisibility(
					TextView.INVISIBLE);
			getImageView(null, R.id.img_title_right_button_image)
					.setVisibility(View.VISIBLE);
			getImageView(null, R.id.img_title_right_button_image)
					.setBackgroundResource(id);

			ViewGroup.LayoutParams lp = getButton(null,
					R.id.Button_rightbutton).getLayoutParams();
			lp.width = AppInfo.dip2px(getContext(), 48);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 设置标题栏右边按钮的可见性
	 * 
	 * @param visibilityt
	 */
	protected void setRightButtonVisibility(boolean visibilityt) {
		try {
			if (visibilityt) {
				findViewById(R.id.Button_rightbutton).setVisibility(
						View.VISIBLE);
				findViewById(R.id.Relative_bar_right).setVisibility(
						View.VISIBLE);
			} else {
				findViewById(R.id.Button_rightbutton).setVisibility(
						View.GONE);
				findViewById(R.id.Relative_bar_right).setVisibility(
						View.GONE);
			}
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 设置标题栏右边的文字
	 * 
	 * @param text
	 */
	protected void setRightButtonText(String text) {
		try {
			TextView txt_left = (TextView) findViewById(R.id.Text_righclick);
			txt_left.setText(text);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 获取当前页面的Button,通过id,如果id存在multi button的话多个button中第一个被找到
	 * 
	 * @param v
	 * @param id
	 * @return
	 */
	protected Button getButton(View v, int id) {
		// Returns null, after logging, when the id is absent or the view found is not a Button
		// (the cast throws); callers must handle null.
		Button button = null;
		try {
			// A null v searches the whole activity layout, otherwise only v's subtree.
			if (v == null) {
				button = (Button) findViewById(id);
			} else {
				button = (Button) v.findViewById(id);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到Button id=" + id);
		}
		return button;
	}

	/**
	 * 获取当前页面的ImageView,通过id,如果id存在multi image view的话多个image view中第一个被找到
	 * 
	 * @param v
	 * @param id
	 * @return
	 */
	protected ImageView getImageView(View v, int id) {
		ImageView imageView = null;
		try {
			if (v == null) {
				imageView = (ImageView) findViewById(id);
			} else {
				imageView = (ImageView) v.findViewById(id);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到ImageView id=" + id);
		}
		return imageView;
	}

	/**
	 * 设置当前页面中一个view是否可见
	 * 
	 * @param id
	 * @param visible
	 *            是否可见
	 */
	protected void setViewVisible(int id, boolean visible) {
		try {
			if (visible) {
				// A missing id makes findViewById return null; the resulting exception is caught,
				// so the call does nothing.
				findViewById(id).setVisibility(View.VISIBLE);
			} else {
				findViewById(id).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到View id=" + id);
		}
	}

	private void initNoticeDiaolog(int type, String title, String message,
			String leftBtn, String rightBtn) {
		mNoticeDialog = new CustomNoticeDialog(getContext(), type, title,
				message, leftBtn, rightBtn);
		// Both handlers read the onDialogButtonClickListener field at click time, so the listener
		// stored by the latest showNoticeDialog call receives the clicks.
		mNoticeDialog.setOnLeftBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDialogButtonClickListener != null)
					onDialogButtonClickListener.onLeft();
			}
		});
		mNoticeDialog.setOnRightBtnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (onDialogButtonClickListener != null)
					onDialogButtonClickListener.onRight();
			}
		});
	}

	private void initProgressDialog(String message) {
		mProgressDialog = new ProgressDialog(getContext());
		// Touching outside does not close it, but the back key still cancels it and so reaches
		// onProgressDialogCancle.
		mProgressDialog.setCanceledOnTouchOutside(false);
		// Null and empty messages both fall back to the default loading text.
		if (message == null) {
			mProgressDialog.setMessage(getString(R.string.commom_loading));
		} else if (message.equals("")) {
			mProgressDialog.setMessage(getString(R.string.commom_loading));
		} else {
			mProgressDialog.setMessage(message);
		}
		// However the dialog closes, the countdown is stopped, so no 117 is sent for a dialog that
		// is already gone.
		mProgressDialog
				.setOnDismissListener(new DialogInterface.OnDismissListener() {

					@Override
					public void onDismiss(DialogInterface dialog) {
						onProgressDialogDismiss();
					}
				});
		mProgressDialog
				.setOnCancelListener(new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						onProgressDialogCancle();
					}
				});
	}

	protected interface OnDialogButtonClickListener {
		public void onLeft();

		public void onRight();
	}

	private OnDialogButtonClickListener onDialogButtonClickListener;

	protected void showNoticeDialog(int type, String title, String message,
			String leftBtn, String rightBtn,
			OnDialogButtonClickListener onDialogButtonClickListener) {
		// One notice dialog per activity: the first call builds it, later calls rewrite its type,
		// texts and buttons and replace the stored listener.
		this.onDialogButtonClickListener = onDialogButtonClickListener;
		if (mNoticeDialog == null) {
			initNoticeDiaolog(type, title, message, leftBtn, rightBtn);
		} else {
			mNoticeDialog.setType(type);
			mNoticeDialog.setTitle(title);
			mNoticeDialog.setNoticeText(message);
			mNoticeDialog.setLeftBtn(leftBtn);
			mNoticeDialog.setRightBtn(rightBtn);
		}
		// With no button text it closes on back or an outside touch; with at least one button
		// neither works, so something else, such as dismissNoticeDialog, must close it.
		if (leftBtn == null && rightBtn == null) {
			mNoticeDialog.setCancelable(true);
			mNoticeDialog.setCanceledOnTouchOutside(true);
		} else {
			mNoticeDialog.setCancelable(false);
			mNoticeDialog.setCanceledOnTouchOutside(false);
		}
		mNoticeDialog.show();
	}

	protected void dismissNoticeDialog() {
		if (mNoticeDialog != null) {
			mNoticeDialog.dismiss();
		}
	}

	private boolean isTimeOut = false;

	/**
	 * 显示"进行"对话框 如果参数传递null或者空字符 则显示默认文字 正在加载...
	 * 
	 * @param message
	 *            进度对话框的显示文字
	 */
	protected void showProgressDialog(String message) {
		// When the dialog is already showing, its message is left unchanged and only the countdown
		// restarts.
		if (mProgressDialog == null) {
			initProgressDialog(message);
			mProgressDialog.show();
		} else if (!mProgressDialog.isShowing()) {
			// On a reused dialog a null or empty message keeps the text shown last time.
			if (message != null && !message.equals("")) {
				mProgressDialog.setMessage(message);
			}
			mProgressDialog.show();
		}
		if (mOverTimeThread != null && mOverTimeThread.isAlive()) {
			stopOverTimeThread();
		}
		// OVERTIME gives the default 60-second countdown, restarted from zero on every call.
		StartOverTimeThread(OVERTIME);
	}

	/**
	 * 显示"进行"对话框
	 * 
	 * @param message
	 *            进度对话框的显示文字
	 * @param overTime
	 *            该进度对话框的超时时间(单位秒)，在此时间之后该对话框仍然被显示则自动关闭(超时时间设置为-1则不取消)
	 *            显示超时时间的意思即超过此时间后操作没有完成，不再执行原应完成的操作(超时没有完成的操作不能够继续完成，而是被提前取消)
	 */
	protected void showProgressDialog(String message, int overTime) {
		// Like the one-argument form, but errors while creating or showing the dialog are
		// swallowed; overTime above 0 is seconds, 0 means 60, and any negative value starts no
		// countdown.
		try {
			if (mProgressDialog == null) {
				initProgressDialog(message);
				mProgressDialog.show();
			} else if (!mProgressDialog.isShowing()) {
				if (message != null && !message.equals("")) {
					mProgressDialog.setMessage(message);
				}
				mProgressDialog.show();
			}
		} catch (Exception e) {
		}
		if (mOverTimeThread != null && mOverTimeThread.isAlive()) {
			stopOverTimeThread();
		}
		StartOverTimeThread(overTime);
	}

	protected void onProgressDialogDismiss() {
		stopOverTimeThread();
	}

	protected void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
		}
	}

	protected void onProgressDialogCancle() {
		stopOverTimeThread();
		// A cancel, for example by the back key, also closes the screen when the left button reads
		// 返回, unless the cancel came from a timeout.
		if (getBackButtonState() && !isTimeOut) {
			finish();
		}
	}

	/**
	 * 发送一个空消息<br>
	 * 与send{@link Message}类似
	 */
	protected void sendMessage() {
		// mHandler exists only after initHandler, so none of these senders may run before the
		// networked setup; fields not set keep obtainMessage's cleared values (0 for arg1 and
		// arg2, null for obj).
		mHandler.obtainMessage().sendToTarget();
	}

	/**
	 * 发送一个带消息码的信息<br>
	 * 与send{@link Message}类似
	 * 
	 * @param what
	 *            消息码
	 */
	protected void sendMessage(int what) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.sendToTarget();
	}

	/**
	 * 发送一个带消息码并且带对象的信息<br>
	 * 与send{@link Message}类似
	 * 
	 * @param what
	 *            消息码
	 * @param object
	 *            对象信息
	 */
	protected void sendMessage(int what, Object object) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.obj = object;
		msg.sendToTarget();
	}

	/**
	 * 发送一个携带int类型信息的
	 * 
	 * @param what
	 * @param arg1
	 */
	protected void sendMessage(int what, int arg1) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.sendToTarget();
	}

	/**
	 * 发送一个携带int类型并且携带对象信息的Message<br>
	 * 与send{@link Message}类似
	 * 
	 * @param what
	 *            消息码
	 * @param arg1
	 *            int类型信息
	 * @param object
	 *            对象
	 */
	protected void sendMessage(int what, int arg1, Object object) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.obj = object;
		msg.sendToTarget();
	}

	/**
	 * 发送一个携带int类型的Message<br>
	 * 与send{@link Message}类似
	 * 
	 * @param what
	 *            消息码
	 * @param arg1
	 *            int类型信息
	 * @param arg2
	 *            int类型信息
	 */
	protected void sendMessage(int what, int arg1, int arg2) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.sendToTarget();
	}

	/**
	 * 发送一个携带int类型并且携带对象信息的Message<br>
	 * 与send{@link Message}类似
	 * 
	 * @param what
	 *            消息码
	 * @param arg1
	 *            int类型信息
	 * @param arg2
	 *            int类型信息
	 * @param object
	 *            对象
	 */
	protected void sendMessage(int what, int arg1, int arg2, Object object) {
		Message msg = mHandler.obtainMessage();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = object;
		msg.sendToTarget();
	}

	protected void onHandleMessage(Message msg) {
		// 空方法，由子类处理消息
	}

	private ExecutorService mExecutorService;
	private OverTimeThread mOverTimeThread;

	private void StartOverTimeThread(int overTime) {
		// Clears the flag for the new wait and stops any earlier countdown first, so calls from
		// the UI thread leave at most one pending.
		isTimeOut = false;
		stopOverTimeThread();
		// Example: 30 gives thirty one-second sleeps; 0 gives sixty; -1 returns here after the
		// earlier countdown was stopped, so no timeout fires.
		if (overTime > 0) {
			mOverTimeThread = new OverTimeThread(overTime);
		} else if (overTime == OVERTIME) {
			mOverTimeThread = new OverTimeThread();
		} else if (overTime < 0) {
			return;
		}
		// The OverTimeThread object is run as a Runnable on a pool thread, not started as a thread
		// of its own.
		mExecutorService = Executors.newCachedThreadPool();
		mExecutorService.execute(mOverTimeThread);
	}

	private void stopOverTimeThread() {
		// stopThread clears the loop flag, and shutdownNow interrupts the pool thread, ending its
		// sleep with an exception; either way no 117 is sent.
		if (mOverTimeThread != null) {
			mOverTimeThread.interrupt();
			mOverTimeThread.stopThread();
		}
		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
			mExecutorService = Executors.newCachedThreadPool();
		}
	}

	private class OverTimeThread extends Thread {
		/**
		 * 超时的时间，单位：秒
		 */
		private int overTime = 60;

		/**
		 * True means keep counting; stopThread sets it false to leave the loop early.
		 */
		private boolean isStop = true;

		public OverTimeThread() {
		}

		public OverTimeThread(int overTime) {
			this.overTime = overTime;
			this.isStop = true;
		}

		public void stopThread() {
			this.isStop = false;
		}

		@Override
		public void run() {
			try {
				int i;
				// One second per pass; 117 is sent only if every pass ran. Example: overTime 5
				// ends with i = 5 and sends; stopThread after about 2 s leaves i at 2 or 3 and
				// sends nothing.
				for (i = 0; i < overTime && this.isStop; i++) {
					sleep(1000);
				}
				if (i >= overTime) {
					sendMessage(117);
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 网络异常, 请重新尝试, 使用网络消息框进行显示.
	 */
	protected void showError_netError() {
		// The toast helpers build a short toast on the subclass's getContext().
		Toast.makeText(getContext(),
				getString(R.string.commom_network_error_and_try_again),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 服务器异常, 使用网络消息框进行显示.
	 */
	protected void showError_dataError() {
		Toast.makeText(getContext(),
				getString(R.string.commom_data_null),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 数据为空, 使用网络消息框进行显示.
	 */
	protected void showError_dateNull() {
		Toast.makeText(getContext(),
				getString(R.string.commom_data_null),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 数据为空, 使用网络消息框进行显示.
	 */
	protected void showError_dateNull_city() {
		Toast.makeText(getContext(),
				getString(R.string.commom_data_null_city),
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * 网络较慢, 请重新尝试, 使用网络消息框进行显示.
	 */
	protected void showError_netSlowAndTryAgain() {
		Toast.makeText(getContext(),
				getString(R.string.commom_data_net_slow),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.m_main_logo_activity, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		int itemId = item.getItemId();
		switch (itemId) {
		case R.id.menu_settings:
			// Confirmation before leaving the app: the left (confirm) button calls app.exit(), the
			// right one does nothing further here.
			showNoticeDialog(NOTICE_WARN, getString(R.string.commom_confirm),
					getString(R.string.commom_exit_app),
					getString(R.string.commom_confirm),
					getString(R.string.commom_cancle),
					new OnDialogButtonClickListener() {
						@Override
						public void onRight() {
						}

						@Override
						public void onLeft() {
							app.exit();
						}
					});
			break;
		default:
			handled = super.onOptionsItemSelected(item);
			break;
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		app.removeActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Push and statistics resume hooks, paired with the pause calls in onPause.
		JPushInterface.onResume(BaseMapActivity.this);
		StatService.onResume(getContext());
		if (PhoneInfo.isNetworkAvailable(this)) {
			// Still null only when onCreate found no network and skipped setup; this runs that
			// setup once, after hiding the network notice.
			if (mHandler == null) {
				dismissNoticeDialog();
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);// 设置只用竖屏
				initHandler();
				init();
				app.addActivity(this);
			}
		} else {
			// While offline, the network notice comes back on every resume.
			showNoticeDialog(NOTICE_WARN, "网络设置", "网络未开启，是否进行设置", "去设置",
					getString(R.string.commom_cancle),
					networkDialogButtonClickListener);
		}
	}

	@Override
	protected void onPause() {
		JPushInterface.onPause(BaseMapActivity.this);
		StatService.onPause(getContext());
		super.onPause();
	}
}
