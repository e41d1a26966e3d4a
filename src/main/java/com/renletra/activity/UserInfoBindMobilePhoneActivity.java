/*
 * Rebinds the account to a new mobile number: the user requests a verification code, then submits
 * number, password and code. Both requests run on plain background threads. Each thread stores the
 * server's reply in message or result and posts a code to onHandleMessage, which closes the
 * progress dialog and shows a toast. A bind reply of "200" shows success and logs the user out
 * through app.logout.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renletra.bll.UserInfoBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class UserInfoBindMobilePhoneActivity extends BaseActivity {

	@Override
	protected Context getContext() {
		return this;
	}

	private EditText mobilephoneEditText;
	private EditText passwordEditText;
	private EditText codeEditText;
	/**
	 * Text returned by UserInfoBll.getCode; the 100 case shows it as a toast.
	 */
	private String message = "";

	@Override
	protected void init() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.m_userinfo_rebindmobilephone);
		// The content starts hidden; nothing in this class shows R.id.layout again.
		setViewVisible(R.id.layout, false);
		mobilephoneEditText = (EditText) findViewById(R.id.edt_userinfo_mobilephone);
		passwordEditText = (EditText) findViewById(R.id.edt_userinfo_password);
		codeEditText = (EditText) findViewById(R.id.edt_userinfo_code);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// A touch-down that reaches the activity hides the keyboard and moves focus to
		// LinearLayout_editContent, so no field keeps focus.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (getCurrentFocus() != null
					&& getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
						InputMethodManager.HIDE_NOT_ALWAYS);
				getCurrentFocus().clearFocus();
				findViewById(R.id.LinearLayout_editContent).requestFocus();
			}
		}
		return super.onTouchEvent(event);
	}

	public void getCode(View v) {
		final String phone = mobilephoneEditText.getText().toString();
		// The number must pass AppInfo.isCorrectPhone before any request is made.
		if (!AppInfo.isCorrectPhone(phone)) {
			Toast.makeText(this,
					getString(R.string.userinfo_phone_error),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog("请稍后...");
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// Network and parse errors also send 100. In that case the toast shows
						// whatever message held before, which starts empty.
						message = UserInfoBll.getCode(app, phone);
						sendMessage(100);
					} catch (IOException e) {
						//网络错误
						sendMessage(100);
					} catch (XmlPullParserException e) {
						//数据错误
						sendMessage(100);
					} catch (LoginErrorException e) {
						// An expired session asks the user to log in again.
						needReLogin();
						e.printStackTrace();
					}
				};
			}.start();
		}
	}

	public void reBindMobilePhone(View v) {
		
		// Fields are checked in the order number, password, code, and the first empty one shows
		// its prompt. The check uses the untrimmed text, while the request sends trimmed values.
		if (mobilephoneEditText.getText().toString().equals("")) {
			Toast.makeText(getContext(), getString(R.string.userinfo_inputmobile),
					Toast.LENGTH_SHORT).show();
		} else if (passwordEditText.getText().toString().equals("")) {
			Toast.makeText(getContext(), getString(R.string.userinfo_inputpassword),
					Toast.LENGTH_SHORT).show();
		} else if (codeEditText.getText().toString().equals("")) {
			Toast.makeText(getContext(), getString(R.string.userinfo_inputcode),
					Toast.LENGTH_SHORT).show();
		} else {
			showProgressDialog("正在提交，请稍后...");
			new Thread() {
				@Override
				public void run() {
					super.run();
					try {
						// result is written here and read in the default branch of
						// onHandleMessage; -101 covers both network and parse errors.
						result = UserInfoBll.bindMobilePhone(app,
								mobilephoneEditText.getText().toString().trim(),
								passwordEditText.getText().toString().trim(),
								codeEditText.getText().toString().trim());
						sendMessage();
					} catch (IOException e) {
						//网络错误
						sendMessage(-101);
					} catch (XmlPullParserException e) {
						//数据错误
						sendMessage(-101);
					} catch (LoginErrorException e) {
						needReLogin();
						e.printStackTrace();
					}
				}
			}.start();
		}
	}
	/**
	 * Server reply to the bind request; "200" means success, and any other text is shown to the
	 * user as is.
	 */
	private String result = "";
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case -101:
			hideProgressDialog();
			Toast.makeText(getContext(), getString(R.string.userinfo_bindfaild), Toast.LENGTH_SHORT).show();
			break;
		case 100:
			hideProgressDialog();
			Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
			break;
		default:
			hideProgressDialog();
			if (result.equals("200")) {
				Toast.makeText(getContext(), getString(R.string.userinfo_bindsuccess),
						Toast.LENGTH_SHORT).show();
				app.logout();
			}else {
				Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
}
