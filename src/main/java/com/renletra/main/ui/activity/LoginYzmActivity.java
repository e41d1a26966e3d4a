/*
 * Handles login by SMS code. The code button checks for an 11-character phone, starts a 60-second
 * ButtonCountDownTimer and requests a code, sending the phone encrypted with CryptoUtils. The
 * login button posts the plain phone and the code. A successful reply carries a code, which
 * loadUserInfo sends as the uid to fetch the user. The same steps as password login then follow:
 * save the user, post it on EventBus, cache the JSON, fetch the RongCloud token and open
 * TabActivity. The loading dialog opened in loginWithCode stays up across this chained request and
 * is closed by whichever step ends the chain.
 */
package com.renletra.main.ui.activity;

import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.renletra.main.utils.ButtonCountDownTimer;
import com.renletra.main.utils.CryptoUtils;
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

public class LoginYzmActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Created anew on each valid code request. The field keeps the latest timer so that onDestroy
     * can cancel it.
     */
    private ButtonCountDownTimer countDownTimer;
    private SuperButton sendCodeButton, loginButton;
    private EditText phoneInput, codeInput;
    private TextView loginView;
    /**
     * Holds the encrypted phone once requestSmsCode has run. loginWithCode does not use it and
     * reads the phone field again.
     */
    private String phone;

    //融云token获取
    private AsyncTask tokenTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login_yzm;
    }

    @Override
    protected void initView() {
        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        codeInput = (EditText) findViewById(R.id.et_yzm);
        sendCodeButton = (SuperButton) findViewById(R.id.sbt_yzm);
        sendCodeButton.setOnClickListener(this);
        loginButton = (SuperButton) findViewById(R.id.sbt_login);
        loginButton.setOnClickListener(this);
        loginView = (TextView) findViewById(R.id.tv_login);
        loginView.setOnClickListener(this);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The timer stays null until a code is first requested, hence the null check. Cancelling
        // stops further ticks once the screen is destroyed.
        if (countDownTimer != null) countDownTimer.cancel();
        if (tokenTask != null) tokenTask.cancel(true);
    }

    @Override
    protected void initTitle() {
        titleBar.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.sbt_login:
                String temp_p_l = phoneInput.getText().toString().trim();
                String temp_y_l = codeInput.getText().toString().trim();
                // Both values are trimmed, and the phone must be exactly 11 characters long.
                // Digits are not checked, so "1234567890a" passes.
                if (TextUtils.isEmpty(temp_p_l) || TextUtils.isEmpty(temp_y_l) || temp_p_l.length() != 11) {
                    showToast("请输入正确的手机号和验证码");
                } else {
                    loginWithCode();
                }
                break;
            case R.id.sbt_yzm:
                String temp_p = phoneInput.getText().toString().trim();
                if (TextUtils.isEmpty(temp_p) || temp_p.length() != 11) {
                    showToast("请输入正确的手机号");
                } else {
                    // 60000 ms in 1000 ms steps gives 60 ticks. The timer is started right after
                    // requestSmsCode queues its request, so the countdown runs whether or not the
                    // code is actually sent.
                    countDownTimer = new ButtonCountDownTimer(sendCodeButton, 60000, 1000);
                    requestSmsCode();
                    countDownTimer.start();
                }
                break;
            case R.id.tv_login:
                // Returns to password login through startFinishActivity, the same call that
                // screen's SMS link uses to open this one.
                startFinishActivity(LoginActivity.class);
                break;
        }
    }

    private void requestSmsCode() {
        //请求验证码
        phone = phoneInput.getText().toString().trim();
        try {
            // If encryption throws, the exception is only printed and phone keeps the trimmed
            // plain number. That plain number is then sent.
            phone = CryptoUtils.encrypt(phone, CryptoUtils.getKey());
        } catch (Exception e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap<>();
        map.put("phone", phone);
        HttpUtils.get(this, map, "http://api2.homes.example/Other/GetPhoneCode", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {

            }

            @Override
            public void onSuccess(String json) {
                // The reply is a JSON object wrapped inside a JSON string. The code drops the
                // first character and everything from the last quote, then strips every backslash.
                // For example, "{\"status\":\"success\"}" becomes {"status":"success"}. The body
                // must start with a quote and contain a closing one.
                String json_parse = json.substring(1, json.lastIndexOf("\""));
                String json_new = json_parse.replace("\\", "");
                LoginYzmModel loginYzmModel = JsonUtils.fromJson(json_new, LoginYzmModel.class);
                // Any status other than "success" shows the server's msg instead.
                if (loginYzmModel.getStatus().equals("success")) {
                    showToast("短信已下发到您的手机，请注意查收");
                } else {
                    showToast(loginYzmModel.getMsg());
                }
            }

            // A failed code request gives no message, and the countdown that already started keeps
            // running.
            @Override
            public void onError(Response<String> response) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    private void loginWithCode() {
        //登录
        Map<String, String> map = new HashMap<>();
        // The username is the trimmed, unencrypted phone, unlike the encrypted value used when
        // requesting the code. The fixed id, password and SourceStr values are sent alongside
        // vCode.
        map.put("username", phoneInput.getText().toString().trim());
        map.put("vCode", codeInput.getText().toString().trim());
        map.put("id", "2");
        map.put("password", "123456");
        map.put("SourceStr", "app");
        HttpUtils.post(this, map, "http://api2.homes.example/Login/Login", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
                // onFinish below does not close this dialog. It stays up while loadUserInfo runs
                // and is closed there, or by the failure branches and onError here.
                showLoading("登录中...");
            }

            @Override
            public void onSuccess(String json) {
                // Only a body containing "status" is unwrapped, in the same way as in
                // requestSmsCode. Any other body counts as a failed login.
                if (json.contains("status")) {
                    String json_parse = json.substring(1, json.lastIndexOf("\""));
                    String json_new = json_parse.replace("\\", "");
                    LoginStatusModel loginYzmModel = JsonUtils.fromJson(json_new, LoginStatusModel.class);
                    if (loginYzmModel.getStatus().equals("success")) {
                        // On success, the reply's code becomes the uid for the user-info request,
                        // so login only completes after that second call.
                        loadUserInfo(loginYzmModel.getCode());
                    } else {
                        showToast(loginYzmModel.getMsg());
                        hideProgressDialog();
                    }
                } else {
                    showToast("登录异常");
                    hideProgressDialog();
                }
            }

            @Override
            public void onError(Response<String> response) {
                // onFinish is empty in this callback, so onError must close the dialog itself. It
                // shows no message.
                hideProgressDialog();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Second step of code login: fetches the user by uid and, on success, runs the same sequence
     * as password login. Its onFinish is where the dialog opened by loginWithCode is closed.
     */
    private void loadUserInfo(String uid) {
        //获取用户信息
        Map<String, String> map1 = new HashMap<>();
        map1.put("uid", uid);
        HttpUtils.get(this, map1, "http://api2.homes.example/Login/GetUserInfo", new HttpCallback() {
            @Override
            public void onStart(Request<String, ? extends Request> request) {
            }

            @Override
            public void onSuccess(String json) {
                // An error arrives as a quoted JSON string literal and is matched exactly, quotes
                // included.
                if(json.equals("\"账号密码错误\"")){
                    ToastUtils.showShort(getApplicationContext(), json);
                }else {
                    //保存用户信息到本地
                    UserModel userModel = JsonUtils.fromJson(json, UserModel.class);
                    application.saveUser(userModel);
                    //发送登录成功事件
                    EventBus.getDefault().post(userModel);
                    SpUtils.put(getApplicationContext(), "_uf%2Bs", json);
                    //调用融云token值接口
                    fetchRongToken();
                    // The toast and the switch to TabActivity happen at once, without waiting for
                    // the token reply.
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

    /**
     * Uses the same token flow as password login. The stored apptoken goes into the URL, the
     * blocking getSync call runs in doInBackground on a worker thread, and onPostExecute parses
     * the reply on the main thread.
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
                // A null body is dropped without any message, so no connect happens.
                if (s != null) {
                    LogUtils.info("请求成功");
                    RongCloudModel rongCloudModel = JsonUtils.fromJson(s, RongCloudModel.class);
                    // Ret "0" means success. Otherwise the server's msg is shown in a long toast
                    // and no connection is made.
                    if (rongCloudModel.getRoot().getRet().equals("0")) {
                        //将token保存到缓存
                        SpUtils.put(
                                getApplicationContext(),
                                "Rongyun",
                                rongCloudModel.getRoot().getData().getItem().getToken()
                        );
                        LogUtils.info("保存融云token成功");
                        //获取用户信息
                        String uid = "" + SpUtils.get(LoginYzmActivity.this, "Uid", "");
                        String name = (String) SpUtils.get(getApplicationContext(), "Name", "");
                        String photo = "" + SpUtils.get(getApplicationContext(), "Photo", "");
                        // Values starting with "http" are used as full URLs. Anything else,
                        // including an empty value, is appended to the image host base.
                        Uri uri = photo.startsWith("http") ? Uri.parse(photo) : Uri.parse("http://image.homes.example/" + photo);
                        RongIM.getInstance().setCurrentUserInfo(new UserInfo(uid, name, uri));
                        // Connects with the token read back from SpUtils under Rongyun, which is
                        // the value written just above.
                        RongConnector.connect((String) SpUtils.get(LoginYzmActivity.this, "Rongyun", ""), LoginYzmActivity.this);
                    } else {
                        ToastUtils.showLong(getApplicationContext(), rongCloudModel.getRoot().getMsg());
                    }
                }

            }
        }.execute(url);
    }
}
