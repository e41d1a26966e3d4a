/*
 * Reporting screen for a property listing: the user picks a reason from a popup list, may add
 * details and must give a phone number, and the report is sent in the background. The popup is
 * built once and reused; each time it opens, its reason list is cleared and refilled. The chosen
 * reason lives only in tv_reason_show, which reportHouse reads back when validating. On submit,
 * the inputs are checked and an AsyncTask passes the combined text, phone, saleid and typeid to
 * ReportOfHouseBll. A result code of 99 closes the screen; any other code shows a retry toast.
 */
package com.renletra.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.adapter.AbstractSpinerAdapter;
import com.renletra.bll.ReportOfHouseBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;
import com.renletra.widget.SpinerPopWindow;

import java.util.ArrayList;
import java.util.List;

public class ReportOfHousesActivity extends BaseActivity{
	private int saleid;
	private int typeid;
	private RelativeLayout layout__reason;
	private InputMethodManager imm;
	private LinearLayout mRelativeLayout;
	List<String> reasonList = new ArrayList<String>();
	private EditText editTextContent;
	private TextView tv_reason_show;
	private EditText editTextPhoneNumber;
	private String result;
	private SpinerPopWindow mSpinerPopWindow;

	private String contents = "";
	private String tel = "";
	
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_report_of_houses);
		setTitleTextNoShadow("举报房源");
		setRightButtonVisibility(false);
		setButtonFocusChanged((Button) findViewById(R.id.button1));
		
		//控制软键盘
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		
		mRelativeLayout = (LinearLayout) findViewById(R.id.main_layout);
		layout__reason = (RelativeLayout) findViewById(R.id.layout__reason);
		tv_reason_show = (TextView) findViewById(R.id.tv_reason_show);
		editTextContent = (EditText) findViewById(R.id.EditText_report_content);
		editTextPhoneNumber = (EditText) findViewById(R.id.EditText_report_phone);
		
		// Each id falls back to the field's current value, which is 0 unless already set.
		saleid = getIntent().getIntExtra("saleid", saleid);
		typeid = getIntent().getIntExtra("typeid", typeid);
	}

	public void onReasonClick(View v) {
		// Clearing first keeps the list at three entries; without it, every opening would append
		// the three reasons again (6, then 9 items).
		reasonList.clear();
		initPopWin();
		showSpinWindow();
	}
	private void showSpinWindow() {
		mSpinerPopWindow.setAnimationStyle(R.style.more_popup_style);
		mSpinerPopWindow.showAtLocation(mRelativeLayout, Gravity.CENTER, 0, 0);
		// bgshow() is paired with bgdismiss(), which runs from the dismiss listener set in
		// initPopWin.
		bgshow();
	}
	private void initPopWin() {
		
		// The popup is created lazily and then reused, but its data and listeners are set again on
		// every opening.
		if (mSpinerPopWindow == null) {
			mSpinerPopWindow = new SpinerPopWindow(this);
		}
		
		reasonList.add("价格不真实");
		reasonList.add("房源已售或不存在");
		reasonList.add("其他");
		
		mSpinerPopWindow.refreshData(reasonList, 0);
		mSpinerPopWindow.setItemListener(new AbstractSpinerAdapter.IOnItemSelectListener() {
			public void onItemClick(int pos) {
				if (pos >= 0 && pos <= reasonList.size()) {
					String value = reasonList.get(pos).toString();
					// The choice is stored only as this TextView's text, which reportHouse reads
					// as the reason.
					tv_reason_show.setText(value);
				}
			}
		});
		mSpinerPopWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				bgdismiss();
			}
		});
	}
	
	public void reportHouse(View v){
		String content = editTextContent.getText().toString().trim();
		String reason = tv_reason_show.getText().toString().trim();
		String phone = editTextPhoneNumber.getText().toString().trim();
		// Checks run in order, each showing a toast and stopping: a reason is needed, details only
		// when the reason is "其他", and the phone must pass AppInfo.isCorrectPhone.
		if(reason.equals("")){
			simpleShowToast("请选择举报理由");
			return;
		}
		if(reason.equals("其他") && content.equals("")){
			simpleShowToast("请填写举报原因");
			return;
		}
		if(phone.length()==0 || !AppInfo.isCorrectPhone(phone)){
			simpleShowToast("请输入正确的手机号码");
		}else{
			// The details are prefixed to the reason with no separator; empty details plus "价格不真实"
			// give just "价格不真实".
			this.contents = content+reason;
			showProgressDialog("正在提交内容。。。");
			if (!contents.equals("") && !phone.equals("")) {
				LoadSuggestionTask lst = new LoadSuggestionTask(contents, phone);
				lst.execute("");
			}
		}
		
	}
	private class LoadSuggestionTask extends AsyncTask<String, Integer, Integer> {

		private String content;
		private String phone;

		public LoadSuggestionTask(String content, String phone) {
			this.content = content;
			this.phone = phone;
		}

		@Override
		protected Integer doInBackground(String... params) {
			// Runs off the UI thread and returns loadSuggestion's integer status code.
			return new ReportOfHouseBll(getContext()).loadSuggestion(saleid,typeid,content,phone);
		}

		@Override
		protected void onPostExecute(Integer result) {
			hideProgressDialog();
			super.onPostExecute(result);
			// 99 is treated as success and closes the screen; any other code keeps the form open
			// so the user can resubmit.
			if (result == 99) {
				simpleShowToast("举报成功！感谢您的宝贵建议");
				finish();
			} else {
				simpleShowToast("提交失败，请重试");
			}
		}
	}

}
