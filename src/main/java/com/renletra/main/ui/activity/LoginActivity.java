/*
 * Handles password login. It checks the phone and password fields, posts them to the login
 * endpoint and, on a user reply, saves the UserModel, posts it on EventBus, caches the raw JSON
 * and opens TabActivity through startFinishActivity. fetchRongToken then runs in an AsyncTask: it
 * gets a RongCloud token using the stored apptoken, caches it under Rongyun, sets the current
 * RongIM user and connects through RongConnector. The activity registers with EventBus in initView
 * and unregisters in onDestroy, so these two calls must stay paired. Two links lead to SMS-code
 * login and to registration.
 */
package com.renletra.main.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.allen.library.SuperButton;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.R;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.model.RongCloudModel;
import com.renletra.main.model.UserModel;
import com.renletra.main.utils.JsonUtils;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.RongConnector;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.ToastUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener {

    //用户登陆账号
    private String username;
    //用户密码
    private String password;

    private EditText phoneInput;
    private EditText passwordInput;
    private SuperButton loginButton;
    private TextView registerView;
    private TextView smsLoginView;

    //融云token获取
    private AsyncTask tokenTask;


    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
    }


    /**
     * Registers first so that upDataEvent receives the UserModel that login() later posts.
     * EventBus throws if the same object is registered twice, so initView must run only once per
     * instance.
     */
    @Override
    protected void initView() {
        //注册EventBus
        EventBus.getDefault().register(this);
        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        passwordInput = (EditText) findViewById(R.id.et_user_password);
        loginButton = (SuperButton) findViewById(R.id.sbt_login);
        smsLoginView = (TextView) findViewById(R.id.tv_yzm_login);
        registerView = (TextView) findViewById(R.id.tv_regist);

        //点击事件
        loginButton.setOnClickListener(this);
        registerView.setOnClickListener(this);
        smsLoginView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initTitle() {
        // Hides the title bar inherited from BaseActivity. Nothing else in the title is configured
        // for this screen.
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.sbt_login:
                // The phone is checked untrimmed, so only an empty field is rejected. The password
                // is trimmed for the check, so "   " counts as empty here, even though login()
                // sends the password untrimmed.
                if (TextUtils.isEmpty(phoneInput.getText().toString())) {
                    showToast("请输入你的手机号");
                } else if (TextUtils.isEmpty(passwordInput.getText().toString().trim())) {
                    showToast("请输入你的密码");
                } else {
                    login();
                }
                break;
            case R.id.tv_yzm_login:
                // The register link uses startActivity. The SMS link instead uses
                // startFinishActivity, the same call that leaves this screen after a successful
                // login.
                startFinishActivity(LoginYzmActivity.class);
                break;
            case R.id.tv_regist:
                startActivity(RegisterActivity.class);
                break;
        }
    }


    private void login() {
        // Both fields are read without trimming, so spaces around the phone or password are sent
        // exactly as typed.
        username = phoneInput.getText().toString();
        password = passwordInput.getText().toString();
        Map<String, String> map = new HashMap<>();
        map.put("username", username);
        map.put("password", password);
        HttpUtils.post(this, map, "http://api2.homes.example/Login/UserLogin", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // This dialog is closed by hideProgressDialog in onFinish.
                showLoading("正在登录...");
            }

            @Override
            public void onSuccess(String json) {
                // A failed login comes back as a JSON string literal with its quotes. The
                // comparison therefore includes the quotes, and the toast shows them. Any other
                // body is parsed as a user object.
                if(json.equals("\"账号密码错误\"")){
                    ToastUtils.showShort(getApplicationContext(), json);
                }else {
                    //保存用户信息到本地
                    UserModel userModel = JsonUtils.fromJson(json, UserModel.class);
                    application.saveUser(userModel);
                    //发送登录成功事件
                    EventBus.getDefault().post(userModel);
                    // The raw, unparsed response body is also cached under this fixed key.
                    SpUtils.put(getApplicationContext(), "_uf%2Bs", json);
                    //调用融云token值接口
                    fetchRongToken();
                    // fetchRongToken only starts the AsyncTask. This toast and the switch to
                    // TabActivity happen at once, before the token reply arrives.
                    showToast("登录成功");
                    startFinishActivity(TabActivity.class);
                }
            }

            @Override
            public void onError(Response<String> response) {
                // A network error only shows a toast. The typed phone and password stay in place
                // for another attempt.
                showToast("网络出错");
            }

            @Override
            public void onFinish() {
                hideProgressDialog();
            }
        });
    }


    /**
     * Appends the stored apptoken to the token URL and runs a one-off AsyncTask. doInBackground
     * makes the blocking HttpUtils.getSync call on a worker thread, and onPostExecute handles the
     * body on the main thread.
     */
    private void fetchRongToken() {
        String url = "http://api.homes.example/api/esf/APPRongClound/GetRongCloundUsersToken?token=" + SpUtils.get(this, "apptoken", "");
        new AsyncTask<String, Void, String>() {

            @Override
            protected String doInBackground(String... params) {
                String result = HttpUtils.getSync(params[0]);
                return result;
            }

            @Override
            protected void onPostExecute(String s) {
                // A null body is dropped without any message, so RongIM is then not connected.
                if (s != null) {
                    LogUtils.info("请求成功");
                    RongCloudModel rongCloudModel = JsonUtils.fromJson(s, RongCloudModel.class);
                    // Ret "0" is the success code. Any other value shows the server's msg in a
                    // long toast, and no connect is made.
                    if (rongCloudModel.getRoot().getRet().equals("0")) {
                        //将token保存到缓存
                        SpUtils.put(
                                getApplicationContext(),
                                "Rongyun",
                                rongCloudModel.getRoot().getData().getItem().getToken()
                        );
                        LogUtils.info("保存融云token成功");
                        //获取用户信息
                        String uid = "" + SpUtils.get(LoginActivity.this, "Uid", "");
                        String name = (String) SpUtils.get(getApplicationContext(), "Name", "");
                        String photo = "" + SpUtils.get(getApplicationContext(), "Photo", "");
                        // A photo value starting with "http" is used as the full URL. Anything
                        // else is appended to the image host base: "u/1.jpg" becomes base +
                        // "u/1.jpg", and an empty value gives just the base.
                        Uri uri = photo.startsWith("http") ? Uri.parse(photo) : Uri.parse("http://image.homes.example/" + photo);
                        // The current user's uid, name and avatar are handed to RongIM before
                        // connect is called.
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(uid, name, uri));
                        // Connects with the token read back from SpUtils under Rongyun, which is
                        // the value just written above.
                        RongConnector.connect((String) SpUtils.get(LoginActivity.this, "Rongyun", ""), LoginActivity.this);
                    } else {
                        ToastUtils.showLong(getApplicationContext(), rongCloudModel.getRoot().getMsg());
                    }
                }

            }
        }.execute(url);
    }

    //EventBus
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void upDataEvent(UserModel message) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the registration made in initView, so EventBus drops its reference to this
        // destroyed activity.
        EventBus.getDefault().unregister(this);
        if (tokenTask != null) tokenTask.cancel(true);
    }
}
