/*
 * Shows a static page of recommended apps, titled and without a right button, and opens a web
 * address from string resources when loadZPGY is called.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.renletra.main.R;

public class RecommendAppActivity extends BaseActivity{

	@Override
	protected Context getContext() {
		return RecommendAppActivity.this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_recommapp_layout);
		setTitleTextNoShadow("推荐应用");
		setRightButtonVisibility(false);
	}
	//跳转至推荐应用
	public void loadZPGY(View v){
		// The URL comes from the newhouse_url string resource and opens in whichever app handles
		// ACTION_VIEW.
		Intent it=new Intent(Intent.ACTION_VIEW,Uri.parse(getString(R.string.newhouse_url)));
		startActivity(it);
	}
}
