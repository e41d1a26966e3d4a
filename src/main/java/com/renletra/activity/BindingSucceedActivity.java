/*
 * Shows the confirmation screen after a binding completes. The extra "isByphone" (default true)
 * chooses phone or mailbox wording for both the button and a multi-colored message built from
 * string-array resources, and the button returns to MainLogoActivity. init reads that flag before
 * initWidgit and setTextViewColor. initWidgit must run first because it looks up the TextView that
 * setTextViewColor fills.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renletra.main.MainLogoActivity;
import com.renletra.main.R;

public class BindingSucceedActivity extends BaseActivity {
	private TextView succeedTextView;// 提示文字
	private Button button_toLogin;// 去登陆/邮箱
	public boolean isByPhone;// 是否为手机注册
	private String[] tvArray; // textview拼接文字

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		this.setContentView(R.layout.m_reginster_succeed);
		setTitleTextNoShadow("绑定成功");
		setRightButtonVisibility(false);
		isByPhone = getIntent().getBooleanExtra("isByphone", true);
		initWidgit();
		setTextViewColor();
		initParameter();
	}

	/**
	 * setTextViewColor 按资源中的颜色分段设置提示文字颜色
	 */
	private void setTextViewColor() {
		int mycolor = 0;
		String[] colors = getResources().getStringArray(R.array.textcolor);
		if (isByPhone) {
			tvArray = getResources().getStringArray(R.array.tvPhone);
		} else {
			tvArray = getResources().getStringArray(R.array.tvMailbox);
		}
		StringBuffer sb = new StringBuffer();
		// Concatenates every piece in order, so segment j of the built text is exactly tvArray[j],
		// which the coloring loop below relies on.
		for (int i = 0; i < tvArray.length; i++) {
			sb.append(tvArray[i]);
		}

		SpannableStringBuilder spannable = new SpannableStringBuilder(
				sb.toString());
		int begin = 0;
		// Each colors entry must be "r,g,b" in decimal and colors segment j, so colors may not
		// have more entries than tvArray. E.g. pieces "绑定","成功" with "255,0,0","0,0,255" color
		// characters 0–2 red and 2–4 blue.
		for (int j = 0; j < colors.length; j++) {
			String[] s = colors[j].split(",");
			int r = Integer.parseInt(s[0]);
			int g = Integer.parseInt(s[1]);
			int b = Integer.parseInt(s[2]);
			mycolor = Color.rgb(r, g, b);
			final int textlength = tvArray[j].length();
			spannable.setSpan(new ForegroundColorSpan(mycolor), begin, begin
					+ textlength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			begin += textlength;
		}
		succeedTextView.setText(spannable);

	}

	/**
	 * initParameter 参数初始化
	 */
	private void initParameter() {

	}

	/**
	 * initWidgit 组件初始化
	 */
	private void initWidgit() {
		succeedTextView = (TextView) findViewById(R.id.tv_succeed_declare);
		button_toLogin = (Button) findViewById(R.id.button_toLogin);
		if (isByPhone) {
			button_toLogin.setText("去登陆");
		} else {
			button_toLogin.setText("去登陆邮箱");
		}
	}

	/**
	 * OnActivityClick[按钮点击执行]
	 * 
	 */
	public void OnActivityClick(View view) {
		switch (view.getId()) {
		case R.id.button_toLogin:
			Intent intent = new Intent(BindingSucceedActivity.this,
					MainLogoActivity.class);
			// With CLEAR_TOP, an existing MainLogoActivity in the task has the activities above it
			// finished instead of a new copy being stacked on top.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
