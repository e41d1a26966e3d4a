/*
 * Intro screen for applying for a service. The identity extra selects the broker variant (0) or
 * the new-house variant (any other value), which sets the title and the description pieces. The
 * description is built from a string array, and each piece gets its own colour. Submit opens
 * ApplyZPBserviceActivity with isSHH set to identity == 0 and apply set to true.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.renletra.main.R;

/**
 * 申请向经纪人(新房顾问)服务主页面
 * 
 *
 */
public class ApplyForActivity extends BaseActivity {
	private TextView mApplytxt; // 说明文字
	private TextView btn_submit; // 提交按钮,跳转到提交页面（ApplyZPBserviceActivity）

	private String[] tvArray;
	private int identity; // 身份：0为经纪人，其他为新房
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_applyfor_layout);
		setRightButtonVisibility(false);
		Intent intent = getIntent();
		// Reads the extras without a null check, so a launch intent with no extras throws here.
		identity = intent.getExtras().getInt("identity");
		if (identity == 0) {
			setTitleTextNoShadow("经纪人管理");
		} else {
			setTitleTextNoShadow("新房管理");
		}
		initView();
		setTextViewColor();
	}

	/**
	 * Joins the pieces, then colours piece j with the comma-separated r,g,b entry j. For example,
	 * the pieces "ab" and "cde" give spans [0,2) and [2,5). The colour array must not be longer
	 * than the piece array, or tvArray[j] goes out of bounds.
	 */
	private void setTextViewColor() {

		String[] colors = getResources().getStringArray(R.array.textcolor3);
		if (identity == 0) {
			tvArray = getResources().getStringArray(R.array.tvShh);
		} else {
			tvArray = getResources().getStringArray(R.array.tvNewHouse);
		}

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < tvArray.length; i++) {
			sb.append(tvArray[i]);
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(
				sb.toString());
		int begin = 0;
		for (int j = 0; j < colors.length; j++) {
			String color = colors[j];
			String[] s = color.split(",");
			int r = Integer.parseInt(s[0]);
			int g = Integer.parseInt(s[1]);
			int b = Integer.parseInt(s[2]);
			int mycolor = Color.rgb(r, g, b);
			int textlength = tvArray[j].length();
			spannable.setSpan(new ForegroundColorSpan(mycolor), begin, begin
					+ textlength, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			begin += textlength;
		}
		mApplytxt.setText(spannable);
	}

	private void initView() {
		mApplytxt = (TextView) findViewById(R.id.txt_applytxt);
		btn_submit = (TextView) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (identity == 0) {
					Intent intent = new Intent(getContext(),ApplyZPBserviceActivity.class);
					intent.putExtra("isSHH", true);
					intent.putExtra("apply", true);
					startActivity(intent);
				} else {
					Intent intent = new Intent(getContext(),ApplyZPBserviceActivity.class);
					intent.putExtra("isSHH", false);
					intent.putExtra("apply", true);
					startActivity(intent);
				}
			}
		});
	}
}
