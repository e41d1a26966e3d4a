/*
 * Intro screen for one of two modules, chosen by the shared app.toModel value set before launch (1
 * or 0). It labels its single button for that module. A tap clears that module's guide flag in
 * shared preferences and opens the module's home screen. Other toModel values leave the button
 * text unchanged, and a tap then does nothing.
 */
package com.renletra.main;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.renletra.activity.BaseActivity;
import com.renletra.activity.JHomeActivity;
import com.renletra.activity.ZHomeActivity;
import com.renletra.util.AppInfo;

public class GuideActivity extends BaseActivity {



	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_viewpager_guide_layout);
		setLeftButtonVisibility(false);
		setRightButtonVisibility(false);
		setTitleTextNoShadow("引导页");


		// initView must run first because initParameter and initClick both dereference mButton,
		// which is null until findViewById assigns it.
		initView();
		initParameter();
		initClick();

	}


	private void initClick() {
		mButton.setOnClickListener(new android.view.View.OnClickListener() {

			@Override
			public void onClick(View v) {
				//模式判断
				if(app.toModel==1){
					// Writing false here is what makes SwitchActivity go straight to JHomeActivity
					// on later visits, since it reads "isJGuide" with a default of true.
					AppInfo.setSettingToSharedPreferences(GuideActivity.this.getContext(), "isJGuide",false);
					startActivity(new Intent(GuideActivity.this,JHomeActivity.class));
				}else if(app.toModel==0){
					// Same hand-off for the other module, through "isZGuide" and ZHomeActivity.
					AppInfo.setSettingToSharedPreferences(GuideActivity.this.getContext(), "isZGuide",false);
					startActivity(new Intent(GuideActivity.this,ZHomeActivity.class));
				}
			}
		});
	}

	private void initParameter() {
		if(app.toModel==1){
			mButton.setText("欢迎进入经纪人模块");
		}else if(app.toModel==0){
			mButton.setText("欢迎进入职业顾问模块");
		}
	}

	private Button mButton;
	private void initView() {
		mButton=(Button)findViewById(R.id.Button_text);
	}

}
