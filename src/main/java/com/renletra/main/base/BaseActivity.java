/*
 * Every screen goes through this fixed onCreate order, so initTitle, initView and initData always
 * run after the title bar, status view and content exist, and in that order. The class also offers
 * class-based navigation helpers, toasts, and one reusable progress dialog that onDestroy closes.
 */
package com.renletra.main.base;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.renletra.application.ZPBApplication;
import com.renletra.main.R;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.ui.custom.StatusView;

/**
 * Base of the new app's screens: the screen's layout (getContentViewId) under the title bar, a
 * status view over it (hidden until a screen sets a state), then initTitle, initView and
 * initData. The title bar's left text goes back unless a screen sets its own listener.
 */
public abstract class BaseActivity extends FragmentActivity {

    protected CustomTitleBar titleBar;
    protected StatusView mStatusView;
    public ZPBApplication application;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the app's Application class to be ZPBApplication.
        application = (ZPBApplication) getApplication();
        setContentView(R.layout.base_layout);
        titleBar = findById(R.id.base_title_bar);
        mStatusView = findById(R.id.base_status_view);
        ViewGroup content = findById(R.id.base_content);
        // Inserted at index 0, so the screen's layout comes before whatever base_layout already
        // placed in base_content.
        content.addView(getLayoutInflater().inflate(getContentViewId(), content, false), 0);
        mStatusView.setState(StatusView.State.done);
        // Set before initTitle so a screen can replace it there. Otherwise the left text calls
        // finishActivity.
        titleBar.setOnOnLeftTextClickListener(new CustomTitleBar.OnLeftTextClickListener() {
            @Override
            public void OnLeftTextClick(View view) {
                finishActivity();
            }
        });
        initTitle();
        initView();
        initData();
    }

    protected abstract int getContentViewId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void initTitle();

    @SuppressWarnings("unchecked")
    protected <T extends View> T findById(@IdRes int id) {
        // The cast is unchecked, so a wrong target type fails with ClassCastException at the
        // caller's assignment, and a missing id gives null.
        return (T) findViewById(id);
    }

    public void startActivity(Class<?> cls) {
        startActivity(cls, null);
    }

    public void startActivity(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        // Null extras leave the intent without extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
    }

    protected void startFinishActivity(Class<?> cls) {
        startFinishActivity(cls, null);
    }

    protected void startFinishActivity(Class<?> cls, Bundle extras) {
        // The new screen is started first, and then this one finishes and leaves the back stack.
        startActivity(cls, extras);
        finish();
    }

    protected void finishActivity() {
        // The title bar's default back action comes through here, so overriding this changes what
        // the left text does.
        finish();
    }

    public void showToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }

    protected void showLongToast(String msg) {
        Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
    }

    /** Shows the loading dialog with the message, until hideProgressDialog. */
    public void showLoading(String msg) {
        // One dialog is created on first use and then reused, and touches outside it do not cancel
        // it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // The message is updated even when the dialog is already showing.
        progressDialog.setMessage(msg);
        // A finishing activity does not show the dialog, and a dialog that is already showing is
        // not shown twice.
        if (!isFinishing() && !progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog's window does not outlive the activity.
        hideProgressDialog();
        super.onDestroy();
    }
}
