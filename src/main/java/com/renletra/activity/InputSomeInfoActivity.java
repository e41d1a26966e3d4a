/*
 * Lets the user edit one field of a User passed in the launching Intent: work age, sex, company,
 * phone or description, chosen by the "type" extra. init reads the type and the user, and initView
 * shows and fills only the matching widget. Saving copies the input into that same User and runs
 * UploadUserInfoTask, which sends the whole object through UserBll.saveUserInfo. Work age, company
 * and phone first need the user to confirm a dialog warning that the change must be reviewed
 * again. After a 99 result, sex and description return the new value to the caller and finish,
 * while the other fields set an "isZYGW" flag and jump to TabActivity.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.renletra.bll.UserBll;
import com.renletra.main.R;
import com.renletra.model.User;
import com.renletra.util.AppInfo;

public class InputSomeInfoActivity extends BaseActivity {

	private EditText company;
	private EditText phone;
	private EditText decrib;
	private EditText workage;
	private LinearLayout layout_sex;
	private ImageView boy = null;
	private ImageView girl = null;
	/**
	 * Deserialized from the "user" extra. Edits are written into this object before upload, and
	 * the upload sends all of its fields, not only the edited one.
	 */
	private User user;

	/**
	 * Set once in init. initView, onRightButtonClick and the upload callback all switch on it.
	 * DEFAULTTYPE 0 matches none of the initView cases.
	 */
	private int type;
	private static final int DEFAULTTYPE = 0;

	@Override
	protected Context getContext() {
		return InputSomeInfoActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.i_custominfo_someinfo_item);
		setRightButtonText("保存");
		Intent data = getIntent();
		type = data.getIntExtra("type", DEFAULTTYPE);
		user = (User) data.getSerializableExtra("user");
		initView();
	}

	/**
	 * Only the branch for the current type looks up its widget, so widgets for other types stay
	 * null. The save path reads only the widget that belongs to the same type.
	 */
	private void initView() {
		switch (type) {
		case 4:// 工龄
			workage = (EditText) findViewById(R.id.edt_info_workage);
			setTitleTextNoShadow("工龄");
			workage.setVisibility(View.VISIBLE);
			workage.setText(user.getUserWorkAge());
			break;
		case 5:// 性别
			layout_sex = (LinearLayout) findViewById(R.id.layout_info_sex);
			setTitleTextNoShadow("性别");
			boy = (ImageView) findViewById(R.id.img_info_boy);
			girl = (ImageView) findViewById(R.id.img_info_girl);
			layout_sex.setVisibility(View.VISIBLE);
			initSex();
			break;
		case 6:// 所属公司
			company = (EditText) findViewById(R.id.edt_info_company);
			setTitleTextNoShadow("所属公司");
			company.setVisibility(View.VISIBLE);
			company.setText(user.getUserCompany());
			break;
		case 8:// 电话
			phone = (EditText) findViewById(R.id.edt_info_phone);
			setTitleTextNoShadow("电话");
			phone.setVisibility(View.VISIBLE);
			phone.setText(user.getUserPhone());
			break;
		case 9:// 个人简介
			decrib = (EditText) findViewById(R.id.edt_info_decrib);
			setTitleTextNoShadow("个人简介");
			decrib.setVisibility(View.VISIBLE);
			decrib.setText(user.getUserDis());
			break;
		}
	}

	/**
	 * Any value other than "男" shows the girl marker, including an empty string.
	 */
	private void initSex() {
		if (user.getUserSex().equals("男")) {
			boy.setVisibility(View.VISIBLE);
			girl.setVisibility(View.GONE);
		} else {
			boy.setVisibility(View.GONE);
			girl.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Switches the two markers and writes the choice into user straight away. Nothing is uploaded
	 * until the save button is pressed.
	 */
	public void onCheck(View v) {
		switch (v.getId()) {
		case R.id.layout_info_boy:
			boy.setVisibility(View.VISIBLE);
			girl.setVisibility(View.GONE);
			user.setUserSex("男");
			break;
		case R.id.layout_info_girl:
			boy.setVisibility(View.GONE);
			girl.setVisibility(View.VISIBLE);
			user.setUserSex("女");
			break;
		}
	}

	/**
	 * Sex and description upload at once. Every other type goes through the confirmation dialog in
	 * the default branch.
	 */
	@Override
	public void onRightButtonClick(View v) {
		switch (type) {
		case 5:// 性别
			showProgressDialog("正在上传。。。");
			UploadUserInfoTask upload2 = new UploadUserInfoTask();
			upload2.execute("");
			break;
		case 9:// 个人简介
			// An empty description is refused with a toast and no upload. The text is not trimmed,
			// so whitespace alone passes.
			if ("".equals(decrib.getText().toString())) {
				Toast.makeText(getContext(), "简介格式不正确", Toast.LENGTH_SHORT)
						.show();
				return;
			}
			showProgressDialog("正在上传。。。");
			user.setUserDis(decrib.getText().toString());
			UploadUserInfoTask upload = new UploadUserInfoTask();
			upload.execute("");
			break;
		// Reached for work age (4), company (6) and phone (8).
		default:
			// 电话,工龄,公司需要重新审核
			showNoticeDialog(0, "提示",
					"该项修改成功后需重新审核置业顾问信息，审核通过才可继续使用新房管理，是否继续提交？", "确定", "取消",
					new OnDialogButtonClickListener() {

						@Override
						public void onRight() {
						}

						// onLeft runs the submit; onRight has an empty body.
						@Override
						public void onLeft() {
							switch (type) {
							case 4:// 工龄
								// Each field rejects only empty text before its setter and upload
								// run.
								if ("".equals(workage.getText().toString())) {
									Toast.makeText(getContext(), "格式不正确",
											Toast.LENGTH_SHORT).show();
									return;
								}
								showProgressDialog("正在上传。。。");
								user.setUserWorkAge(workage.getText().toString());
								UploadUserInfoTask upload = new UploadUserInfoTask();
								upload.execute("");
								break;
							case 6:// 所属公司
								if ("".equals(company.getText().toString())) {
									Toast.makeText(getContext(), "格式不正确",
											Toast.LENGTH_SHORT).show();
									return;
								}
								showProgressDialog("正在上传。。。");
								user.setUserCompany(company.getText().toString());
								UploadUserInfoTask upload1 = new UploadUserInfoTask();
								upload1.execute("");
								break;
							case 8:// 电话
								if ("".equals(phone.getText().toString())) {
									Toast.makeText(getContext(), "号码格式不正确",
											Toast.LENGTH_SHORT).show();
									return;
								}
								showProgressDialog("正在上传。。。");
								user.setUserPhone(phone.getText().toString());
								UploadUserInfoTask upload3 = new UploadUserInfoTask();
								upload3.execute("");
								break;
							}
						}
					});

			break;
		}
	}

	private class UploadUserInfoTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... arg0) {
			// Runs off the UI thread and passes the whole user to saveUserInfo.
			Integer flag = new UserBll(getContext()).saveUserInfo(user);
			return flag;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			// Only 99 counts as success. Any other result shows a toast and leaves the screen open
			// so the user can retry.
			if (result == 99) {
				switch (type) {
				case 5:// 性别
					// Returns the user's stored sex value, which onCheck set.
					inputData(user.getUserSex());
					break;
				case 9:// 个人简介
					inputData(decrib.getText().toString());
					break;
				default:
					// For work age, company and phone, "1" is written both to SharedPreferences
					// and to app.userInfo. The activity then opens TabActivity at tab index 3 with
					// CLEAR_TOP instead of returning a result.
					AppInfo.setSettingToSharedPreferences(
							getApplicationContext(), "isZYGW", "1");
					app.userInfo.setIsZYGW("1");
					Intent intent = new Intent();
					intent.setClass(InputSomeInfoActivity.this,
							TabActivity.class);
					intent.putExtra("index", 3);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
					break;
				}
			} else {
				Toast.makeText(getContext(), "修改失败，请重试", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	/**
	 * -1 equals Activity.RESULT_OK. The caller reads the new text from the "data" extra.
	 */
	private void inputData(String userName) {
		Intent date = new Intent();
		date.putExtra("data", userName);
		setResult(-1, date);
		finish();
	}
}
