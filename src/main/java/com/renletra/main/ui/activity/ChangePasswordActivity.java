/*
 * Lets the user change their password by sending the current, new and confirmation passwords to a
 * remote endpoint. The overridden hooks supply the layout, bind the three fields and the save
 * button, and style the title bar. A tap on save builds the form parameters and posts them. The
 * JSON reply decides whether the screen closes. A loading message is shown from the request's
 * onStart until onFinish hides it.
 */
package com.renletra.main.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.allen.library.SuperButton;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.net.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.ChangePwdModel;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;

import java.util.HashMap;
import java.util.Map;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Bound once in initView and read only when the save button is tapped, so they must not be
     * used before initView has run.
     */
    private EditText passwordEdit,newPasswordEdit,confirmPasswordEdit;
    private SuperButton saveButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_change_password;
    }

    @Override
    protected void initView() {
        passwordEdit = (EditText)findViewById(R.id.et_password);
        newPasswordEdit = (EditText)findViewById(R.id.et_password2);
        confirmPasswordEdit = (EditText)findViewById(R.id.et_password3);
        saveButton = (SuperButton)findViewById(R.id.sbt_save);
        saveButton.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmCenterText("修改密码");
        titleBar.setmTvColor(Color.BLACK);
    }

    @Override
    public void onClick(View view) {
        // Only the save button is registered with this listener, so any other id falls through to
        // the empty default branch.
        switch (view.getId()) {
            case  R.id.sbt_save:
                submitPasswordChange();
                break;
            default:
                break;
        }
    }

    /**
     * Each value is trimmed before sending, so " abc " goes out as "abc". Nothing here checks that
     * pwd1 and pwd2 match or are non-empty; the three values are posted exactly as typed after
     * trimming.
     */
    private void submitPasswordChange() {
        Map<String, String> params = new HashMap<>();
        params.put("pwd", passwordEdit.getText().toString().trim());
        params.put("pwd1", newPasswordEdit.getText().toString().trim());
        params.put("pwd2", confirmPasswordEdit.getText().toString().trim());
        HttpUtils.post(ChangePasswordActivity.this, params, "https://m.homes.example/UserCenter/my/changpwd", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("提交修改中...");
            }

            @Override
            public void onSuccess(String s) {
                ChangePwdModel changePwdModel = JsonUtils.fromJson(s, ChangePwdModel.class);
                // A status of 200 shows the reply message and closes the screen. Any other status
                // shows the message but keeps the form open, so the user can edit and tap save
                // again.
                if(changePwdModel.getStatus() == 200) {
                    showToast(changePwdModel.getMsg());
                    finishActivity();
                } else {
                    showToast(changePwdModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                // Hides the dialog opened by showLoading in onStart, on success and failure alike.
                hideProgressDialog();
            }
        });
    }

}
