/*
 * Provides a shared base for the app's activities: it defers setup until the network is available,
 * runs a per-request timeout timer tied to a progress dialog, and offers helpers for the title
 * bar, foot bar, notice dialog, toasts and phone calls. Setup runs from onCreate, or from a later
 * onResume once connectivity appears: it locks portrait orientation, builds mHandler, calls the
 * subclass's init() and registers the activity with the application object. showProgressDialog
 * starts an OverTimeThread on a fresh executor; if that thread counts to its limit it posts
 * message 117 through mHandler, which routes to onTimeOut, while every other message goes to
 * onHandleMessage. Dismissing or cancelling the progress dialog stops the timer, and onDestroy
 * unregisters the activity and may clear the image memory cache.
 */
package com.renletra.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.renletra.application.ZPBApplication;
import com.renletra.bll.FeedBackBll;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.log.Log;
import com.renletra.main.R;
import com.renletra.util.AppInfo;
import com.renletra.util.PhoneInfo;
import com.renletra.widget.CustomNoticeDialog;

import java.text.DecimalFormat;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 所有Activity的基类
 * <br>1.屏幕竖屏显示
 * <br>2.返回键返回
 * <br>3.设置监听事件Handler
 * <br>4.访问网络超时设定
 * <br>5.使用对话框
 * <br>… …
 */
public abstract class BaseActivity extends Activity{
	public static final String TAG = "BaseActivity";
	
	/**
	 * Shared by onCreate and onResume for the no-network dialog: the left button opens the
	 * wireless settings screen, the right button finishes the activity.
	 */
	protected OnDialogButtonClickListener networkDialogButtonClickListener;//网络设置按钮监听事件，所有的Activity都要使用
	
	/**
	 * Dialog type values passed to CustomNoticeDialog; the javadoc on showNoticeDialog describes 0
	 * as a warning and 1 as a milder notice.
	 */
	public static final int NOTICE_WARN = 0;
	public static final int NOTICE_SUCCESS = 1;
	//标题栏返回键设定  颜色与透明度设置
	public final static float[] BT_SELECTED = new float[] { 0.8f, 0, 0, 0, -15.3f, 0, 0.8f, 0, 0, -15.3f, 0, 0, 0.8f, 0, -15.3f, 0, 0, 0, 1, 0 };
	/**
	 * Identity matrix that restores the background's original colours when the button is released
	 * or loses focus.
	 */
	public final static float[] BT_NOT_SELECTED = new float[] { 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0, 0, 0, 0, 0, 1, 0 };
	
	/**
	 * Assigned in onCreate before the network check; onDestroy calls app.removeActivity on it even
	 * when the deferred setup never ran.
	 */
	protected ZPBApplication app;
	/**
	 * Reassigned by every StartOverTimeThread call and replaced right after each shutdownNow in
	 * stopOverTimeThread, so a shut-down executor does not stay in the field.
	 */
	protected ExecutorService mExecutorService;
	/**
	 * Created lazily by the first showProgressDialog call and reused afterwards;
	 * hideProgressDialog and onTimeOut only dismiss or cancel it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Null until initHandler runs, which happens only once the network is available, either in
	 * onCreate or in a later onResume.
	 */
	protected Handler mHandler;
	/**
	 * A single instance is reused for every notice dialog; later calls only update its type, texts
	 * and buttons.
	 */
	private CustomNoticeDialog mNoticeDialog;
	/**
	 * Holds the listener of whichever notice dialog was shown last; the click handlers built in
	 * initNoticeDiaolog read this field at click time.
	 */
	private OnDialogButtonClickListener onDialogButtonClickListener;
	/**
	 * The countdown currently in use; it is replaced each time a progress dialog is shown.
	 */
	private OverTimeThread mOverTimeThread;
	/**
	 * Set by onTimeOut and cleared when a new countdown starts; onProgressDialogCancle reads it so
	 * that a cancel caused by a timeout does not finish the activity.
	 */
	private boolean isTimeOut = false;
	/**
	 * Read in onDestroy; it is true by default, and both isClearMemoryCachOnDestory and
	 * isClearMemorryCachOnDestory set it.
	 */
	private boolean isClearMemoryCashOnDestory = true;//是否在销毁时清除内存中的缓存图片
	/**
	 * Guards the deferred setup so that init() and app.addActivity run at most once per instance,
	 * whether they start from onCreate or from onResume.
	 */
	private boolean isInited = false;//是否已完成初始化

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		app = (ZPBApplication) getApplicationContext();
		// Built before the network check because the no-network dialog below needs this listener.
		initNetworkDialogListener();
		// Without a network, the orientation, initHandler(), init() and app.addActivity() are all
		// deferred until onResume finds the network available. mHandler stays null until then, so
		// none of the sendMessage overloads may be called in that case.
		if(!PhoneInfo.isNetworkAvailable(this)){//如果网络没有连接
			showNoticeDialog(NOTICE_WARN, "网络设置", "网络未开启，是否进行设置", "去设置", getString(R.string.commom_cancle),networkDialogButtonClickListener);
			
		}else{
			isInited = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			initHandler();
			init();
			app.addActivity(this);
		}
	}
	//保留 小数点后两位数
	public String save2point(float f) {
		// The pattern "#.00" always keeps two decimals but drops a zero integer part: 3.456f gives
		// "3.46", and 0.5f gives ".50".
		String pattern = "#.00";
		DecimalFormat df = new DecimalFormat(pattern);
		return df.format(f);
	}

	protected void initHandler() {
		// The no-argument Handler binds to the calling thread's looper; initHandler is called from
		// onCreate or onResume, so timeout handling runs there even though OverTimeThread sends
		// from a worker thread.
		mHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// OverTimeThread posts 117 when its count reaches the limit, so a subclass message
				// that uses the same what value would also be handled as a timeout.
				if (msg.what == 117) { // 设定网络请求超时
					onTimeOut();
				} else {
					onHandleMessage(msg);
				}
			}
		};
	}
	
	
	/**
	 * 初始化网络设定按钮监听器，跳到系统的网络设定
	 */
	protected void initNetworkDialogListener(){
		networkDialogButtonClickListener = new OnDialogButtonClickListener() {
						
			@Override
			public void onRight() {
				finish();
			}
			@Override
			public void onLeft() {
				// On return from the settings screen, onResume checks the network again and either
				// shows this dialog again or runs the deferred setup.
				startActivityForResult(new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS), 10);
			}
		};
	}
	
	
	/**
	 * 获取返回按钮状态
	 * @return
	 */
	private boolean getBackButtonState(){
		// Counts as a back button only when the left button is visible and its trimmed text is
		// exactly 返回; a missing view or a cast failure ends in the catch and yields false.
		boolean result = false;
		try {
			Button backButton = getButton(null, R.id.Button_leftbutton);
			if(backButton.getText().toString().trim().equals("返回") && backButton.getVisibility() == View.VISIBLE){
				result = true;
			}
		} catch (Exception e) {
			Log.i(TAG,"getBackButtonState error");
		}
		return result;
	}

	/**
	 * Called once the network is available, after the orientation lock and mHandler exist and
	 * before app.addActivity.
	 */
	protected abstract void init();

	/**
	 * 获取当前活的Activity
	 * 
	 * @return
	 */
	protected abstract Context getContext();

	/**
	 * 请求网络超时
	 */
	protected void onTimeOut() {
		// Set first so that onProgressDialogCancle, reached through the cancel below, sees the
		// timeout and skips finish().
		isTimeOut = true;
		if (mProgressDialog != null) {
			hideProgressDialog();
			mProgressDialog.cancel();
		}
	}

	/**
	 * 左侧按钮事件
	 * 
	 * @param view
	 */
	public void onLeftButtonClick(View view) {
		finish();
	}

	/**
	 * 右侧按钮事件
	 * 
	 * @param view
	 */
	public void onRightButtonClick(View view) {
	}

	/**
	 * 标题事件
	 * @param view
	 */
	public void onTitleClick(View view) {
	}

	/**
	 * 设置Title Bar的标题文字
	 * 
	 * @param text
	 */
	protected void setTitleText(String text) {
		try {
			// In a layout without the title bar findViewById returns null, and the resulting
			// NullPointerException is caught and logged instead of crashing; the setters below
			// follow the same pattern.
			TextView tv = (TextView) this.findViewById(R.id.TextView_bar_title);
			tv.setText(text);
			// Black shadow with radius 1 and offset (1,1); setTitleTextNoShadow does not call
			// setShadowLayer, so it leaves any existing shadow in place.
			tv.setShadowLayer(1, 1, 1, Color.BLACK); // 设置黑色阴影。
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	/**
	 * 设置标题和要求一致 只显示文字，没有阴影
	 * @param text
	 */
	protected void setTitleTextNoShadow(String text){
		try {
			TextView tv = (TextView) this.findViewById(R.id.TextView_bar_title);
			tv.setText(text);
				
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
		
	}

	/**
	 * 设置Title Bar左侧按钮是否可见
	 * 
	 * @param visibilityt
	 */
	protected void setLeftButtonVisibility(boolean visibilityt) {
		try {
			if (visibilityt) {
				// The button and its enclosing Relative_bar_left are toggled together; hiding uses
				// GONE so their space collapses.
				findViewById(R.id.Button_leftbutton).setVisibility(View.VISIBLE);
				findViewById(R.id.Relative_bar_left).setVisibility(View.VISIBLE);
			} else {
				findViewById(R.id.Button_leftbutton).setVisibility(View.GONE);
				findViewById(R.id.Relative_bar_left).setVisibility(View.GONE);
			}
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	
	/**
	 * 设置左侧文字
	 * @param text
	 */
	protected void setLeftButtonText(String text){
		try {
			// INVISIBLE hides the left icon but keeps its space in the layout.
			findViewById(R.id.Image_leftimg).setVisibility(View.INVISIBLE);
			((TextView)findViewById(R.id.Text_leftclick)).setText(text);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	
	protected void setLeftButtonCity(boolean visibilityt) {
		// Acts only when true; passing false leaves the views as they are.
		if (visibilityt) {
			try {
				findViewById(R.id.Image_leftimg).setVisibility(View.GONE);
				findViewById(R.id.Image_leftimg2).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_city).setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {
				Log.i(TAG, "没有Title Bar");
			}
		}
	}
	
	/**
	 * 设置左侧城市text
	 * @param text
	 */
	protected void setLeftButtonCityText(String text){
		try {
			findViewById(R.id.Image_leftimg).setVisibility(View.GONE);
			findViewById(R.id.Text_leftclick).setVisibility(View.GONE);
			((TextView)findViewById(R.id.txt_city)).setText(text);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	
	protected void setRightButtonCity(boolean visibilityt) {
		if (visibilityt) {
			try {
				findViewById(R.id.Image_leftimg).setVisibility(View.GONE);
				findViewById(R.id.Image_leftimg2).setVisibility(View.VISIBLE);
				findViewById(R.id.txt_city).setVisibility(View.VISIBLE);
			} catch (NullPointerException e) {
				Log.i(TAG, "没有Title Bar");
			}
		}
		
	}
	/**
	 * 右侧显示的图片
	 * @param id
	 */
	protected void setRightButtonImage( int id) {
		try {
			// The text label is hidden with INVISIBLE before the image is shown inside the same
			// right button.
			findViewById(R.id.Text_righclick).setVisibility(View.INVISIBLE);
			
			getImageView(null, R.id.img_title_right_button_image).setVisibility(View.VISIBLE);
			getImageView(null, R.id.img_title_right_button_image).setBackgroundResource(id);
			//宽高变了，按钮的宽度变为  图标加上两边的左右padding
			ViewGroup.LayoutParams lp = getButton(null, R.id.Button_rightbutton).getLayoutParams();
			// Fixed at 48dp and converted to pixels for the current density by AppInfo.dip2px, so
			// the button is as wide as the icon plus its side padding.
			lp.width = AppInfo.dip2px(getContext(), 48);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}

	/**
	 * 设置Title Bar右侧按钮是否可见
	 * 
	 * @param visibilityt
	 */
	protected void setRightButtonVisibility(boolean visibilityt) {
		try {
			if (visibilityt) {
				// Showing restores only the container and the text; Button_rightbutton and the
				// image that the false branch hid stay GONE.
				findViewById(R.id.Relative_bar_right).setVisibility(View.VISIBLE);
				findViewById(R.id.Text_righclick).setVisibility(View.VISIBLE);
			} else {

				findViewById(R.id.Button_rightbutton).setVisibility(View.GONE);
				findViewById(R.id.Relative_bar_right).setVisibility(View.GONE);
				findViewById(R.id.Text_righclick).setVisibility(View.GONE);
				findViewById(R.id.img_title_right_button_image).setVisibility(View.GONE);
			}

		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	
	/**
	 * 设置右侧文字
	 * @param text
	 */
	protected void setRightButtonText(String text){
		try {
			findViewById(R.id.Text_righclick).setVisibility(View.VISIBLE);
			((TextView)findViewById(R.id.Text_righclick)).setText(text);
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Title Bar");
		}
	}
	
	/**
	 * 设置右侧按钮能否被点击
	 * 
	 * @param clicked
	 */
	protected void setRightButtonClickable(Boolean clicked) {
		((TextView)findViewById(R.id.Text_righclick)).setClickable(clicked);
	}
	
	/**
	 * 获取Button
	 * 
	 * @param v
	 *            要查找的按钮所在的控件，如果不是Dialog，请传入null
	 * @param buttonId
	 * @return
	 */
	protected Button getButton(View v, int buttonId) {
		// If the id belongs to something other than a Button, the ClassCastException is caught and
		// null is returned, so callers must handle null; getImageView and getTextView behave the
		// same way.
		try {
			if (v == null) {
				return (Button) findViewById(buttonId);
			} else {
				return (Button) v.findViewById(buttonId);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到Button id=" + buttonId);
		}
		return null;
	}

	/**
	 * 获取ImageView
	 * 
	 * @param v
	 *            要查找的图片控件所在的控件如果不是Dialog,请传入null
	 * @param imgId
	 * @return
	 */
	protected ImageView getImageView(View v, int imgId) {
		try {
			if (v == null) {
				return (ImageView) findViewById(imgId);
			} else {
				return (ImageView) v.findViewById(imgId);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到ImageView id=" + imgId);
		}
		return null;
	}

	/**
	 * 设置控件是否可见
	 * @param id
	 * @param visible
	 */
	protected void setViewVisible(int id, boolean visible) {
		// An unknown id makes findViewById return null; the exception is caught and logged, so the
		// call has no effect.
		try {
			if (visible) {
				findViewById(id).setVisibility(View.VISIBLE);
			} else {
				findViewById(id).setVisibility(View.GONE);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到View id=" + id);
		}
	}

	/**
	 * 初始化并显示Notice信息，在网络访问时及时反馈给用户
	 * 
	 * @param type
	 *            <br>
	 *            0:警告，显示色彩比较醒目
	 *            <br>
	 *            1:提示，显示色彩比较温和
	 * @param title
	 *            传入null如果不需要标题
	 * @param message
	 *            提示信息
	 * @param left
	 *            Left按钮信息 传入null如果不要按钮
	 */
	protected void showNoticeDialog(int type, String title, String message, String left, String right,OnDialogButtonClickListener onDialogButtonClickListener) {
		this.onDialogButtonClickListener = onDialogButtonClickListener;
		// Only the first call passes the values through the constructor; later calls reuse the
		// same dialog and update each part through setters.
		if (mNoticeDialog == null) {
			initNoticeDiaolog(type, title, message, left, right);
		} else {
			mNoticeDialog.setType(type);
			mNoticeDialog.setTitle(title);
			mNoticeDialog.setNoticeText(message);
			mNoticeDialog.setLeftBtn(left);
			mNoticeDialog.setRightBtn(right);
		}
		// A dialog with no buttons can be closed with back or an outside touch; any button makes
		// it modal, so the listener decides what happens.
		if (left == null && right == null) {
			mNoticeDialog.setCancelable(true);
			mNoticeDialog.setCanceledOnTouchOutside(true);
		} else {
			mNoticeDialog.setCancelable(false);
			mNoticeDialog.setCanceledOnTouchOutside(false);
		}
		mNoticeDialog.show();
	}

	/**
	 * 初始化对话框
	 * 
	 * @param type
	 *            <br>
	 *            0:警告，显示色彩比较醒目
	 *            <br>
	 *            1:提示，显示色彩比较温和
	 * @param title
	 *            传入null如果不需要标题
	 * @param message
	 *            提示信息
	 * @param left
	 *            Left按钮信息 传入null如果不要按钮
	 */
	private void initNoticeDiaolog(int type, String title, String message, String left, String right) {
		mNoticeDialog = new CustomNoticeDialog(getContext(), type, title, message, left, right);
		// Both handlers forward to the onDialogButtonClickListener field rather than to a captured
		// listener, so the same dialog serves every later showNoticeDialog call.
		mNoticeDialog.setOnLeftBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onDialogButtonClickListener != null){
					onDialogButtonClickListener.onLeft();
				}
			}
		});
		mNoticeDialog.setOnRightBtnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(onDialogButtonClickListener != null){
					onDialogButtonClickListener.onRight();
				}
			}
		});
		
	}
	
	/**
	 * 隐藏Notice信息
	 */
	protected void dismissNoticeDialog() {
		if (mNoticeDialog != null) {
			mNoticeDialog.dismiss();
		}
	}

	/**
	 * 初始化并显示ProgressDialog，在网络访问时及时反馈给用户<br>
	 * 这个方法默认的ProgressDialog的超时限制是60秒
	 * 
	 * @param message
	 *            如果无信息显示，请传入null或""
	 */
	protected void showProgressDialog(String message) {
		// The first call builds the dialog with the given message; later calls change the text
		// only when the dialog is not showing and the message is non-empty, so an empty message
		// keeps the previous text.
		if (mProgressDialog == null) {
			initProgressDialog(message);
			mProgressDialog.show();
		} else {
			if (!mProgressDialog.isShowing()) {
				if(!(message == null || message.equals(""))){
					mProgressDialog.setMessage(message);
				}
				mProgressDialog.show();
			}
		}
		if (mOverTimeThread != null) {
			if (mOverTimeThread.isAlive()) {
				stopOverTimeThread();
			}
		}
		// 0 selects OverTimeThread's default limit of 60 one-second ticks; showing the dialog
		// always restarts the countdown from zero.
		StartOverTimeThread(0);
	}

	/**
	 * 初始化并显示ProgressDialog，在网络访问时及时反馈给用户
	 * 
	 * @param message
	 *            传入null显示默认消息
	 * @param overTime
	 *            超时限制，单位秒
	 */
	protected void showProgressDialog(String message, int overTime) {
		// Unlike the one-argument version, failures while building or showing the dialog are
		// swallowed, and the timer still starts.
		try {
			if (mProgressDialog == null) {
				initProgressDialog(message);
				mProgressDialog.show();
			} else {
				if (!mProgressDialog.isShowing()) {
					if(!(message == null || message.equals(""))){
						mProgressDialog.setMessage(message);
					}
					mProgressDialog.show();
				}
			}	
		} catch (Exception e) {
			
		}
		
		if (mOverTimeThread != null) {
			if (mOverTimeThread.isAlive()) {
				stopOverTimeThread();
			}
		}
		// A positive overTime sets the limit in seconds, 0 uses the 60-second default, and a
		// negative value shows the dialog with no timeout.
		StartOverTimeThread(overTime);
	}

	/**
	 * 初始化ProgressDialog
	 * 
	 * @param message
	 *            传入null显示默认消息
	 */
	private void initProgressDialog(String message) {
		mProgressDialog = new ProgressDialog(getContext());
		// Outside touches never dismiss it; whether the back key can cancel it depends on
		// setCancelable, which showProgressDialog(String, boolean) sets.
		mProgressDialog.setCanceledOnTouchOutside(false);
		if (message == null) {
			mProgressDialog.setMessage(getString(R.string.commom_loading));
		} else if (message.equals("")) {
			mProgressDialog.setMessage(getString(R.string.commom_loading));
		} else {
			mProgressDialog.setMessage(message);
		}

		// Every dismissal stops the timer through onProgressDialogDismiss, including
		// hideProgressDialog and the dismiss inside cancel.
		mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface arg0) {
				onProgressDialogDismiss();
			}
		});

		// Fires for the back key and for the cancel call in onTimeOut; onProgressDialogCancle
		// decides whether to finish.
		mProgressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
			@Override
			public void onCancel(DialogInterface dialog) {
				onProgressDialogCancle();
			}
		});
	}

	/**
	 * 初始化计时线程
	 * 
	 * @param overTime
	 */
	private void StartOverTimeThread(int overTime) {
		// Cleared before the new countdown so that a timeout from the previous request does not
		// affect the next cancel.
		isTimeOut = false;
		stopOverTimeThread(); // 结束运行的计时器
		// For example, 30 gives a 30-second limit and 0 the default 60, while -1 returns after
		// stopping the old timer and leaves no countdown running.
		if (overTime > 0) {
			mOverTimeThread = new OverTimeThread(overTime); // 创建新的计时器
		} else if (overTime == 0) {
			mOverTimeThread = new OverTimeThread(); // 创建新的计时器
		} else if (overTime < 0) {
			return;
		}
		// Each countdown gets its own cached pool; the OverTimeThread object is executed as a
		// Runnable on a pool thread rather than started itself.
		mExecutorService = Executors.newCachedThreadPool();// 创建一个线程池
		mExecutorService.execute(mOverTimeThread);// 添加线程到队列
	}

	/**
	 * 结束计时线程
	 */
	private void stopOverTimeThread() {
		if (mOverTimeThread != null) {
			mOverTimeThread.interrupt();
			// Clearing the flag ends the loop at its next check, and shutdownNow below interrupts
			// the pool thread's sleep; in both cases currentTime stays below the limit, so no 117
			// message is sent.
			mOverTimeThread.stopThread();
		}
		if (mExecutorService != null) {
			mExecutorService.shutdownNow();
			// A fresh pool replaces the shut-down one, so the next start or stop finds a usable
			// executor.
			mExecutorService = Executors.newCachedThreadPool();
		}
	}

	/**
	 * 隐藏ProgessDialog
	 */
	protected void onProgressDialogDismiss() {
		// Subclasses that override this should call super, or the countdown keeps running after
		// the dialog closes.
		stopOverTimeThread();
	}
	
	/**
	 * 隐藏ProgressDialog
	 */
	protected void hideProgressDialog() {
		// Checks isShowing first, so calling it with no dialog or with one already closed does
		// nothing; exceptions from dismiss are swallowed.
		if(mProgressDialog != null && mProgressDialog.isShowing()){
			try {
				mProgressDialog.dismiss();
			} catch (Exception e) {
			}
			
		}
	}

	/**
	 * 点击返回键隐藏ProgessDialog
	 */
	protected void onProgressDialogCancle() {
		stopOverTimeThread();
		// Backing out of a loading dialog leaves the screen only when the title bar shows a
		// visible 返回 button and the cancel was not caused by a timeout.
		if(getBackButtonState() && !isTimeOut){//连接超时，按返回键不要结束该Activity
			finish();
		}
	}

	/**
	 * 发送空消息
	 */
	protected void sendMessage() {
		// Each overload takes a pooled Message from mHandler, so the message is delivered on the
		// handler's thread and, unless what is 117, reaches onHandleMessage.
		mHandler.obtainMessage().sendToTarget();
	}

	/**
	 * 发送只含what的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.sendToTarget();
	}
	
	/**
	 * 发送含what和obj的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what,Object object) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.obj = object;
		m.sendToTarget();
	}
	
	/**
	 * 发送含what和arg1的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what,int arg1) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.arg1 = arg1;
		m.sendToTarget();
	}
	
	/**
	 * 发送含what和arg1、obj的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what,int arg1,Object object) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.arg1 = arg1;
		m.obj = object;
		m.sendToTarget();
	}
	
	/**
	 * 发送含what和arg1、arg2的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what,int arg1,int arg2) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.sendToTarget();
	}
	
	/**
	 * 发送含what和arg1、arg2、obj的消息
	 * 
	 * @param what
	 */
	protected void sendMessage(int what,int arg1,int arg2,Object object) {
		Message m = mHandler.obtainMessage();
		m.what = what;
		m.arg1 = arg1;
		m.arg2 = arg2;
		m.obj = object;
		m.sendToTarget();
	}

	/**
	 * 这个方法传递了一个Message对象
	 * 
	 * @param msg
	 */
	protected void onHandleMessage(Message msg) {

	}

	/**
	 * Every method has a default, so implementers override only what they need; onLeft and onRight
	 * fall back to onYes and onNo, which do nothing.
	 */
	public interface OnDialogButtonClickListener {
		/**对应参数为left的按钮，默认即onYes*/
		public default void onLeft() {
			onYes();
		}
		/**对应参数为right的按钮，默认即onNo*/
		public default void onRight() {
			onNo();
		}
		/**showNoticeDialog(title, message, listener)的确定按钮*/
		public default void onYes() {
		}
		/**showNoticeDialog(title, message, listener)的取消按钮*/
		public default void onNo() {
		}
	}

	/**
	 * 请求网络计时线程
	 * 
	 */
	private class OverTimeThread extends Thread {

		/**
		 * Limit counted in one-second ticks; this value is kept when the no-argument constructor
		 * is used.
		 */
		private int overTime = 60;
		/**
		 * The countdown continues while this is true; stopThread sets it to false.
		 */
		private boolean isStop = true;

		/**
		 * 默认超时间隔是60
		 */
		public OverTimeThread() {
		}

		/**
		 * 
		 * @param overTime
		 *            超时间隔
		 */
		public OverTimeThread(int overTime) {
			this.overTime = overTime;
		}

		public void stopThread() {
			isStop = false;
		}

		@Override
		public void run() {
			try {
				int currentTime = 0;
				// Sleeps one second per tick: with overTime 5 the loop wakes five times and posts
				// 117 after about five seconds, unless the flag is cleared or the sleep is
				// interrupted first.
				while(currentTime < overTime && isStop){
					Thread.sleep(1000);
					currentTime++;
				}
				// When stopped by the flag, currentTime is below the limit and no timeout is sent;
				// an interrupt during sleep skips this check entirely through the catch.
				if (currentTime >= overTime) {
					// Calls the outer BaseActivity.sendMessage, which posts to the activity's
					// mHandler from this worker thread.
					sendMessage(117);
				}
			} catch (Exception e) {
			}
			
		}
	}
	
	/**
	 * 显示网络连接或者数据错误或者图表没有内容
	 */
	protected void showError_netError(){
		Toast.makeText(getContext(),  getString(R.string.commom_network_error_and_try_again), Toast.LENGTH_SHORT).show();
		
	}
	/**
	 * 显示错误返回
	 */
	protected void showError_dataError(){
		// Shows the same commom_data_null string as showError_dateNull.
		Toast.makeText(getContext(),  getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
	}
	
	/**
	 * 显示数据为null的提示
	 */
	protected void showError_dateNull(){
		Toast.makeText(getContext(),  getString(R.string.commom_data_null), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 显示没有这个城市的提示 无数据
	 */
	protected void showError_dateNull_city(){
		Toast.makeText(getContext(), getString(R.string.commom_data_null_city), Toast.LENGTH_SHORT).show();
	}

	/**
	 * 显示网络实在太慢，失败的提示
	 */
	protected void showError_netSlowAndTryAgain(){
		Toast.makeText(getContext(),  getString(R.string.commom_data_net_slow), Toast.LENGTH_SHORT).show();
	}
	/**
	 * 在屏幕中间显示一个文字，显示较长的时间
	 * @param msg
	 */
	protected void toastCenterLongshow(String msg){
		new Toast(getContext());
		// Uses the application context, and Gravity.CENTER with zero offsets places the toast in
		// the middle of the screen.
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG);  
		toast.setGravity(Gravity.CENTER, 0, 0);  
		toast.show();
	}
	
	/**
	 * 在屏幕中间显示一个文字，显示较短的时间
	 * @param msg
	 */
	protected void toastCenterShortshow(String msg){
		new Toast(getContext());
		Toast toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);  
		toast.setGravity(Gravity.CENTER, 0, 0);
		toast.show();
	}
	
	/**
	 * 显示一个文字，显示的时间和Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();一致
	 * @param msg
	 */
	protected void simpleShowToast(String msg){
		Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
	}
	
	
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater mi = this.getMenuInflater();
		// Every subclass gets this options menu unless it overrides the method.
		mi.inflate(R.menu.m_main_logo_activity,menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		switch (item.getItemId()) {
			case R.id.menu_settings:
				// Confirm is the left button, so onLeft calls app.exit(), while onRight adds no
				// action of its own.
				showNoticeDialog(NOTICE_WARN, getString(R.string.commom_confirm),getString(R.string.commom_exit_app),
						getString(R.string.commom_confirm), getString(R.string.commom_cancle), new OnDialogButtonClickListener() {
					
					@Override
					public void onRight() {
					
					}
					
					@Override
					public void onLeft() {
						app.exit();
					}
				});
				result = true;
				break;
			default:
				result =super.onOptionsItemSelected(item);
			}
		
		return result;
	}
	/**
	 * 设置在destory时是否清除内存中的图片缓存
	 * @param b
	 */
	protected void isClearMemoryCachOnDestory(boolean b){
		isClearMemoryCashOnDestory = b ;
	}
	
	@Override
	protected void onDestroy() {
		// app.removeActivity runs even when the deferred setup never added this activity.
		super.onDestroy();
		app.removeActivity(this);
		
		if(isClearMemoryCashOnDestory){
			// System.gc() only requests a collection; exceptions from clearing the cache are
			// printed and ignored.
			try {
				CustomImageLoader.deleteMemoryCache();
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	//背景显示暗色
	protected void bgshow(){
		 // Makes the window half transparent with a dim amount of 0.5; bgdismiss restores alpha 1
		 // and a dim amount of 0.
		 WindowManager.LayoutParams lp = getWindow().getAttributes();  
	     lp.alpha = 0.5f;  
	     lp.dimAmount=0.5f;
	     getWindow().setAttributes(lp);
	}
	//背景恢复正常
	protected void bgdismiss(){
		 WindowManager.LayoutParams lp = getWindow().getAttributes();  
	     lp.alpha = 1f;  
	     lp.dimAmount=0.0f;
	     getWindow().setAttributes(lp);
	}
	
	

	/**
	 * 设置在destory时是否清除内存中的图片缓存
	 * @param b
	 */
	protected void isClearMemorryCachOnDestory(boolean b){
		// Has the same effect as isClearMemoryCachOnDestory above.
		isClearMemoryCashOnDestory = b ;
	}
	
	protected void makePhoneCall(final String phoneNum ,String name ,String content,final String newhouseID){
		// Here the left button is cancel and the right one is confirm, the reverse of the exit
		// dialog, so only onRight places the call.
		showNoticeDialog(NOTICE_WARN, getString(R.string.commom_confirm), content, 
				getString(R.string.commom_cancle), getString(R.string.commom_confirm),new BaseActivity.OnDialogButtonClickListener() {
			@Override
			public void onLeft() {

			}

			@Override
			public void onRight() {
				// Reporting runs on a separate thread so the call intent below starts without
				// waiting for it.
				new Thread() {
					@Override
					public void run() {
						String phone; 
							try {
								// The logged-in user's telephone is preferred; otherwise the SIM
								// line number is read, and if it is null or empty, or reading it
								// throws, nothing is reported.
								if(app.isLogined()==true){
									phone = app.userInfo.getTelephone();	
								}else
									//从Sim卡获取手机号
							     {
									 TelephonyManager tm=(TelephonyManager) getContext().getSystemService(Context.TELEPHONY_SERVICE);
									 
									 phone = tm.getLine1Number();
								 }
								if(phone == null)
									return;
								if(phone.equals(""))
									return;
							} catch (Exception e1) {
								System.out.println("保存失败");
								return;
							}
						
						try {	
							// The reported number has ",," where the shown number has 转, and an id
							// of "0" is sent as an empty string, which is the value the
							// three-argument makePhoneCall passes.
							new FeedBackBll(getContext()).AddTel400(phone,phoneNum.replace("转", ",,"),newhouseID.equals("0")? "" : newhouseID);
						} catch (Exception e) {
						}
					}
				}.start();
				String phoneNo = phoneNum;

				// A null or empty number falls back to the fixed default; a number containing 400
				// loses its dashes, 转 becomes two percent-encoded commas, and a percent-encoded #
				// is appended, so 400-123-4567转89 becomes 4001234567%2c%2c89%23.
				if (phoneNo == null)
					phoneNo = "5550100";
				else if (phoneNo.equals(""))
					phoneNo = "5550100";
				else if (phoneNo.indexOf("400") > -1) {
					phoneNo = phoneNo.replaceAll("-", "");
					phoneNo = phoneNo.replace("转", "%2c%2c");
					phoneNo += "%23";
				}

				Uri uri = Uri.parse("tel:" + phoneNo);
				// ACTION_CALL dials directly rather than opening the dialer, and it requires the
				// CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL, uri);
				startActivity(intent);
				System.out.println("makePhoneCall" + name + "s phone is" + phoneNo);

			}
		});
		
	}
	
	
	//一个按钮的焦点设置 防止触屏模式下 无状态改变，影响操作
	public final static void setButtonFocusChanged(View inView){
		  // The view must have a background drawable, because both listeners call setColorFilter
		  // on it directly.
		  inView.setOnTouchListener(buttonOnTouchListener);
		  inView.setOnFocusChangeListener(buttonOnFocusChangeListener);
	}
	
	public final static View.OnFocusChangeListener buttonOnFocusChangeListener=
			  new View.OnFocusChangeListener() {
			                   @Override
			                   public void onFocusChange(View v, boolean hasFocus) {
			                      if(hasFocus){
			                            v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			                            v.setBackgroundDrawable(v.getBackground());
			                      }
			                      else {
			                            v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			                            v.setBackgroundDrawable(v.getBackground());
			                       }
			                   }
	};
	public final static View.OnTouchListener buttonOnTouchListener = 
			   new View.OnTouchListener() {
			                    @Override
			                    public boolean onTouch(View v, MotionEvent event) {
			                                     if(event.getAction() ==  MotionEvent.ACTION_DOWN)
			                                       {
			                                           v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_SELECTED));
			                                           v.setBackgroundDrawable(v.getBackground());
			                                       }
			                                       else if(event.getAction() ==  MotionEvent.ACTION_UP)
			                                       {
			                                           v.getBackground().setColorFilter(new ColorMatrixColorFilter(BT_NOT_SELECTED));
			                                           v.setBackgroundDrawable(v.getBackground());
			                                       }

			                                       // Returning false leaves the event unconsumed, so
			                                       // the view's own click handling still runs.
			                                       return false;
			                     }
			   };


	@Override
	protected void onResume() {
		super.onResume();
		
		// Called on every resume, before the network check, so it runs whether or not the deferred
		// setup has happened.
		JPushInterface.onResume(getContext());
		StatService.onResume(getContext()); 
		
		//判断网络是否连接
		if(!PhoneInfo.isNetworkAvailable(this)){//如果网络未连接
			// Shown again on each resume while the device is offline, reusing the single notice
			// dialog instance.
			showNoticeDialog(NOTICE_WARN, "网络设置", "网络未开启，是否进行设置", "去设置", getString(R.string.commom_cancle),networkDialogButtonClickListener);
		} else if (!isInited) {
			// The network has just become available for an instance whose setup was skipped in
			// onCreate, so the settings dialog is closed and the same steps as onCreate run once.
			dismissNoticeDialog();
			isInited = true;
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			initHandler();
			init();
			app.addActivity(this);
		}
		
	}

	@Override
	protected void onPause() {
		// Mirrors the two calls in onResume, made before super.onPause.
		JPushInterface.onPause(getContext());
		StatService.onPause(getContext());
		super.onPause();
	}

	// ----------------------- 另一版本界面所用的方法：底部按钮栏（c_foot_layout）、对话框与登录失效

	/**
	 * 设置底部按钮栏：左按钮、右按钮1、右按钮2是否显示及其文字，文字为null时保持原文字
	 */
	protected void setFootButtonState(boolean showLeft, boolean showRight1, boolean showRight2, String left,
			String right1, String right2) {
		// Each of the three buttons is handled on its own, so a missing one is logged without
		// stopping the others.
		setFootButton(R.id.Button_foot_left, showLeft, left);
		setFootButton(R.id.Button_foot_right1, showRight1, right1);
		setFootButton(R.id.Button_foot_right2, showRight2, right2);
	}

	private void setFootButton(int id, boolean visible, String text) {
		try {
			Button button = (Button) findViewById(id);
			// Visibility is always applied, while the text is replaced only when it is non-null.
			button.setVisibility(visible ? View.VISIBLE : View.GONE);
			if (text != null) {
				button.setText(text);
			}
		} catch (NullPointerException e) {
			Log.i(TAG, "没有Foot Bar");
		}
	}

	/** 设置底部“首页”按钮是否可见 */
	protected void setHomeButtonVisibility(boolean visible) {
		setViewVisible(R.id.Button_home, visible);
	}

	/** 底部左按钮事件 */
	public void onFootLeftButtonClick(View view) {
	}

	/** 底部右按钮2事件 */
	public void onFootRightButton2Click(View view) {
	}

	/** 底部“首页”按钮事件：回到首页 */
	public void onHomeButtonClick(View view) {
		app.backToHomeActivity();
	}

	/** 列表底部“更多”事件 */
	public void onMore(View view) {
	}

	/**
	 * 获取TextView
	 * 
	 * @param v
	 *            要查找的控件所在的控件，如果不是Dialog，请传入null
	 */
	protected TextView getTextView(View v, int textViewId) {
		try {
			if (v == null) {
				return (TextView) findViewById(textViewId);
			} else {
				return (TextView) v.findViewById(textViewId);
			}
		} catch (Exception e) {
			Log.i(TAG, "没有找到TextView id=" + textViewId);
		}
		return null;
	}

	/** 显示默认信息的ProgressDialog */
	protected void showProgressDialog() {
		// On first creation null selects the commom_loading string; on later calls it keeps
		// whatever text the dialog already has, with the default 60-second timer.
		showProgressDialog(null);
	}

	/** 显示ProgressDialog，cancelable为false时不能用返回键取消 */
	protected void showProgressDialog(String message, boolean cancelable) {
		showProgressDialog(message);
		// mProgressDialog is non-null here because showProgressDialog(String) creates it when it
		// is missing, and the setting applies to the dialog that is already shown.
		mProgressDialog.setCancelable(cancelable);
	}

	/** 确定/取消对话框，按钮分别调用listener的onYes和onNo */
	protected void showNoticeDialog(String title, String message, OnDialogButtonClickListener listener) {
		// Confirm is on the left and cancel on the right, so with the interface defaults they
		// reach onYes and onNo.
		showNoticeDialog(NOTICE_WARN, title, message, getString(R.string.commom_confirm),
				getString(R.string.commom_cancle), listener);
	}

	protected void makePhoneCall(String phoneNum, String name, String content) {
		// "0" is turned into an empty id before reporting.
		makePhoneCall(phoneNum, name, content, "0");
	}

	/** 登录已失效（如LoginErrorException）：清除登录信息并转到登录界面，可在任意线程调用 */
	protected void needReLogin() {
		// Clears the application's login state, then has the application object open the login
		// screen.
		app.logout();
		app.gotoLoginActivity();
	}

}
