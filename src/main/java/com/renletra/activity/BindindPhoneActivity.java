/*
 * Screen that binds a phone number to the account in two steps: request a verification code, then
 * submit number and code. Both steps run GetCodeRunnable on a new cached thread pool, which picks
 * the step from isUploading and reports through sendMessage; onHandleMessage separates the steps
 * by arg1 (1 code request, 2 bind) and the outcome by what (99 success, 100 failure). A sent code
 * starts a 60-second countdown during which another request is blocked.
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

/**
 * 绑定手机
 */
public class BindindPhoneActivity extends BaseActivity {

	/**
	 * isGetting blocks another code request from its start until it fails or the countdown ends;
	 * isUploading selects the bind branch in GetCodeRunnable.
	 */
	private boolean isGetting = false;
	private boolean isUploading = false;

	private EditText phone, code;

	private TextView msg;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_bindphone_layout);
		setTitleTextNoShadow("绑定手机");
		setRightButtonText("绑定");
		initView();
	}

	private void initView() {
		phone = (EditText) findViewById(R.id.txt_custom_phone);
		code = (EditText) findViewById(R.id.txt_custom_code);
		msg = (TextView) findViewById(R.id.txt_custom_verification);
		// Starts non-null so rescode.getMsg() has an object before any bind has run.
		rescode = new ResultCode();
	}

	public void getCode(View view) {

		if (!isGetting) {
			// A blank or malformed number stops here before any dialog or thread is started.
			if (phone.getText().toString().trim().length() == 0
					|| !AppInfo.isCorrectPhone(phone.getText().toString())) {
				simpleShowToast("请输入正确的手机号码");
				return;
			}
			showProgressDialog("正在获取验证码，请耐心等待...");
			mExecutorService = Executors.newCachedThreadPool();
			mGetCodeRunnable = new GetCodeRunnable();
			mExecutorService.execute(mGetCodeRunnable);
			isGetting = true;
			// Locked so the number cannot change between the request and the end of the countdown.
			phone.setEnabled(false);
		}
	}

	/** {@inheritDoc} */

	@Override
	protected void onHandleMessage(Message msg) {
		// Every reply hides the progress dialog first.
		hideProgressDialog();
		super.onHandleMessage(msg);
		switch (msg.arg1) {
		case 1:
			switch (msg.what) {
			case 99:
				toastCenterLongshow(getString(R.string.login_confirm_msg));
				new GetVerifyCountDown().execute("");
				break;
			case 100:
				toastCenterLongshow("获取验证码失败，请稍后重试");
				isGetting = false;
				phone.setEnabled(true);
				break;
			default:
				break;
			}
			break;
		case 2:
			switch (msg.what) {
			case 99:
				simpleShowToast("绑定手机成功，请重新登录");
				AppInfo.setSettingToSharedPreferences(getContext(),
						"Telephone", sphone);
				app.userInfo.setTelephone(sphone);
				Intent intent =new Intent();
				intent.putExtra("phone", sphone);
				setResult(RESULT_OK, intent);
				finish();
				break;
			case 100:
				simpleShowToast(rescode.getMsg());
				isUploading = false;
				break;
			default:
				break;
			}
			break;
		default:
			break;
		}

	}

	@Override
	public void onRightButtonClick(View view) {
		String content = phone.getText().toString().trim();
		if (content.length() == 0) {
			simpleShowToast("请输入手机号");
			return;
		}
		// Only emptiness is checked here; the number's format is checked only in getCode.
		sphone = content;
		content = code.getText().toString().trim();
		if (content.length() == 0) {
			simpleShowToast("请输入验证码");
			return;
		}
		scode = content;
		showProgressDialog("正在绑定手机");
		// Must be true before the runnable executes, or it would request a code instead of
		// binding.
		isUploading = true;
		mExecutorService = Executors.newCachedThreadPool();
		mGetCodeRunnable = new GetCodeRunnable();
		mExecutorService.execute(mGetCodeRunnable);
	}

	private GetCodeRunnable mGetCodeRunnable;
	private ExecutorService mExecutorService;
	private String sphone;
	private String scode;
	private ResultCode rescode;

	/**
	 * 获取验证码或绑定手机的线程
	 */
	private class GetCodeRunnable implements Runnable {
		@Override
		public void run() {
			if (isUploading) {
				rescode = new MoreBll(getContext()).bindingPhone(sphone,
						scode);
				int result = rescode.getRet();
				System.out.println(result + "---------------result");
				if (result == 0) {
					sendMessage(99, 2);
				} else {
					sendMessage(100, 2);
				}
			} else {
				int ret = new MoreBll(getContext())
						.getVerifyCode(phone.getText().toString().trim());
				// getVerifyCode signals success with 99, while bindingPhone signals it with ret 0.
				if (ret == 99) {
					sendMessage(99, 1);
				} else {
					sendMessage(100, 1);
				}
			}

		}
	}

	class GetVerifyCountDown extends AsyncTask<String, String, Integer> {

		int count = 60;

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

		@Override
		protected Integer doInBackground(String... params) {
			// Publishes 60, 59, … 1 one second apart; an interrupt skips the decrement, so the
			// same number is shown again.
			while (count > 0) {
				try {
					publishProgress(count + "");
					Thread.sleep(1000);
					count--;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			return 0;
		}
	}

}
