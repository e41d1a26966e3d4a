/*
 * Edits one plain string value: real name (3), phone (8) or description (9). The starting text
 * comes from the "value" extra, not from a User. On save the input is checked, copied into the
 * value field, and UploadUserInfoTask calls the UserBll update method that matches the type. A 99
 * result returns value under "data" with result code -1 and finishes; any other result shows a
 * toast.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;

import com.renletra.bll.UserBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

public class InputSomeInfoActivity2 extends BaseActivity {
	private EditText phone;
	private EditText name;
	private EditText decrib;

	private int type;
	/**
	 * Holds the starting text, then the text being submitted. It must be set before execute
	 * because doInBackground and inputData both read it.
	 */
	private String value;
	private static final int DEFAULTTYPE = 0;

	@Override
	protected Context getContext() {
		return InputSomeInfoActivity2.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.i_custominfo_someinfo_item);
		setRightButtonText("保存");
		Intent data = getIntent();
		type = data.getIntExtra("type", DEFAULTTYPE);
		value = data.getExtras().getString("value");
		initView();
	}

	private void initView() {
		switch (type) {
		case 3:// 真实姓名
			name = (EditText) findViewById(R.id.edt_info_name);
			setTitleTextNoShadow("姓名");
			name.setVisibility(View.VISIBLE);
			name.setText(value);
			break;
		case 8:// 电话
			phone = (EditText) findViewById(R.id.edt_info_phone);
			setTitleTextNoShadow("电话");
			phone.setVisibility(View.VISIBLE);
			phone.setText(value);
			break;
		case 9:// 个人简介
			decrib = (EditText) findViewById(R.id.edt_info_decrib);
			setTitleTextNoShadow("个人简介");
			decrib.setVisibility(View.VISIBLE);
			decrib.setText(value);
			break;
		}
	}

	@Override
	public void onRightButtonClick(View v) {
		switch (type) {
		case 3:
			// Emptiness is tested on trimmed text, but the untrimmed text is what gets uploaded.
			if ("".equals(name.getText().toString().trim())) {
				simpleShowToast("姓名不能为空");
				return;
			}
			showProgressDialog("正在上传。。。");
			UploadUserInfoTask upload = new UploadUserInfoTask();
			value = name.getText().toString();
			upload.execute("");
			break;
		case 8:
			// The phone number is checked with AppInfo.isCorrectPhone only after the user confirms
			// in the dialog. An invalid number shows a toast and nothing is uploaded.
			showNoticeDialog(0, "注意", "修改手机号需要审核！", "提交", "取消",
					new OnDialogButtonClickListener() {

						@Override
						public void onRight() {

						}

						@Override
						public void onLeft() {
							if (!AppInfo.isCorrectPhone(phone.getText()
									.toString().trim())) {
								simpleShowToast("请输入正确的号码");
							} else {
								showProgressDialog("正在上传。。。");
								UploadUserInfoTask upload = new UploadUserInfoTask();
								value = phone.getText().toString();
								upload.execute("");
							}
						}
					});

			break;
		case 9:// 个人简介
			// Same trimmed emptiness check as the name.
			if ("".equals(decrib.getText().toString().trim())) {
				simpleShowToast("简介不能为空");
				return;
			}
			showProgressDialog("正在上传。。。");
			UploadUserInfoTask upload1 = new UploadUserInfoTask();
			value = decrib.getText().toString();
			upload1.execute("");
			break;
		}
	}

	private class UploadUserInfoTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			Integer flag = null;
			// Each type maps to its own UserBll update call, which receives the value set just
			// before execute.
			switch (type) {
			case 3:// 真实姓名
				flag = new UserBll(getContext()).updateName(value);
				break;
			case 9:// 个人简介
				flag = new UserBll(getContext()).updateDic(value);
				break;
			case 8:
				flag = new UserBll(getContext()).updatePhone(value);
				break;
			}
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Only 99 finishes with the new value; anything else keeps the screen open.
			if (result == 99) {
				inputData();
			} else {
				simpleShowToast("修改失败");
			}
		}
	}

	private void inputData() {
		Intent date = new Intent();
		date.putExtra("data", value);
		setResult(-1, date);
		finish();
	}
}
