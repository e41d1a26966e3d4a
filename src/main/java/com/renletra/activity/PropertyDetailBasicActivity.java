/*
 * Lists the label and value pairs passed in the "infoList" intent extra, one inflated row per
 * item, under a title taken from the "title" extra.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.util.AppInfo;

import java.util.ArrayList;

public class PropertyDetailBasicActivity extends BaseActivity{

	@Override
	protected Context getContext() {
		return this;
	}

	public static final int STYLE_NOTHING = 2;
	
	@Override
	protected void init() {
		setContentView(R.layout.m_property_detail_basic_layout);
		setRightButtonVisibility(false);
		Intent intent = getIntent();
		setTitleTextNoShadow(intent.getStringExtra("title"));
		
		@SuppressWarnings("unchecked")
		ArrayList<SelectItem> infoList = (ArrayList<SelectItem>)intent.getSerializableExtra("infoList");
		showInfo(infoList);
	}
	
	private void showInfo(ArrayList<SelectItem> infoList) {
		// A missing or empty list leaves the container without rows.
		if(infoList==null || infoList.isEmpty()) return;
		LinearLayout container = (LinearLayout)findViewById(R.id.LinearLayout_container);
		LayoutInflater inflater = LayoutInflater.from(this);
		// A single params object with a 5 dp margin on each side, converted to pixels, is shared
		// by every row.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int margin = AppInfo.dip2px(this, 5);
		params.setMargins(margin, margin, margin, margin);
		for(SelectItem info : infoList) {
			View view = createInfoView(inflater, info, params);
			container.addView(view);
		}
	}
	
	private View createInfoView(LayoutInflater inflater, SelectItem info, LinearLayout.LayoutParams params) {
		View view = inflater.inflate(R.layout.i_property_detail_basic_item, null);
		String name = info.getName();
		// The label and a trailing colon are set only for a non-empty name; otherwise the title
		// view keeps what the item layout gives it. The value is always rendered through
		// Html.fromHtml.
		if(name!=null&&name.length()>0) {
				((TextView)view.findViewById(R.id.TextView_title)).setText(info.getName()+":");
		}
		((TextView)view.findViewById(R.id.TextView_content)).setText(Html.fromHtml(info.getValue()));
		view.setLayoutParams(params);
		return view;
	}
}
