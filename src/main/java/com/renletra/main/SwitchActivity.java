/*
 * Screen where the user picks one of two modules. Each handler stores the choice in app.toModel (1
 * or 0), which GuideActivity later reads. It opens GuideActivity while that module's guide flag is
 * still true, and the module's home screen once GuideActivity has cleared the flag.
 */
package com.renletra.main;

import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.renletra.activity.BaseActivity;
import com.renletra.activity.JHomeActivity;
import com.renletra.activity.ZHomeActivity;
import com.renletra.util.AppInfo;

public class SwitchActivity extends BaseActivity {
    public static final String TAG = "SwitchActivity";
    @Override
    protected void init() {
            Log.i(TAG, "SwitchActivity初始化");
            setContentView(R.layout.m_switch_layout);
            setLeftButtonVisibility(false);
            setRightButtonVisibility(false);
            setTitleTextNoShadow("请选择进入模块");
    }
    //跳转经纪人
    public void toJJRModel(View view) {
        app.toModel=1;//设置当前模式为经纪人
        // An unset flag defaults to true, so the first visit always shows the guide. GuideActivity
        // writes false after the user continues.
        if (AppInfo.getSettingFromSharedPreferences(getContext(), "isJGuide", true)) {
        startActivity(new Intent(this,GuideActivity.class));
    } else {
        startActivity(new Intent(this, JHomeActivity.class));
    }
    }

    public void toZYGWModel(View view) {
        app.toModel=0;//设置当前模式为职业顾问
        // Same rule for the other module, using the "isZGuide" flag.
        if (AppInfo.getSettingFromSharedPreferences(getContext(), "isZGuide", true)) {
            startActivity(new Intent(this,GuideActivity.class));
        } else {
            startActivity(new Intent(this, ZHomeActivity.class));
        }
    }

    @Override
    protected Context getContext() {
        return this;
    }
}
