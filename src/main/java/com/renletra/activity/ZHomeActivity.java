/*
 * Home menu: init sets the layout and title and hides the right button, and homeButtonClick maps
 * each of five button ids to an activity that it starts without waiting for a result.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.renletra.main.R;

/**
 * Z-我的首页
 * @类APPNAME com.renletra.activity.ZHomeActivity
 */
public class ZHomeActivity extends BaseActivity {
	//------------------------------常量---------------------------------
	public static final String TAG = "ZHomeActivity";
	
	
	//----------------------------方法-----------------------------------
	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_zhome_layout);
		setTitleTextNoShadow("我的掌上店铺");
		setRightButtonVisibility(false);
	}
	
	
	public void homeButtonClick(View view) {
		Intent intent;
		// Each case creates a new Intent and starts it with startActivity, so none of these
		// screens reports back to onActivityResult here.
		switch (view.getId()) {
		// 发布房源
		case R.id.btn_zhome_publishHouseSource :
			intent = new Intent(getContext(), ZPublishHouseSourceActivity.class);
			startActivity(intent);
			break;
			// 发布团购	
		case R.id.btn_zhome_publishTuanGou :
			intent = new Intent(getContext(), ZGroupBuyListActivity.class);
			startActivity(intent);
			break;
			// 房源管理
		case R.id.btn_zhome_houseSourceManage :
			intent = new Intent(getContext(), ZHousesSourceManageActivity.class);
			startActivity(intent);
			break;	
			// 客户管理
		case R.id.btn_zhome_customerManage :
			intent = new Intent(getContext(), ZCustomerListManage2Activity.class);
			startActivity(intent);
			break;
	

			// 用户资料中心
		case R.id.btn_zhome_userInfo :

			intent = new Intent(getContext(), ZCustomInfoCenterActivity.class);
			startActivity(intent);

			break;


		// An id that matches no case opens nothing.
		default :
			break;
		}
	}

}
