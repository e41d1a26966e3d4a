/*
 * Registers a new account by phone, SMS code and password, then signs the user in. The code button
 * needs an 11-digit phone, starts a 60-second countdown on itself and requests a code with the
 * phone number encrypted by CryptoUtils. The register button checks the agreement box, the
 * required fields and the password match before submitting. A successful reply yields a uid that
 * fetchUserInfo uses to store the user, post it on EventBus, start the RongCloud connection and
 * open TabActivity. Replies come as quoted, escaped JSON strings that are unwrapped before
 * parsing.
 */
package com.renletra.main.ui.activity;

import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.model.LoginStatusModel;
import com.renletra.main.model.LoginYzmModel;
import com.renletra.main.model.RongCloudModel;
import com.renletra.main.model.UserModel;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.utils.ButtonCountDownTimer;
import com.renletra.main.utils.CryptoUtils;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.RongConnector;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class RegisterActivity extends BaseActivity implements View.OnClickListener {
    private EditText codeEdit, phoneEdit, passwordEdit, rePasswordEdit;
    private SuperButton codeButton, loginButton;
    private CheckBox agreeCheckBox;
    /**
     * A new timer is created on each valid code tap; the last one is cancelled in onDestroy.
     */
    private ButtonCountDownTimer countDownTimer;
    private TextView agreeTextView;
    /**
     * Cancelled in onDestroy when set, so a running task is not left acting on a destroyed screen.
     */
    private AsyncTask connectTask;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
    }

    @Override
    protected void initView() {
        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        codeEdit = (EditText) findViewById(R.id.et_yzm);
        codeButton = (SuperButton) findViewById(R.id.sbt_yzm);
        codeButton.setOnClickListener(this);
        passwordEdit = (EditText) findViewById(R.id.et_user_password);
        rePasswordEdit = (EditText) findViewById(R.id.et_re_user_password);
        loginButton = (SuperButton) findViewById(R.id.sbt_login);
        loginButton.setOnClickListener(this);
        agreeCheckBox = (CheckBox) findViewById(R.id.tv_login);
        agreeTextView = findById(R.id.tv_agree);
        agreeTextView.setOnClickListener(this);
        // The agreement box starts checked, so users only need to untick it to refuse.
        agreeCheckBox.setChecked(true);
    }

    @Override
    protected void onDestroy() {
        // Cancels the countdown and any stored task so neither touches views after the activity is
        // gone.
        super.onDestroy();
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (connectTask != null) {
            connectTask.cancel(true);
        }
    }

    @Override
    protected void initData() {

    }


    /**
     * If encryption throws, mobile stays empty and the request is still sent with an empty phone.
     */
    private void requestSmsCode() {
        String mobile = "";
        try {
            mobile = CryptoUtils.encrypt(phoneEdit.getText().toString().trim(), CryptoUtils.getKey());
            LogUtils.info("加密后"+mobile);
            LogUtils.info("解密"+ CryptoUtils.decrypt(mobile, CryptoUtils.getKey()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> params = new HashMap<>();
        params.put("phone", mobile);
        HttpUtils.request(this, params, "http://api2.portal.example/Other/GetPhoneCode", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("正在发送短信验证码..");
            }

            @Override
            public void onSuccess(String s) {
                // The reply is a JSON string wrapped in quotes. substring(1, lastIndexOf('"'))
                // drops the outer quotes and removing every backslash turns \"status\" into
                // "status". Any backslash inside a value is removed too.
                LoginYzmModel yzmModel = JsonUtils.fromJson(s.substring(1, s.lastIndexOf("\"")).replace("\\", ""), LoginYzmModel.class);
                if (yzmModel.getStatus().equals("success")) {
                    showToast("短信已下发到您的手机，请注意查收");
                } else {
                    showToast(yzmModel.getMsg());
                }
            }

            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }

    /**
     * Sends the phone and password as typed, not encrypted, with an empty "tjPhone" and
     * "SourceStr" set to "app".
     */
    private void register() {
        Map<String, String> params = new HashMap<>();
        params.put("username", phoneEdit.getText().toString().trim());
        params.put("password", passwordEdit.getText().toString().trim());
        params.put("vCode", codeEdit.getText().toString().trim());
        params.put("tjPhone", "");
        params.put("SourceStr", "app");
        HttpUtils.submit(this, params, "https://api2.portal.example/Login/LoginAndReg", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                showLoading("注册中...");
            }

            // onFinish does nothing. The failure branches and onError hide the dialog, while
            // success leaves it up until fetchUserInfo's onFinish hides it. A reply without
            // "status" is reported as a login error.
            @Override
            public void onSuccess(String s) {
                if (s.contains("status")) {
                    LoginStatusModel loginStatusModel = JsonUtils.fromJson(s.substring(1, s.lastIndexOf("\"")).replace("\\", ""), LoginStatusModel.class);
                    if (loginStatusModel.getStatus().equals("success")) {
                        // The reply's code field is used as the uid for the follow-up user lookup.
                        fetchUserInfo(loginStatusModel.getCode());
                    } else {
                        showToast(loginStatusModel.getMsg());
                        hideProgressDialog();
                    }

                } else {
                    showToast("登录异常");
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                hideProgressDialog();
            }

            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * A reply equal to the quoted text "账号密码错误" (wrong account or password) is shown as is. Any
     * other reply is parsed as a UserModel.
     */
    private void fetchUserInfo(String uid) {
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid);
        HttpUtils.request(this, params, "http://api2.portal.example/Login/GetUserInfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String s) {
                if (s.equals("\"账号密码错误\"")) {
                    ToastUtils.show(getApplicationContext(), s);
                } else {
                    UserModel userModel = JsonUtils.fromJson(s, UserModel.class);
                    // The user is saved in the application, posted on EventBus and kept as raw
                    // JSON in preferences before the chat connection starts and the main tab
                    // screen opens.
                    application.saveUser(userModel);
                    EventBus.getDefault().post(userModel);
                    SpUtils.put(getApplicationContext(), "_uf%2Bs", s);
                    //融云登录
                    connectRongCloud();
                    showLongToast("登录成功");
                    startFinishActivity(TabActivity.class);
                }
            }

            @Override
            public void onError(Response<String> response) {
                showToast("网络出错");
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });

    }

    private void connectRongCloud() {
        // The token query parameter comes from the "apptoken" preference, or is empty if that
        // preference is missing.
        String jurl = "http://api.portal.example/api/esf/APPRongClound/GetRongCloundUsersToken?token=" + SpUtils.get(this, "apptoken", "");
        // The fetch runs in doInBackground; onPostExecute runs on the main thread. A null result
        // means the request failed, and nothing is stored or connected.
        new AsyncTask<String, Void, String>() {
            @Override
            protected String doInBackground(String... params) {
                return HttpUtils.fetch(params[0]);
            }

            @Override
            protected void onPostExecute(String s) {
                if (s != null) {
                    LogUtils.info("请求成功");
                    RongCloudModel rongCloudModel = JsonUtils.fromJson(s, RongCloudModel.class);
                    if (rongCloudModel.getRoot().getRet().equals("0")) {
                        SpUtils.put(getApplicationContext(), "Rongyun", rongCloudModel.getRoot().getData().getItem().getToken());
                        LogUtils.info("保存融云token成功");
                        String uid = "" + SpUtils.get(RegisterActivity.this, "Uid", "");
                        String uName = (String) SpUtils.get(getApplicationContext(), "Name", "");
                        String photo = (""+ SpUtils.get(getApplicationContext(), "Photo", ""));
                        Uri header;
                        // An empty photo, or one not starting with "http", is prefixed with the
                        // image host: "b.png" becomes host + "b.png". A full URL is used
                        // unchanged.
                        if(TextUtils.isEmpty(photo)||!photo.startsWith("http")){
                            header=Uri.parse("http://image.pictures.example/"+photo);
                        }else{
                            header=Uri.parse(photo);
                        }
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(uid, uName, header));
                        // Connects with the token that was just saved under "Rongyun".
                        RongConnector.connect((String) SpUtils.get(RegisterActivity.this, "Rongyun", ""), RegisterActivity.this);
                    } else {
                        // Any ret other than "0" shows the server's message, and no token is
                        // saved.
                        ToastUtils.showMessage(getApplicationContext(), rongCloudModel.getRoot().getMsg());
                    }
                }
            }
        }.execute(jurl);
    }

    @Override
    protected void initTitle() {
        titleBar.setmBgColor(Color.WHITE);
        titleBar.setmTvColor(Color.BLACK);
        titleBar.setmLeftDrawable(R.mipmap.ic_arrow_left);
        titleBar.setmCenterText("新用户注册");
        titleBar.setOnOnLeftTextClickListener(new CustomTitleBar.OnLeftTextClickListener() {
            @Override
            public void OnLeftTextClick(View v) {
                finishActivity();
            }
        });

    }

    /**
     * Handles three clicks: the code button, the register button and the agreement link.
     */
    @Override
    public void onClick(View v) {
        Bundle bundle;
        String phone, yzm, password, rePassword;
        switch (v.getId()) {
            case R.id.sbt_yzm:
                phone = phoneEdit.getText().toString().trim();
                if (TextUtils.isEmpty(phone) || phone.length() != 11) {
                    showToast("请先输入正确的手机号");
                } else {
                    // The countdown runs 60000 ms with a tick every 1000 ms and starts right after
                    // the code request is queued, whatever the outcome of that request.
                    countDownTimer = new ButtonCountDownTimer(codeButton, 60000, 1000);
                    requestSmsCode();
                    countDownTimer.start();
                }
                break;
            case R.id.sbt_login:
                phone = phoneEdit.getText().toString().trim();
                yzm = codeEdit.getText().toString().trim();
                password = passwordEdit.getText().toString().trim();
                rePassword = rePasswordEdit.getText().toString().trim();
                // Checks run in this order: agreement, then phone/code/password present, then
                // password match. An empty confirmation fails the match unless the password is
                // also empty, which the earlier check already rejects.
                if (agreeCheckBox.isChecked()) {
                    if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(yzm) || TextUtils.isEmpty(password)) {
                        showToast("请确保你的手机号验证码密码输入完整");
                    } else if (password.equals(rePassword)) {
                        register();
                    } else {
                        showToast("两次输入的密码不一致");
                    }
                } else {
                    showToast("请先勾选同意用户协议");
                }
                break;
            case R.id.tv_agree:
                bundle = new Bundle();
                // The agreement page opens in WebLoginActivity with its address passed under the
                // "url" key.
                bundle.putString("url", "http://m.portal.example/Login/useragreement");
                startActivity(WebLoginActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
