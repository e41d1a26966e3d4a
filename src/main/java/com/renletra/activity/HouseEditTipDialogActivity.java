/*
 * Shows a titleless prompt whose continue button takes its label from the "continueButtonText"
 * extra. Continuing just closes, while the house-list choice reports RESULT_OK.
 */
package com.renletra.activity;

import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;

import com.renletra.main.R;

/**
 * 房源编辑提示框
 */
public class HouseEditTipDialogActivity extends BaseActivity {
    @Override
    protected Context getContext() {
        return HouseEditTipDialogActivity.this;
    }

    @Override
    protected void init() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.m_house_edit_tip_layout);
        ((Button) findViewById(R.id.Button_continue)).setText(getIntent().getStringExtra("continueButtonText"));
    }

    /**
     * No setResult here, so the caller receives the default canceled result.
     */
    public void onContinue(View v) {
        finish();
    }

    public void onHouseList(View v) {
        setResult(RESULT_OK);
        finish();
    }
}
