/*
 * Shows a test layout in which two regions, click_center and relativeLayout1, each open
 * JPropertyManageActivity when tapped. init sets the layout first and then looks up both regions
 * and attaches their click listeners.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Matrix;
import android.view.View;
import android.widget.RelativeLayout;

import com.renletra.main.R;

/**
 * 测试页面：点击区域跳转到物业管理页面
 */
public class TestImageShowActivity extends BaseActivity {
	
	private RelativeLayout click_center,relativeLayout1,relativeLayout2,relativeLayout3,relativeLayout4;
	private Matrix matrix = new Matrix();
	
	@Override
	protected Context getContext() {
		return this;
	}
	
	@Override
	protected void init() {
		// The layout has to be set before findViewById, or both lookups return null.
		setContentView(R.layout.m_textimage_layout);
		click_center =(RelativeLayout) findViewById(R.id.click_center);
		relativeLayout1=(RelativeLayout)findViewById(R.id.relativeLayout1);
		click_center.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent3=new Intent(TestImageShowActivity.this,JPropertyManageActivity.class);
				startActivity(intent3);
				
			}
		});
		// This region leads to the same screen as click_center.
		relativeLayout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent4=new Intent(TestImageShowActivity.this,JPropertyManageActivity.class);
				startActivity(intent4);
			}
		});
		
	}

}
