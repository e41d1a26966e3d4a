/*
 * Binds an existing account to a phone number in two steps: the user requests a verification code
 * for an 11-digit number, then submits that code. A code request runs LoadOldUserGetCodeRunnable
 * on an executor. Alongside it, a watcher thread waits until the handler has set result to "0" or
 * until verifyFailed is set, and then calls sendMessage(). When result is non-empty,
 * onProgressDialogDismiss starts a 60-second GetVerifyCountDown that keeps the code button
 * disabled. Submitting runs LoginTask, and a "0" reply from it closes the screen.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.renletra.bll.GetVerifyCodeBll;
import com.renletra.bll.OldUserbangdingBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 绑定通行证
 */
public class OldUser2BindingPassActivity extends BaseActivity {
	protected Context getContext() {
		return this;
	}
	/**
	 * Set to "0" only by the handler after a successful code request. The watcher thread polls it,
	 * and onProgressDialogDismiss reads and clears it.
	 */
	private String result = "";
	
	private ExecutorService mExecutorService_loadList;
	private LoadOldUserGetCodeRunnable loadOldUserGetCodeRunnable;
	/**
	 * 输入手机号
	 */
	private EditText phoneEditText;
	/**
	 * 输入验证码
	 */
	private EditText codeEditText;
	/**
	 * 获取验证码
	 */
	private Button btnGetCode;
	/**
	 * 输入的手机号
	 */
	private String phone = "";
	/**
	 * 输入的验证码
	 */
	private String code = "";
	/**
	 * 是否正在获取验证码
	 */
	public boolean isGettingVerify = false;
	/**
	 * True while the 60-second countdown runs; the phone text watcher keeps the code button
	 * disabled during it.
	 */
	private boolean isCountDown = false;
	/**
	 * Set by the worker when a code request fails, so the watcher thread stops waiting for result.
	 * It is volatile because different background threads write and read it.
	 */
	private volatile boolean verifyFailed = false;
	@Override
	protected void init() {
		setContentView(R.layout.m_olduser_bindingpass);
		setTitleTextNoShadow("绑定通行证");
		setRightButtonVisibility(false);
		initWidgit();
		initParameter();
	}
	
	private void initWidgit() {
		phoneEditText = (EditText) findViewById(R.id.edit_passport_username);
		codeEditText = (EditText) findViewById(R.id.edit_passport_password);
		btnGetCode = (Button) findViewById(R.id.button_register_getcode);
		phoneEditText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Only input of exactly 11 characters enables the code field, and the code button
				// too when no countdown is running.
				if (s.length() == 11) {
				
					codeEditText.setEnabled(true);
					if (!isCountDown) {
						btnGetCode.setEnabled(true);
					} else {
						btnGetCode.setEnabled(false);
					}

				} else {
					codeEditText.setEnabled(false);
					btnGetCode.setEnabled(false);
				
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
	
	/**
	 * 参数初始化
	 */
	private void initParameter() {
		
	}
	   
	public void OnActivityClick(View view) {
		switch (view.getId()) {
		// 获取验证码
		case R.id.button_register_getcode:
			phone = phoneEditText.getText().toString();
			// The request, its progress dialog and the watcher thread start only for a number that
			// AppInfo.isCorrectPhone accepts; otherwise a toast asks for a correct one.
			if (AppInfo.isCorrectPhone(phone)) {
				showProgressDialog("正在加载，请耐心等待...");
			isGettingVerify = true;
				verifyFailed = false;
				mExecutorService_loadList = Executors.newCachedThreadPool();
				loadOldUserGetCodeRunnable = new LoadOldUserGetCodeRunnable();
				mExecutorService_loadList.execute(loadOldUserGetCodeRunnable);
				new Thread() {
					@Override
					public void run() {
						super.run();
						// 等待结果返回后再计 3 秒
						int i = 0;
						// While result is still empty the loop sleeps without counting, so it
						// keeps waiting until verifyFailed is set or the activity finishes. Once
						// the handler sets result to "0", it counts three one-second sleeps before
						// calling sendMessage().
						while (i < 3 && !isFinishing()) {
							try {
								if (result.equals("")) {
									if (verifyFailed) {
										break;
									}
									Thread.sleep(1000);
									continue;
								}
								Thread.sleep(1000);
								i++;
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
						sendMessage();
					}
				}.start();
			} else {
				toastCenterLongshow("请输入正确的手机号码");
			}
			break;
		// 提交
		case R.id.button_sendBinding:
			phone = phoneEditText.getText().toString().trim();
			code = codeEditText.getText().toString().trim();
			// Submission is refused for an empty code and also while a code request is still in
			// flight; both cases show the same toast.
			if (!code.equals("")
					&& !isGettingVerify) {

				showProgressDialog("正在登陆，请稍等...");
				new LoginTask(code).start();

			} else {
				toastCenterLongshow("请输入验证码");
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onHandleMessage(Message msg) {
		super.onHandleMessage(msg);
		// Every message hides the progress dialog first, whichever request it reports.
		hideProgressDialog();
		switch (msg.what) {
		// 请求成功
		case 99:
			// arg1 tells the requests apart: 1 is the verification-code request and 2 is the
			// binding request.
			switch (msg.arg1) {
			case 1:
				// Marks a successful code request. The watcher thread sees this, and
				// onProgressDialogDismiss uses it to start the countdown.
				result="0";
				break;
			case 2:
				toastCenterLongshow("手机绑定成功，请用新通行证重新登陆！");
				finish();
				break;
			}

			
			break;
		// 请求失败
		case 100:
			switch (msg.arg1) {
			case 1:
				toastCenterLongshow("请您重新填写手机号！");
				break;
			case 2:
				toastCenterLongshow("请您重新获取验证码！");
				break;

			}
			
			break;
		}
	}
	
	@Override
	protected void onProgressDialogDismiss() {
		super.onProgressDialogDismiss();
		// Starts the countdown only after a successful code request, then clears result so a later
		// dismissal does not start another one.
		if (!result.equals("")) {
			toastCenterLongshow(getString(R.string.login_confirm_msg));
			// 倒计时
			new GetVerifyCountDown().execute("");
			isCountDown = true;
		}
		result = "";
	}
	 /**
     * 验证码倒计时
     */
    class GetVerifyCountDown extends AsyncTask<String, String, Integer> {
        /**
         * Seconds left, shown on the code button once per second.
         */
        int count = 60;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            btnGetCode.setEnabled(false);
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
            // Cleared on the background thread once the count reaches zero, before onPostExecute
            // re-enables the button.
            isCountDown = false;
            return 0;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            btnGetCode.setText(values[0]);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            btnGetCode.setText("获取验证码");
            btnGetCode.setEnabled(true);
        	isGettingVerify = false;
        	codeEditText.setEnabled(true);
        }
    }
	/**
	 * 老用户获取验证码
	 */
private class LoadOldUserGetCodeRunnable implements Runnable {
		
	/**
	 * This field shadows the activity's result, so the BLL reply stays here; only the handler sets
	 * the activity's field.
	 */
	String result="";
		
		@Override
		public void run() {
			isGettingVerify = true;
			try {
				
				result = new GetVerifyCodeBll(getContext()).getVerifyCode(phoneEditText.getText().toString().trim());
				isGettingVerify = false;
				// A reply that is not an integer throws here and takes the failure path below; 0
				// means success.
				int code = Integer.parseInt(result);
				if (code == 0) 
				{
					sendMessage(99,1);
				} else {
					verifyFailed = true;
					sendMessage(100,1);
				}
			} catch (Exception e) {
				isGettingVerify = false;
				verifyFailed = true;
				sendMessage(100,1);
			}
		}
	}
	/**
	 * 绑定通行证
	 */
	class LoginTask extends Thread {
		String codeString="";
		public LoginTask(String code) {
			this.codeString=code;
		}
		
		public void run() {
			super.run();
			// The binding request sends the phone, the entered code and two identifiers read from
			// shared preferences, each defaulting to an empty string.
			String zpuid = AppInfo.getSettingFromSharedPreferences(
					app, "zpuid", "");
			String gyuid = AppInfo.getSettingFromSharedPreferences(
					app, "gyuid", "");
			OldUserbangdingBll oldBangding=new OldUserbangdingBll(app);
			String resultString = oldBangding.getOldUserBDResult(phoneEditText.getText().toString(), codeString, zpuid, gyuid);
			// Only the exact reply "0" counts as a successful binding; arg1 2 lets the handler
			// show a toast and finish.
			if (resultString.equals("0")) {
				sendMessage(99, 2);
				
			}else {
				sendMessage(100, 2);
			}
		}

	}
}
