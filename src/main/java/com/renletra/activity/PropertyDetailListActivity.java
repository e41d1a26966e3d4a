/*
 * Shows a screen titled with the name of the NewHouse passed in the "property" extra, with three
 * radio tabs. onTabChange recolours the tab texts so that the tapped tab uses color0 and the other
 * two use color1.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.RadioButton;

import com.renletra.main.R;
import com.renletra.model.NewHouse;

/**
 * 详细信息界面-楼盘列表
 *
 */
public class PropertyDetailListActivity extends BaseActivity{

	@Override
	protected Context getContext() {
		return this;
	}

	private RadioButton button0;
	private RadioButton button1;
	private RadioButton button2;
	
	@Override
	protected void init() {
		setContentView(R.layout.m__list_propertydetail_layout);
		setRightButtonImage(R.drawable.icon_circum_arrow);
		Intent intent = getIntent();
		// The extra must hold a NewHouse; if it is absent, getSerializableExtra returns null and
		// the getName call throws.
		NewHouse newHouse = (NewHouse)intent.getSerializableExtra("property");
		setTitleTextNoShadow(newHouse.getName());
		
		initView();
	}

	/**
	 * Text colour of the selected tab.
	 */
	private static final int color0 = Color.WHITE;
	/**
	 * Text colour of the unselected tabs.
	 */
	private static final int color1 = 0xff44cacb;
	
	private void initView() {
		button0 = (RadioButton)findViewById(R.id.radio_newhouses);
		button1 = (RadioButton)findViewById(R.id.radio_shh);
		button2 = (RadioButton)findViewById(R.id.radio_rent);
	}
	
	/**
	 * Each tab id maps to one set of flags, so exactly one button gets color0; any other id
	 * changes nothing.
	 */
	public void onTabChange(View view) {
		switch(view.getId()) {
		case R.id.radio_newhouses:
			{
				btnTextSetting(true,false,false);
			}
			break;
		case R.id.radio_shh:
			{
				btnTextSetting(false,true,false);
			}
			break;
		case R.id.radio_rent:
			{
				btnTextSetting(false,false,true);
			}
			break;
		}
	}
	
	/**
	 * Each flag gives its button color0 when true and color1 otherwise.
	 */
	private void btnTextSetting(boolean setColor0, boolean setColor1, boolean setColor2) {
		if(setColor0) button0.setTextColor(color0);
		else button0.setTextColor(color1);
		if(setColor1) button1.setTextColor(color0);
		else button1.setTextColor(color1);
		if(setColor2) button2.setTextColor(color0);
		else button2.setTextColor(color1);
	}

}
