/*
 * Submits a recommendation for a person to view the project passed in by the intent. init reads
 * the project id and name, binds the views, checks login and sets the visit date to today. A
 * logged-out user gets a dialog that either opens LoginActivity or closes the screen, and onResume
 * prefills the referrer's name and phone once the app reports a login. The visit date is picked in
 * WheelViewDateActivity and kept as a yyyyMMdd string. upLoadInfo validates the form and runs
 * RecommendHouseTask, which ends in a success dialog or a toast with the returned message.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renletra.bll.SendRecommendBll;
import com.renletra.main.R;
import com.renletra.model.ResultCode;
import com.renletra.util.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Entrust2RegisterActivity extends BaseActivity {
	private EditText gProject; // 推荐楼盘
	private EditText gReferenceName;// 报备人姓名
	private EditText gReferenceTel;// 报备人电话
	private EditText gReferralName;// 被报备人姓名
	private EditText gReferralTel;// 被报备人电话号码
	private TextView datetime;// 时间
	private String date;// 时间字符串
	private LinearLayout mLinearLayout;// 默认时隐藏，当没有登录时显示的界面
	private InputMethodManager manager;// 虚拟键盘
	private String rereTel, rereName;
	private String today;// 当前时间
	private int pID, entrustid;// 楼盘ID 委托书ID
	private String reName, reTel, project;// 报备人的姓名,报备人的电话，楼盘名称
	private String pType = "newhouse";
	private int code;
	private String Msg;
	private ResultCode resultCode;// 推荐看房接口

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.g_recommend_layout);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("推荐看房");
		isClearMemorryCachOnDestory(true);
		initParameter();// 接收获取界面数据
		initViews();// 初始化控件
		// Must follow initViews, because a logged-in user's details are written into the bound
		// fields.
		isLoginAndGotoLogin();
		manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		initDate();
	}

	public void click(View view) {
		switch (view.getId()) {
		/**
		 * 拨打电话
		 */
		case R.id.tlk_deta_botom_id:
			makecall();
			break;
		/**
		 * 获取到访时间
		 */
		case R.id.layout_recom_date:
			dateDailog();
			break;
		case R.id.btn_recom_save:
			upLoadInfo();
			break;
		}
	}

	/**
	 * 将时间对话框显示出来
	 */
	private void dateDailog() {
		Intent intent = new Intent();
		intent.setClass(this, WheelViewDateActivity.class);
		intent.putExtra("flag", "111");
		// Request code 1 is not checked on return; any result carrying a "date" extra sets the
		// visit date.
		this.startActivityForResult(intent, 1);
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A cancelled picker returns no data, so the previous date stays.
		if (data == null || data.getExtras() == null) {
			return;
		}
		String result = data.getExtras().getString("date");// 得到新Activity
															// 关闭后返回的数据
		this.date = result;
		setDateTime();
	}

	/**
	 * 报备提交处理
	 */
	private void upLoadInfo() {

		reName = gReferenceName.getText().toString().trim();
		reTel = gReferenceTel.getText().toString().trim();
		rereName = gReferralName.getText().toString().trim();
		rereTel = gReferralTel.getText().toString().trim();

		// Checks run in order: referral name, referral phone, visit date, referrer name, referrer
		// phone. The first failure shows its toast and stops.
		if ("".equals(rereName)) {
			Toast.makeText(Entrust2RegisterActivity.this, getString(R.string.purchase_rereName), Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(rereTel) || !AppInfo.isCorrectPhone(rereTel)) {
			Toast.makeText(Entrust2RegisterActivity.this, getString(R.string.purchase_rereTel), Toast.LENGTH_SHORT).show();
			return;

		} else if (Integer.parseInt(today) > Integer.parseInt(date)) {
			Toast.makeText(Entrust2RegisterActivity.this, getString(R.string.purchase_timepase), Toast.LENGTH_SHORT).show();
			return;
		} else if ("".equals(reName)) {
			Toast.makeText(Entrust2RegisterActivity.this, getString(R.string.purchase_reName), Toast.LENGTH_SHORT).show();
			return;
		}else if ("".equals(reTel) || !AppInfo.isCorrectPhone(reTel)) {
			Toast.makeText(Entrust2RegisterActivity.this, getString(R.string.purchase_reTel), Toast.LENGTH_SHORT).show();
			return;
		} else {

			showProgressDialog(getString(R.string.purchase_recomming));
			RecommendHouseTask RHtask = new RecommendHouseTask();
			RHtask.execute(new String[] { "" });
		}
	}

	/**
	 * 获取点击item数据的信息
	 */
	private void initParameter() {
		Intent intent = super.getIntent();
		// Bundle.getInt yields 0 when "id" is absent, but getExtras itself must be non-null here.
		pID = intent.getExtras().getInt("id");
		project = intent.getExtras().getString("project");
		System.out.println("idsString2---->:" + pID);
	}

	/*
	 * 初始化界面
	 */
	private void initViews() {
		gProject = (EditText) findViewById(R.id.edt_recom_project);
		gProject.setText(project);
		gReferenceName = (EditText) findViewById(R.id.edt_recom_recName);
		gReferenceTel = (EditText) findViewById(R.id.edt_recom_recTel);
		gReferralName = (EditText) findViewById(R.id.edt_recom_rerecName);
		gReferralTel = (EditText) findViewById(R.id.edt_recom_rerecTel);
		datetime = (TextView) findViewById(R.id.txt_recom_date);
		mLinearLayout = (LinearLayout) this.findViewById(R.id.layout_recom_recinfo);

	}

	/**
	 * 判断登录
	 */
	protected boolean isLoginAndGotoLogin() {
		boolean boo = false;
		// The right button offers login, and the left button leaves the screen.
		if (!app.isLogined()) {
			showNoticeDialog(0, getString(R.string.common_tishi), getString(R.string.purchase_logintip), getString(R.string.commom_cancle), getString(R.string.purchase_login),
					new OnDialogButtonClickListener() {

						@Override
						public void onRight() {
							startActivity(new Intent(getContext(), LoginActivity.class));
						}

						@Override
						public void onLeft() {
							finish();
						}
					});
		} else {
			// Hides the logged-out layout and fills the referrer fields from the stored user
			// profile.
			mLinearLayout.setVisibility(View.GONE);
			gReferenceName.setText(app.userInfo.getNetName());
			gReferenceTel.setText(app.userInfo.getTelephone());
			boo = true;
		}
		return boo;
	}

	/**
	 * 初始化时间
	 */
	private void initDate() {
		Date datetime = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		// date and today start equal, so an untouched date passes the past-date check in
		// upLoadInfo.
		this.date = sdf.format(datetime);
		this.today = date; // 初始时间
	}

	/**
	 * 设置到访时间
	 */

	protected void setDateTime() {
		// Builds the 年月日 label from fixed substrings, so date needs at least eight characters.
		if (!"".equals(date)) {
			datetime.setText(this.date.substring(0, 4) + "年" + this.date.substring(4, 6) + "月" + this.date.substring(6, 8) + "日");
		}
	}

	/**
	 * 拨号访问
	 */
	private void makecall() {

		makePhoneCall("55500", "", getString(R.string.purchase_call96355), "0");
	}

	/**
	 * 当界面重新启动时
	 */
	@Override
	public void onResume() {
		super.onResume();
		// Runs again after returning from LoginActivity, so a login made there fills the referrer
		// fields without restarting the screen.
		if (app.isLogined()) {
			mLinearLayout.setVisibility(View.GONE);
			gReferenceName.setText(app.userInfo.getNetName());
			gReferenceTel.setText(app.userInfo.getTelephone());
		}
	}

	/**
	 * 推荐看房的异步任务
	 */
	private class RecommendHouseTask extends AsyncTask<String, Integer, Integer> {

		@Override
		protected Integer doInBackground(String... params) {
			SendRecommendBll sBll = new SendRecommendBll(getContext());
			resultCode = sBll.sendRecommendResult(gReferralName.getText().toString(), gReferralTel.getText().toString(), pID, entrustid);
			// A ret of 0 marks success; it is mapped to 99, anything else to 100, and only
			// onPostExecute reads these values.
			if (resultCode.getRet() == 0) {
				return 99;
			} else {
				return 100;
			}

		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			hideProgressDialog();
			if (result.intValue() == 99) {
				showNoticeDialog(1, getString(R.string.common_tishi), "推荐成功", getString(R.string.purchase_recommmore), getString(R.string.purchase_morehouse),
						new OnDialogButtonClickListener() {

							@Override
							public void onRight() {
								Intent intent = new Intent();
								intent.setClass(Entrust2RegisterActivity.this, EntrustHouseActivity.class);
								// If an EntrustHouseActivity is already in the task, CLEAR_TOP
								// closes every activity above it, this one included.
								intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
								startActivity(intent);
							}

							@Override
							public void onLeft() {
								// Clearing only the referral fields lets the user recommend
								// another person while keeping the referrer and date.
								gReferralName.setText("");
								gReferralTel.setText("");
							}
						});
			} else {
				// resultCode was set in doInBackground, so its message describes this failed
				// request.
				Toast.makeText(Entrust2RegisterActivity.this, resultCode.getMsg(), Toast.LENGTH_SHORT).show();
			}
		}

	}

}
