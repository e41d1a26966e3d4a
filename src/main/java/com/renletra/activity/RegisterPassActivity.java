/*
 * Registers a member with a phone number, a texted verification code and a password entered twice.
 * Typing exactly 11 characters enables the code field and, unless a countdown runs, the get-code
 * button; the click handler then checks inputs and runs RegisterRunnable on a new cached pool.
 * isGettingVerify, set before each run, picks between requesting a code and registering. The reply
 * string is kept in ret and reported as message 99 for success or 100 for failure, with arg1 1 for
 * the code and 2 for registration. A sent code starts GetVerifyCountDown, which blocks the button
 * for 60 seconds.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.renletra.bll.GetVerifyCodeBll;
import com.renletra.bll.RegisterPassBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 
 * 
 * 注册密码页面
 */
public class RegisterPassActivity extends BaseActivity {
	/**
	 * 手机号，密码,
	 */
	private EditText phonePassportEditText; // 手机号
	private EditText phonePassWordEditText; // 密码
	private EditText phoneCodeEditText; // 验证码
	private EditText phonePassWordEditText2;// 密码2
	private RelativeLayout relative1; // 同意协议
	private ImageView img_uncheck;// 协议check
	/** 获取验证码，下一步 */
	private Button getCodeButton;// 用户获取验证码
	private Button nextButton; // 下一步
	/** 验证码是否倒计时 */
	private boolean isCountDown = false;
	/**
	 * Must be set before the runnable is executed, since run reads it to choose the request.
	 */
	public boolean isGettingVerify = false;

	// 线程数据操作
	private ExecutorService mExecutorService = null;
	public boolean isAgreement = false;
	private RegisterRunnable mRegisterRunnable = null;

	/**
	 * Last reply code from either request, written on the worker thread and read by
	 * setVerifyCountDown; reset to empty after a code is sent.
	 */
	private String ret = "";

	@Override
	protected Context getContext() {
		return RegisterPassActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_registerpass_layout);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("注册会员");
		initWidgit();
	}

	/** 初始化widgit */
	private void initWidgit() {
		phonePassportEditText = (EditText) findViewById(R.id.edit_register_passport);
		phonePassWordEditText = (EditText) findViewById(R.id.edit_register_password);
		phoneCodeEditText = (EditText) findViewById(R.id.edit_register_code);
		phonePassWordEditText2 = (EditText) findViewById(R.id.edit_register_password2);
		img_uncheck = (ImageView) findViewById(R.id.img_agreement);
		relative1 = (RelativeLayout) findViewById(R.id.relative1);
		getCodeButton = (Button) findViewById(R.id.button_register_getcode);
		nextButton = (Button) findViewById(R.id.button_next);
		phonePassportEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Any other length, 10 or 12 alike, disables both the code field and the button.
				if (s.length() == 11) {// 如果输入11位手机号，验证码输入框允许输入，
					phoneCodeEditText.setEnabled(true);
					if (!isCountDown) {// 是否处于倒计时
						getCodeButton.setEnabled(true); // 获取验证码按钮允许点击
					} else {
						getCodeButton.setEnabled(false); // 获取验证码按钮不允许点击
					}
				} else {
					phoneCodeEditText.setEnabled(false);// 输入号码不足11位，验证码输入框不允许输入
					getCodeButton.setEnabled(false); // 获取验证码按钮不允许点击
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

	}

	// 页面事件处理
	public void OnActivityClick(View v) {
		switch (v.getId()) {
		case R.id.button_register_getcode:
			if (AppInfo.isCorrectPhone(phonePassportEditText.getText()
					.toString().trim())) {
				showProgressDialog("正在加载，请耐心等待...");
				// Set before execute so the runnable takes the verification-code branch.
				isGettingVerify = true;
				mExecutorService = Executors.newCachedThreadPool();
				mRegisterRunnable = new RegisterRunnable();
				mExecutorService.execute(mRegisterRunnable);
			} else {
				simpleShowToast("请输入正确的手机号");
			}
			break;

		case R.id.button_next:
			// An invalid number makes this button do nothing, without a toast.
			if (AppInfo.isCorrectPhone(phonePassportEditText.getText()
					.toString().trim())) {
				// Checks run in order (agreement, matching passwords, non-empty code), and the
				// first failure toasts and returns; a mismatch also clears both password fields.
				if (!isAgreement) {
					toastCenterLongshow("请您勾选同意安家乐居服务协议!");
					return;
				} else if (!phonePassWordEditText.getText().toString()
						.equals(phonePassWordEditText2.getText().toString())) {
					toastCenterLongshow("您输入的两次密码不一致，请更正密码！");
					phonePassWordEditText.setText("");
					phonePassWordEditText2.setText("");
					return;
				} else if (phoneCodeEditText.getText().toString().equals("")) {
					toastCenterLongshow("验证码不能为空");
					return;
				}

				showProgressDialog("正在加载，请耐心等待...");
				// Cleared so the runnable takes the registration branch.
				isGettingVerify = false;
				mExecutorService = Executors.newCachedThreadPool();
				mRegisterRunnable = new RegisterRunnable();
				mExecutorService.execute(mRegisterRunnable);
			}
			break;
		case R.id.relative1:
			// Toggles the agreement flag and swaps the check image to match.
			if (isAgreement) {
				isAgreement = false;
				img_uncheck
						.setImageDrawable(getResources().getDrawable(R.drawable.no_tick));
			} else {
				isAgreement = true;
				img_uncheck
						.setImageDrawable(getResources().getDrawable(R.drawable.check));

			}
			break;
		default:
			break;
		}
	}

	@SuppressLint("ShowToast")
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		switch (msg.what) {
		case -106:
			hideProgressDialog();
			showError_netError();
			break;
		case 99:
			hideProgressDialog();
			switch (msg.arg1) {
			case 1:
				setVerifyCountDown();
				break;
			case 2:
				// The success toast and navigation happen only when a Telephone setting is stored;
				// with an empty one nothing is shown.
				String mobile = AppInfo.getSettingFromSharedPreferences(app, "Telephone", "");
				if(!"".equals(mobile)){
					toastCenterLongshow("您已经成功注册！");
					Intent intent = new Intent();
					intent.setClass(this, MySiteActivity.class);
					// With CLEAR_TOP, if MySiteActivity is already in the task, the activities
					// above it, this page included, are finished.
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				}
				break;
			}
			break;
		case 100:
			hideProgressDialog();
			switch (msg.arg1) {
			case 1:
				toastCenterLongshow(app.userInfo.getMsg());
				break;
			case 2:
				// Exact server messages pick the outcome: an already bound number closes this
				// page, and a used-up code clears the code field.
				if (AppInfo.getSettingFromSharedPreferences(app, "msg", "")
						.equals("手机号已经被绑定")) {
					toastCenterLongshow(AppInfo.getSettingFromSharedPreferences(
							app, "msg", "通行证登陆失败！"));
					finish();
					break;
				} else if (AppInfo.getSettingFromSharedPreferences(app, "msg",
						"").equals("请填写手机获取到验证码，验证码只能使用一次")) {
					toastCenterLongshow(AppInfo.getSettingFromSharedPreferences(
							app, "msg", "通行证登陆失败！"));
					phoneCodeEditText.setText("");
					break;
				} else {
					toastCenterLongshow("通行证登陆失败！");
					break;
				}

			}
			break;
		}
	}

	public void setVerifyCountDown() {
		// Only "0" starts the countdown; "2" shows an error with the code, and any other value
		// does nothing.
		if (ret.equals("0")) {
			toastCenterLongshow(getString(R.string.login_confirm_msg));
			(new GetVerifyCountDown()).execute("");
			ret = "";
			isCountDown = true;
		} else if (ret.equals("2")) {
			toastCenterLongshow("验证错误..." + "ret:" + ret);
		}
	}

	class GetVerifyCountDown extends AsyncTask<String, String, Integer> {
		/**
		 * Each tick publishes the count and then sleeps 1000 ms, so the button shows 60 down to 1.
		 */
		int count = 60;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			getCodeButton.setEnabled(false);
		}

		@Override
		protected Integer doInBackground(String... params) {
			while (count > 0) {
				try {
					publishProgress(count + "");
					Thread.sleep(1000);
					count--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			isCountDown = false;
			return 0;
		}

		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
			getCodeButton.setText(values[0]);
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Re-enables the button whatever the phone field now holds.
			getCodeButton.setText("再次获取验证码");
			getCodeButton.setEnabled(true);
			isGettingVerify = false;
			phoneCodeEditText.setEnabled(true);
		}
	}

	/**
	 * Reads the input fields from a pool thread. A request that throws, as one does when the
	 * network fails, sends -106.
	 */
	private class RegisterRunnable implements Runnable {

		@Override
		public void run() {
			if (isGettingVerify) {// 获取验证码
				try {
					ret = new GetVerifyCodeBll(app).getVerifyCode(phonePassportEditText
							.getText().toString().trim());
					System.out.println("GetVerifyCodeBll----ret:" + ret);
					// Cleared so a later run registers unless the flag is set again.
					isGettingVerify = false;
					if (ret.equals("0")) {
						sendMessage(99, 1);
					} else {
						sendMessage(100, 1);
					}

				} catch (Exception e) {
					sendMessage(-106);
				}
			} else { // 注册登陆
				try {
					ret = new RegisterPassBll(app).RegisterLogin(
							phonePassportEditText.getText().toString().trim(),
							phoneCodeEditText.getText().toString().trim(),
							phonePassWordEditText.getText().toString().trim(),
							phonePassWordEditText2.getText().toString().trim());
					System.out.println("注册登陆ret:" + ret);
					// "4" is reported as registration failure and "0" as success.
					if (ret.equals("4")) {
						sendMessage(100, 2);
					} else if (ret.equals("0")) { // 登录成功
						sendMessage(99, 2);
					}

				} catch (Exception e) {
					sendMessage(-106);
				}
			}
		}

	}
}
