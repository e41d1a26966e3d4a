/*
 * Changes the password of the signed-in user by checking the old password, so no phone code is
 * needed. onRightButtonClick validates the three fields in order and stores them, then NewPassTask
 * calls resetPassword in mode "0" off the main thread. On success the user is logged out and sent
 * to login, and isSuccess makes onResume open TabActivity on tab 3. onModif leads to
 * ChangePasswordActivity, the phone-code route.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.renletra.bll.MoreBll;
import com.renletra.main.R;
import com.renletra.model.ResultCode;

public class ChangePassword2Activity extends BaseActivity {

	private EditText oldpwd;
	private EditText new1pwd;
	private EditText new2pwd;
	private TextView msg;
	
	private String soldpwd;
	private String snew1pwd;
	private String snew2pwd;
	
	private boolean isSuccess;
	
	/**
	 * Written by doInBackground on the worker thread and read by onPostExecute on the main thread
	 * for the server message.
	 */
	private ResultCode rescode;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_changepwd2_layout);
		setTitleTextNoShadow("修改密码");
		setRightButtonText("确认");
		initView();
	}

	private void initView() {
		oldpwd = (EditText) findViewById(R.id.txt_custom_oldpwd);
		new1pwd = (EditText) findViewById(R.id.txt_custom_new1);
		new2pwd = (EditText) findViewById(R.id.txt_custom_new2);
		msg = (TextView) findViewById(R.id.txt_custom_msg);
		msg.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		rescode = new ResultCode();
	}
	
	public void onModif(View view){
		Intent intent = new Intent(getContext(), ChangePasswordActivity.class);
		startActivity(intent);
	}
	
	@Override
	public void onRightButtonClick(View view) {
		String content = oldpwd.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请输入旧密码");
			return;
		} else {
			soldpwd = content;
		}
		content = new1pwd.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请输入新密码");
			return;
		} else if(content.length() < 4 || content.length() > 16){
			simpleShowToast("密码长度为4-16位");
			return;
		} else {
			snew1pwd = content;
		}
		content = new2pwd.getText().toString().trim();
		if(content.length() == 0){
			simpleShowToast("请再次输入新密码");
			return;
		} else {
			snew2pwd = content;
		}
		// The second entry is not length-checked itself, but it must equal snew1pwd, which already
		// passed the 4-16 check.
		if(!snew1pwd.equals(snew2pwd)){
			simpleShowToast("两次输入密码不一致");
			return;
		} else {
			showProgressDialog("正在修改密码。。。");
			NewPassTask npt = new NewPassTask();
			npt.execute("");
		}
	}
	
	private class NewPassTask extends AsyncTask<String, Integer, Integer>{

		@Override
		protected Integer doInBackground(String... params) {
			MoreBll moreBll = new MoreBll(getContext());
			// Mode "0" sends the old password with a null phone and a null code.
			rescode = moreBll.resetPassword("0", null, null, soldpwd, snew2pwd);
			return rescode.getRet();
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Only ret 0 logs out. Any other ret just shows the server message, and the dialog is
			// hidden in both cases.
			if(result == 0){
				simpleShowToast(rescode.getMsg());
				app.logout();
				app.gotoLoginActivity();
				isSuccess = true;
			} else {
				simpleShowToast(rescode.getMsg());
			}
		}		
	}

	@Override
	protected void onResume() {
		super.onResume();
		if(isSuccess){
			Intent intent = new Intent(getContext(), TabActivity.class);
			intent.putExtra("index", 3);
			// CLEAR_TOP brings an existing TabActivity forward and finishes the activities above
			// it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
		}
	}	
}
