/*
 * Resets the password using the phone number and an SMS verification code. getCode and
 * onRightButtonClick both run GetCodeRunnable on a new cached thread pool, and isUploading decides
 * whether it requests a code or submits the reset in mode "1". The runnable reports through
 * sendMessage. onHandleMessage reads arg1 as the request kind (1 for the code, 2 for the reset)
 * and what as the outcome (99 for success, 100 for failure). A successful code request starts a
 * 60-second countdown. That countdown keeps isGetting true and the phone field disabled until it
 * ends.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renletra.bll.MoreBll;
import com.renletra.main.R;
import com.renletra.model.ResultCode;
import com.renletra.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ChangePasswordActivity extends BaseActivity {

	private EditText phone;
	private EditText code;
	private EditText new1;
	private EditText new2;
	private TextView msg;
	
	private ResultCode rescode;
	
	private String sphone;
	private String scode;
	private String snew1;
	private String snew2;
	
	private GetCodeRunnable mGetCodeRunnable;
	private ExecutorService mExecutorService;
	/**
	 * Blocks repeat getCode taps from the moment a request starts until it fails or the countdown
	 * finishes.
	 */
	private boolean isGetting = false;
	/**
	 * Selects the branch in GetCodeRunnable. onRightButtonClick sets it, and only a failed reset
	 * clears it.
	 */
	private boolean isUploading = false;
	
	private boolean isSuccess;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_changepwd_layout);
		setRightButtonText("确认");
		setTitleTextNoShadow("修改密码");
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.txt_custom_phone);
		code = (EditText) findViewById(R.id.txt_custom_code);
		new1 = (EditText) findViewById(R.id.txt_custom_new1);
		new2 = (EditText) findViewById(R.id.txt_custom_new2);
		msg = (TextView) findViewById(R.id.txt_custom_verification);
		rescode = new ResultCode();
	}

	/**
	 * 获取验证码
	 */
	public void getCode(View view){
		if(isGetting){
			return;
		}
		if(phone.getText().toString().trim().length() == 0 || !AppInfo.isCorrectPhone(phone.getText().toString())){
			simpleShowToast("请输入正确的手机号码");
		}else{
			showProgressDialog("正在获取验证码，请耐心等待...");
			mExecutorService = Executors.newCachedThreadPool();
			mGetCodeRunnable = new GetCodeRunnable();
			mExecutorService.execute(mGetCodeRunnable);
			// The phone field is disabled so the number cannot change while the runnable reads it
			// on its own thread or while the countdown runs.
			isGetting = true;
			phone.setEnabled(false);
		}		
	}
	
	/**
	 * 倒计时获取验证码
	 */
	class GetVerifyCountDown extends AsyncTask<String , String, Integer>{
		/**
		 * Publishes 60, 59 and so on down to 1 at one-second intervals, so msg shows the seconds
		 * left. At 0, onPostExecute unlocks the button and the phone field.
		 */
		int count = 60;
		@Override
		protected Integer doInBackground(String... params) {
			while(count > 0){
				try {
					publishProgress(count+"");
					Thread.sleep(1000);
					count--;
				} catch (InterruptedException e) {
					// An interrupted sleep skips the decrement, so the same count is published
					// again.
					e.printStackTrace();
				}
			}
			return 0;
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			msg.setText(values[0]);
		}
		
		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			msg.setText("再次获取验证码");
			isGetting = false;
			phone.setEnabled(true);
		}
	}

	// 提交新密码（isUploading 为 true 时）或获取验证码
	private class GetCodeRunnable implements Runnable{

		@Override
		public void run() {
			if(isUploading){
				MoreBll moreBll = new MoreBll(getContext());
				rescode = moreBll.resetPassword("1", sphone, scode, null, snew2);
				int ret = rescode.getRet();
				if(ret == 0){
					sendMessage(99, 2);
				}else
					sendMessage(100, 2);
			} else {
				MoreBll moreBll = new MoreBll(getContext());
				int flag = moreBll.getVerifyCode(phone.getText().toString().trim());
				// Only a return of 99 counts as success, and any other value is reported as
				// failure.
				if(flag == 99)
					sendMessage(99, 1);
				else
					sendMessage(100, 1);
			}			
		}		
	}
	
	
	@Override
	protected void onHandleMessage(Message msg) {
		// Both request kinds open a progress dialog, so it is hidden before any branch runs.
		hideProgressDialog();
		super.onHandleMessage(msg);
		switch(msg.arg1){
		case 1:
			switch (msg.what) {
			case 99:
				toastCenterLongshow(getString(R.string.login_confirm_msg));
				// 获取验证码成功,开始倒计时
				new GetVerifyCountDown().execute("");
				break;
			case 100:
				toastCenterLongshow("获取验证码失败，请重试");
				// After a failure, the lock is released right away so the user can retry. After a
				// success it stays until the countdown ends.
				isGetting = false;
				phone.setEnabled(true);
				break;
			}
			break;
		case 2:
			switch(msg.what){
			case 99:
				simpleShowToast(rescode.getMsg());
				app.logout();
				app.gotoLoginActivity();
				isSuccess = true;
				break;
			case 100:
				simpleShowToast(rescode.getMsg());
				// Clears the flag so the next getCode tap requests a code instead of submitting
				// the reset again.
				isUploading = false;
				break;
			}
			break;
		}
		
	}

	@Override
	public void onRightButtonClick(View view) {
		String content = phone.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请输入手机号");
			return;
		} else {
			sphone = content;
		}
		content = code.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请输入验证码");
			return;
		} else {
			scode = content;
		}
		content = new1.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请输入新密码");
			return;
		} else if(content.length() < 4 || content.length() > 16){
			simpleShowToast("密码长度为4-16位");
			return;
		} else {
			snew1 = content;
		}
		content = new2.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请再次输入新密码");
			return;
		} 
		// snew2 is assigned only after it matches snew1, which already passed the 4-16 length
		// check.
		if(!snew1.equals(content)){
			simpleShowToast("两次输入密码不一致");
			return;
		} else {
			snew2 = content;
		}
		showProgressDialog("正在修改密码。。。");
		// Set before execute so the runnable takes the submit branch.
		isUploading = true;
		mExecutorService = Executors.newCachedThreadPool();
		mGetCodeRunnable = new GetCodeRunnable();
		mExecutorService.execute(mGetCodeRunnable);
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isSuccess){
			// As in ChangePassword2Activity, returning here after a successful reset opens
			// TabActivity on tab 3 and clears the activities above it.
			Intent intent = new Intent(getContext(), TabActivity.class);
			intent.putExtra("index", 3);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}	
}
