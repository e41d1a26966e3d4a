/*
 * Shows the signed-in user's net name, phone and email, read from app.userInfo. When no phone is
 * stored it exposes a row for binding one. From here the user can open password change or phone
 * binding; a successful bind returns the new number, which is then displayed and the bind row
 * hidden.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renletra.main.R;

/**
 * 账号信息主页面
 * 
 */
public class AccountInfoActivity extends BaseActivity {
	private TextView name;
	private TextView phone;
	private TextView email;
	private RelativeLayout bingphone;
	private String sname, sphone, semail;

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_accountinfo_layout);
		setTitleTextNoShadow("账号信息");
		setRightButtonVisibility(false);
		// initView must run first, because initData writes into the views it looks up.
		initView();
		initData();
	}

	private void initData() {

		sname = app.userInfo.getNetName().toString();
		sphone = app.userInfo.getTelephone().toString();
		semail = app.userInfo.getEmail().toString();
		name.setText(sname);
		// An empty phone string means no phone is bound, so the bind row is shown and the phone
		// text is left unset.
		if (sphone.length() == 0) {
			bingphone.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the bind row but keeps its space in the layout.
			bingphone.setVisibility(View.INVISIBLE);
			phone.setText(sphone);
		}
		email.setText(semail);
	}

	private void initView() {
		name = (TextView) findViewById(R.id.txt_custom_name);
		phone = (TextView) findViewById(R.id.txt_custom_phone);
		email = (TextView) findViewById(R.id.txt_custom_email);
		bingphone = (RelativeLayout) findViewById(R.id.layout_bingphone);
	}

	/**
	 * 修改密码
	 * 
	 * @param view
	 */
	public void onModi(View view) {
		Intent intent = new Intent(getContext(), ChangePassword2Activity.class);
		startActivity(intent);
	}

	/**
	 * 绑定手机号
	 * 
	 * @param view
	 */
	public void onBind(View view) {
		Intent intent = new Intent(getContext(), BindindPhoneActivity.class);
		// Request code 1. onActivityResult checks only the result code, so any request that
		// returns RESULT_OK is handled the same way.
		startActivityForResult(intent, 1);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			// Expects the bind screen to return the new number under the phone extra.
			phone.setText(data.getExtras().getString("phone"));
			bingphone.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
	}
}
