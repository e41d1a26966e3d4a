/*
 * Handles sign-in for two account kinds, passport and old member, chosen by a pair of radio tabs.
 * OnLoginClick runs LoadUserInfoRunnable on a new thread pool. The runnable calls LoginPassportBll
 * or OldUserLoginBll depending on isPassport, stores the raw reply in the shared field ret, and
 * posts code 99 for success or 100 for failure, with arg1 1 for passport and 2 for old member.
 * onHandleMessage reads ret and app.userInfo to choose a toast, close the screen, or open passport
 * binding. Back and the left button both return to TabActivity with index 3.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.renletra.bll.LoginPassportBll;
import com.renletra.bll.OldUserLoginBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 登录界面
 * 
 *
 */
public class LoginActivity extends BaseActivity{
	private RadioButton mainlogin_passport_radio;
	private EditText passport_username;
	private EditText passport_password;
	private EditText olduser_username;
	private EditText olduser_password;
	/**
	 * Selects which BLL the runnable calls. The passport tab is the default and is reselected at
	 * start and on restart.
	 */
	private boolean isPassport=true;
	/**
	 * Written by the worker thread before it posts a message, then read again by onHandleMessage
	 * to choose the toast.
	 */
	private String ret;
	private String errorcode;
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_login_layout);
		setRightButtonText("注册");
		setTitleTextNoShadow("会员登录");
		
		initWidgit();
	}
	private void initWidgit(){
		passport_username=(EditText)findViewById(R.id.edit_passport_username);
		passport_password=(EditText)findViewById(R.id.edit_passport_password);
		olduser_username=(EditText)findViewById(R.id.edit_olduser_username);
		olduser_password=(EditText)findViewById(R.id.edit_olduser_password);
		mainlogin_passport_radio=(RadioButton)findViewById(R.id.mainlogin_passport_radio);
		setPassport2EditText();
		
		
	}
	public void OnLoginClick(View view){
    	// Each tap creates a new cached thread pool and runs one LoadUserInfoRunnable on it.
    	mExecutorService_loadList = Executors.newCachedThreadPool();
        mLoadUserInfoRunnable = new LoadUserInfoRunnable();
        mExecutorService_loadList.execute(mLoadUserInfoRunnable);
        showProgressDialog("正在登陆，请稍等...");
	}
	private class LoadUserInfoRunnable implements Runnable{
		public void run() {
			if(isPassport){
				// The trimmed passport name is saved before the request, so setPassport2EditText
				// can prefill it next time even if this login fails.
				AppInfo.setSettingToSharedPreferences(app, "passport",passport_username.getText().toString().trim());
			   ret = (new LoginPassportBll(getContext()))
				.getUserInfo(passport_username.getText().toString().trim(), passport_password.getText().toString().trim());	//获取通行证登录返回结果	
			   System.out.println("isPassport的ret:"+ret);
				// Only the replies "0", "" and "2" post a message; any other reply posts none.
				if (ret.equals("0")) {
					sendMessage(99, 1);// 发送给handler

				} else if (ret.equals("")) {
					sendMessage(100, 1);
				}else if (ret.equals("2")){
					sendMessage(100, 1);
				}
			}else{
			  ret=new OldUserLoginBll(getContext()).getOldUserLoginResult(olduser_username.getText().toString().trim(),olduser_password.getText().toString().trim());
			 // A null or non-numeric result is reported as a failure.
			 if(ret==null){
				ret="";
			 }
			 // The value stays -1 when parsing fails; a reply of "" ends up here that way, so only
			 // a reply that parses to 0 is sent as success 99.
			 int result=-1;
			 try{
				result=Integer.parseInt(ret);
			 }catch(NumberFormatException e){
			 }
				if(result==0){
					sendMessage(99, 2);
				}else{
					sendMessage(100, 2);
				}
				System.out.print("getOldUserLoginResult:"+ret);
			}
		}
	}
	   private ExecutorService mExecutorService_loadList;
	    private LoadUserInfoRunnable mLoadUserInfoRunnable;
	public void onTabClick(View view) {
		switch (view.getId()) {
		case R.id.mainlogin_passport_radio:
			setTabState(true, true);
			isPassport = true;
			break;
		case R.id.mainlogin_olduser_radio:
			setTabState(false, false);
			isPassport = false;
			break;
		default:
			break;
		}
	}
	/**
	 * Shows include3 and hides include4 when visible is true, and the reverse when it is false; it
	 * also sets isPassport.
	 */
	private void setTabState(boolean passport, boolean visible) {
		isPassport = passport;
		setViewVisible(R.id.include3, visible);
		setViewVisible(R.id.include4, !visible);
	}
	/**
	 * 注册
	 */
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		Intent intent = new Intent(getContext(), RegisterPassActivity.class);
		startActivity(intent);
		
	}
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// The progress dialog is hidden first for every message, whatever its code.
		hideProgressDialog();
			switch (msg.what) {
			case 99:
                switch (msg.arg1) {
                case 1:
                	// Passport login counts as successful when ret is "0" or when the comparison
                	// of getPassportName() with "" is false; the | operator evaluates both sides.
                	boolean isLoginSuccess = ret.equals("0") |
                			(app.getPassportName()=="" ? false:true);
    				
                	if(isLoginSuccess){
                	toastCenterLongshow("登陆成功!");
                	ret="";
                	//窗口销毁
                	finish();
                	}
            		break;
                case 2:
                	// Old-member success acts only when arg2 is 0. Error code 456 opens passport
                	// binding. Code 455 shows the server message and switches to the passport tab.
                	if (msg.arg2 == 0) {
                		if(app.userInfo.getErrorcode().equals("456")){
                			toastCenterLongshow("旧会员登陆成功，请您绑定通行证!");
                			ret="";
            				Intent intent = new Intent(getContext(),OldUser2BindingPassActivity.class);
                			startActivity(intent);
                		}else if(app.userInfo.getErrorcode().equals("455")){
                			toastCenterLongshow(app.userInfo.getMsg());
                			ret="";
                			mainlogin_passport_radio.setChecked(true);
                			onTabClick(mainlogin_passport_radio);
                			// A telephone held as the text "null" counts as none and clears the
                			// field.
                			if(!app.userInfo.getTelephone().equals("null")){
                				passport_username.setText(app.userInfo.getTelephone());
                			}else{
                			passport_username.setText("");
                			}
                		}
       
                	}
                }
					break;
				case 100:
					switch (msg.arg1) {
					case 1:
						// For a passport failure, "2" shows the message from app.userInfo and ""
						// is reported as a network problem.
						if (ret.equals("2")) {
							toastCenterLongshow(app.userInfo.getMsg());
							ret="";
						}else if(ret.equals("")){
							toastCenterLongshow("请检查您的网络...");
						}
						break;
					case 2:
						if (ret.equals("2")) {
							toastCenterLongshow(app.userInfo.getMsg());
						}
						break;
					}
					break;
				}
		}
		@Override
		protected void onDestroy() {

			super.onDestroy();
			hideProgressDialog();

		}
		protected void onRestart() {
			super.onRestart();
			// On return to this screen, the passport tab is selected again and its name field is
			// filled from app.userInfo.
			mainlogin_passport_radio.setChecked(true);
			onTabClick(mainlogin_passport_radio);
            passport_username.setText(app.userInfo.getPassport());
		}
		/**
		 * 输入框文本自动填充。
		 */
		public void setPassport2EditText() {
			mainlogin_passport_radio.setChecked(true);
			onTabClick(mainlogin_passport_radio);
			// An empty string is used when no passport name has been saved yet.
			passport_username.setText((String)(AppInfo.getSettingFromSharedPreferences(this.app, "passport","")));
		}
		public void onLeftButtonClick(View view) {

				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, TabActivity.class);
				intent.putExtra("index", 3);
				// FLAG_ACTIVITY_CLEAR_TOP finishes any activities above an existing TabActivity in
				// the task, and index 3 is passed for TabActivity to read.
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				
			
			
		}	
		@Override
		public boolean dispatchKeyEvent(KeyEvent event) {
			// Back is handled on key release and consumed, so it takes the same route as the left
			// button and never reaches the default handling.
			if (event.getKeyCode() == KeyEvent.KEYCODE_BACK&& event.getAction() == KeyEvent.ACTION_UP) {
				Intent intent = new Intent();
				intent.setClass(LoginActivity.this, TabActivity.class);
				intent.putExtra("index", 3);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
				return true;
			}
				return super.dispatchKeyEvent(event);
		}
}
