/*
 * Screen shown after an application. The isType extra chooses between two layouts: a coloured
 * declaration in which the user's net name replaces piece 1, and a fixed pending-audit message.
 * The left button returns to TabActivity at tab index 3 and clears the activities stacked above
 * it.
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
 * 申请成功说明
 *
 */
public class ApplySucceedButAuditNOpassActivity extends BaseActivity {

	private TextView tvShow;
	private String[] tvArray;
	private boolean isType;

	@Override
	protected Context getContext() {
		return null;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_register2applyactivity_layout);
		setRightButtonVisibility(false);
		isType = getIntent().getBooleanExtra("isType", false);
		if (isType) {
			setTitleTextNoShadow("易居通");
		} else {
			setTitleTextNoShadow("申请成功");
		}
		initWidgit();
	}

	@Override
	public void onLeftButtonClick(View view) {
		Intent intent = new Intent();
		intent.setClass(this, TabActivity.class);
		intent.putExtra("index", 3);
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
	}

	/**
	 * Piece 1 of tvDeclare is never shown; the net name replaces it, and an empty name adds
	 * nothing. With the pieces "A", "X", "B" and the name "Tom", the text is "ATomB" and the spans
	 * are [0,1), [1,4) and [4,5).
	 */
	private void setTextViewColor() {

		String[] colors = getResources().getStringArray(R.array.textcolor2);
		tvArray = getResources().getStringArray(R.array.tvDeclare);

		StringBuffer sb = new StringBuffer();
		String cusName = app.userInfo.getNetName().toString();
		for (int i = 0; i < tvArray.length; i++) {
			if (i == 1) {
				if (cusName.length() != 0) {
					sb.append(cusName);
				} else {
					sb.append("");
				}
			} else {
				sb.append(tvArray[i]);
			}
		}
		SpannableStringBuilder spannable = new SpannableStringBuilder(sb.toString());
		int begin = 0;
		for (int j = 0; j < colors.length; j++) {
			String color = colors[j];
			String[] s = color.split(",");
			int r = Integer.parseInt(s[0]);
			int g = Integer.parseInt(s[1]);
			int b = Integer.parseInt(s[2]);
			int mycolor = Color.rgb(r, g, b);
			int textlength = 0;
			// Span lengths must follow the same substitution as the text. An empty name gives a
			// zero-length span, and begin stays put.
			if (j == 1) {
				if (cusName.length() != 0) {
					textlength = cusName.length();
				}
			} else {
				textlength = tvArray[j].length();
			}
			spannable.setSpan(new ForegroundColorSpan(mycolor), begin, begin + textlength,
					Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			begin += textlength;
		}
		tvShow.setText(spannable);
	}

	private void initWidgit() {
		tvShow = (TextView) findViewById(R.id.tv_succeed_declare);
		// Only the isType variant builds the personalised coloured text; the other variant uses a
		// fixed string resource.
		if (isType) {
			setTextViewColor();
		} else {
			tvShow.setText(R.string.applyPass_service_successIsAudit);
		}
	}
}
