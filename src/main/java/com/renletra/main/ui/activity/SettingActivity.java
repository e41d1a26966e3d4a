/*
 * Has one action: a click on the logout view runs onClick, which blanks every saved user key,
 * clears the chat connection flag, posts the logout event, and closes the screen. onClick does not
 * check which view was clicked, because initView registers it on the logout view only. initData is
 * left empty.
 */
package com.renletra.main.ui.activity;

import android.graphics.Color;
import android.view.View;

import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.utils.RongConnector;
import com.renletra.main.utils.SpUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Settings of a logged-in user: logging out clears the saved user, drops the chat connection, and
 * tells the other screens (a String event, which the Mine tab turns into the logged-out state).
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Keys blanked on logout; each one is overwritten with an empty string rather than removed, so
     * a later reader gets "" and not a missing key.
     */
    private static final String[] USER_KEYS = {"Uid", "uid", "UserTypeID", "Name", "Photo", "Avatar",
            "Telephone", "apptoken", "CreateDate", "Rongyun", "_uf%2Bs"};

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initView() {
        findById(R.id.tv_logout).setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("设置");
        titleBar.setmTvColor(Color.BLACK);
    }

    @Override
    public void onClick(View v) {
        for (String key : USER_KEYS) {
            SpUtils.put(this, key, "");
        }
        RongConnector.isConnected = false;
        // Posted after the keys are blanked, so a subscriber that reads the saved user already
        // sees it empty.
        EventBus.getDefault().post("logout");
        showToast("已退出登录");
        finishActivity();
    }
}
