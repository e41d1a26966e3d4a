/*
 * Runs four tab pages inside one screen by starting child activities through this ActivityGroup's
 * local activity manager and placing each child's window decor view into one container layout,
 * with a radio button row along the bottom to switch pages. onCreate looks up the views and then
 * calls showHome, which opens the page named by the "index" extra. onTabClick empties the
 * container and attaches the tapped page, then makes only the selected button unclickable and
 * gives it the highlight color. Releasing the back key asks before exiting the whole app. The
 * network change receiver is started in onCreate and stopped in onDestroy.
 */
package com.renletra.activity;

import android.app.ActivityGroup;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.jpush.android.api.JPushInterface;

import com.renletra.application.ZPBApplication;
import com.renletra.main.R;

/**
 * 程序主界面, 自定义的TabHost
 */
@SuppressWarnings("deprecation")
public class TabActivity extends ActivityGroup {
	public final static int PAGE_HOME = 0;
	public final static int PAGE_COLLECT = 1;
	public final static int PAGE_PUBLISH = 2;
	public final static int PAGE_MYSITE = 3;
	private RadioGroup radioGroup;
	private LinearLayout container;
	private RadioButton radio_button0,radio_button1, radio_button2, radio_button3;
	private ZPBApplication app;
	private ViewGroup.LayoutParams param;
	private final String LOGIN_TIP="login_tip";
	private View view0=null ,view1=null, view2=null, view3=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.m_hometab_layout);
		app = (ZPBApplication)getApplication();
		// Must run before showHome, because setTabColor reads the four radio_button fields that
		// this call assigns.
		addView();
		app.startNetChangeReceiver();// 注册网络状态改变广播接收器
		container = (LinearLayout)findViewById(R.id.containerLayout);
		// Every child decor view gets these parameters so the page fills the whole container.
		param = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.FILL_PARENT);
		radioGroup = (RadioGroup)findViewById(R.id.hometab_rg);

		// A missing extra gives 0, which is PAGE_HOME; a value outside 0 to 3 matches no case in
		// showHome, so no page is shown.
		int index = getIntent().getIntExtra("index", 0);
		// Needs container, param and radioGroup to be assigned first, since every attaching case
		// in showHome uses them.
		showHome(index);
	}
	/**
	 * 初始化底部Tab按钮
	 */
	@SuppressWarnings("deprecation")
	private void addView(){
		DisplayMetrics dm=new DisplayMetrics();

		getWindowManager().getDefaultDisplay().getMetrics(dm);
		@SuppressWarnings("unused")
		int w_screen = dm.widthPixels;
		@SuppressWarnings("unused")
		int h_screen = dm.heightPixels;

		radio_button0 = (RadioButton)findViewById(R.id.radio_button0);
		radio_button1 = (RadioButton)findViewById(R.id.radio_button1);
		radio_button2 = (RadioButton)findViewById(R.id.radio_button2);
		radio_button3 = (RadioButton)findViewById(R.id.radio_button3);
	}
	private void showHome(int index){
		Intent _intent;
		switch (index) {
		case PAGE_HOME:
			radioGroup.check(R.id.radio_button0);	//设置默认被选择的RadioButton
			// A selected button that cannot be clicked keeps a second tap from reloading the page
			// that is already showing.
			findViewById(R.id.radio_button0).setClickable(false);	//设置不可点击
			_intent = new Intent().setClass(this,HomeActivity.class);
			// The id "home" is the same one onTabClick passes, so both paths refer to the same
			// child activity in the local activity manager.
			Window w = getLocalActivityManager().startActivity("home", _intent);
			// view0 is set only here, so it is non-null in onTabClick only when the app started on
			// the home page; view1 is never assigned in this class.
			view0 = w.getDecorView();
			view0.setLayoutParams(param);
			container.addView(view0);
			setTabColor(radio_button0);
			break;
		case PAGE_COLLECT:
			// 收藏页以独立的Activity打开
			_intent = new Intent(this, CollectActivity.class);
			_intent.putExtra("typeActivity", 0);
			startActivity(_intent);
			break;
		case PAGE_PUBLISH:
			radioGroup.check(R.id.radio_button2);
			findViewById(R.id.radio_button2).setClickable(false);
			_intent = new Intent().setClass(this,PublishActivity.class);
			Window w2 = getLocalActivityManager().startActivity("publish", _intent);
			view2 = w2.getDecorView();
			view2.setLayoutParams(param);
			container.addView(view2);
			setTabColor(radio_button2);
			break;
		case PAGE_MYSITE:
			radioGroup.check(R.id.radio_button3);
			findViewById(R.id.radio_button3).setClickable(false);
			_intent = new Intent().setClass(this,MySiteActivity.class);
			Window w3 = getLocalActivityManager().startActivity("mysite", _intent);
			view3 = w3.getDecorView();
			view3.setLayoutParams(param);
			container.addView(view3);
			setTabColor(radio_button3);
			break;
		}
	}

	// 底部Tab点击事件
	public void onTabClick(View v) {
		// Each case attaches its page, then disables only the tapped button and recolors the
		// labels; for example, tapping radio_button2 gives setTabState(true, true, false, true).
		switch (v.getId()) {
		case R.id.radio_button0:
			startTabPage(view0, HomeActivity.class,"home");
			setTabState(false, true, true, true);
			setTabColor(radio_button0);
			break;
		case R.id.radio_button1:	
			startTabPage(view1, CollectActivity.class,"collect");
			setTabState(true, false, true, true);
			setTabColor(radio_button1);		
			break;
		case R.id.radio_button2:
			startTabPage(view2, PublishActivity.class,"publish");
			setTabState(true, true, false, true);
			setTabColor(radio_button2);	
			break;
		case R.id.radio_button3:
			startTabPage(view3, MySiteActivity.class,"mysite");
			setTabState(true, true, true, false);
			setTabColor(radio_button3);	
			break;
		}
	}
	
	/**
	 * 设置RadioButton字体颜色
	 * 
	 * @param radio_btn
	 */
	private void setTabColor(RadioButton radio_btn){
		// All four labels go back to the normal color before the selected one is highlighted, so
		// at most one stays highlighted.
		radio_button0.setTextColor(getResources().getColor(R.color.tabhost_textcolor));
		radio_button1.setTextColor(getResources().getColor(R.color.tabhost_textcolor));
		radio_button2.setTextColor(getResources().getColor(R.color.tabhost_textcolor));
		radio_button3.setTextColor(getResources().getColor(R.color.tabhost_textcolor));
		
		radio_btn.setTextColor(getResources().getColor(R.color.tab_layout2_hotRenthouse));
	}
	/**
	 * 设置RadioButton是否可点击
	 * @param butt0
	 * @param butt1
	 * @param butt2
	 * @param butt3
	 */
	private void setTabState(boolean butt0,boolean butt1, boolean butt2, boolean butt3) {
		findViewById(R.id.radio_button0).setClickable(butt0);
		findViewById(R.id.radio_button1).setClickable(butt1);
		findViewById(R.id.radio_button2).setClickable(butt2);
		findViewById(R.id.radio_button3).setClickable(butt3);
	}
	/**
	 * 重复点击本radiobutton,重新进入activity
	 * @param aView
	 * @param aClass
	 * @param name
	 */
	private void startTabPage(View aView, Class<?> aClass,String name) {
		// Clearing first keeps exactly one page's view in the container.
		container.removeAllViews();
		Intent _intent;
		// A null view sends the page through a normal start with fill-parent layout; otherwise the
		// page is started with the single-top flag.
		if (aView == null) {
			_intent = new Intent().setClass(this, aClass);
			Window w = getLocalActivityManager().startActivity(name, _intent);
			final View decorView = w.getDecorView();
			decorView.setLayoutParams(param);
			container.addView(decorView);
		} else {
			_intent = new Intent(this, aClass);
			// With this flag, a child already running under the same id can be handed the intent
			// through onNewIntent instead of being restarted.
			_intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			container.addView(getLocalActivityManager().startActivity(name,
					_intent).getDecorView());
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#dispatchKeyEvent(android.view.KeyEvent)
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		boolean valueRet;
		// Only the key release is taken over; consuming it keeps the default back handling, which
		// acts on release, from finishing this activity.
		if((event.getKeyCode() == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_UP)){
			// 创建退出对话框
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getString(R.string.commom_confirm));
			builder.setMessage(R.string.commom_exit_app);
			// 确定
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				
				public void onClick(DialogInterface arg0, int arg1) {
					app.extiAll();
				}
			});
			// 取消
			builder.setNegativeButton("取消", null);
			// 显示对话框
			builder.show();
			// Returning true marks the event as handled, so it goes no further.
			valueRet = true;
		}
		else{
			valueRet =  super.dispatchKeyEvent(event);
		}
		return valueRet;
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the startNetChangeReceiver call in onCreate, so the receiver is registered
		// only while this activity exists.
		app.stopNetChangeReceiver();//当Activity结束时,撤销广播接收器
	}
	public void onResume() {
		// The JPush resume and pause calls are made in pairs, matching this activity's own
		// lifecycle.
		JPushInterface.onResume(this);
		super.onResume();
		if(app.city.getCityId()==0){
			//当CityID=0时,表示程序数据已被系统回收,退出程序
			app.extiAll();
		}
	}
	protected void onPause() {
		JPushInterface.onPause(this);
		super.onPause();
	}
	
}
