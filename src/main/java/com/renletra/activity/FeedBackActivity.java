/*
 * Feedback screen. The right title button rejects empty text, hides the soft keyboard and shows a
 * progress dialog. It then starts FeedBackTask with one comma-joined string. The task sends that
 * string through FeedBackBll.sendMessage and shows the returned text as a toast, or a thank-you
 * string if the send threw, then closes the screen. Touching outside the editor hides the keyboard
 * with the same focus steps.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.renletra.bll.FeedBackBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.io.IOException;

import org.xmlpull.v1.XmlPullParserException;

public class FeedBackActivity extends BaseActivity {

	private EditText editText;
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_feedback);
		setRightButtonVisibility(true);
		setRightButtonText(getString(R.string.commom_confirms));
		setTitleText("反馈有礼");
		editText=(EditText)findViewById(R.id.edt_more_feedback);
	}
	
	@Override
	public void onRightButtonClick(View view) {
		super.onRightButtonClick(view);
		// Only an exactly empty string is rejected here; input that is only spaces passes.
		if (editText.getText().toString().equals("")) {
			Toast.makeText(getContext(), getString(R.string.feedback_noinputhint), Toast.LENGTH_SHORT).show();
		} else {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Both the focused view and its window token are checked because either can be null
			// when nothing holds focus.
			if (FeedBackActivity.this.getCurrentFocus() != null && FeedBackActivity.this.getCurrentFocus().getWindowToken() != null) {
				// 隐藏软键盘
            	imm.hideSoftInputFromWindow(FeedBackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	// Focus moves to the layout container so the editor stops holding the cursor after
            	// the keyboard is hidden.
            	FeedBackActivity.this.getCurrentFocus().clearFocus();
            	findViewById(R.id.LinearLayout_editContent).requestFocus();
            }
			showProgressDialog(getString(R.string.commom_commit));
			try {
				// The payload is the feedback text, app name, version and AppInfo.readTextFile's
				// result for the AppChannel.txt asset, joined with commas, e.g.
				// "text,name,version,channel".
				new FeedBackTask().execute(editText.getText().toString()+","+getString(R.string.app_name)+","+getString(R.string.version)+","+AppInfo.readTextFile(FeedBackActivity.this.getAssets().open("AppChannel.txt"),1));
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (FeedBackActivity.this.getCurrentFocus() != null && FeedBackActivity.this.getCurrentFocus().getWindowToken() != null) {
				//隐藏软键盘
            	imm.hideSoftInputFromWindow(FeedBackActivity.this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            	FeedBackActivity.this.getCurrentFocus().clearFocus();
            	findViewById(R.id.LinearLayout_editContent).requestFocus();
            }
		}
		return super.onTouchEvent(event);
	}
	
	private class FeedBackTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... params) {
			// I/O and parse errors are swallowed, and a login error is only printed; all three
			// fall through to the thank-you string.
			try {
				return FeedBackBll.sendMessage(app, params[0]);
			} catch (IOException | XmlPullParserException e) {
			} catch (LoginErrorException e) {
				e.printStackTrace();
			}
			return getString(R.string.feedback_thanks);
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// The toast and finish run for both outcomes, so the screen closes whether the send
			// returned or threw.
			Toast.makeText(getContext(), result, Toast.LENGTH_SHORT).show();
			finish();
		}
	}
}
