/*
 * Personal centre screen. It shows the logged-in passport name or a login prompt, offers logout
 * through the title button, and routes taps on its rows to other screens. setSettings redraws the
 * login-dependent parts; it runs on create, on restart and after logout, so returning from login
 * or account screens refreshes them. The second-hand and new-house rows first require a token,
 * then run GetStatusTask. That task calls LoginPassportBll off the UI thread with the shared
 * identifyList map and, when the call returns 99, picks the next screen from the map's isZYGW or
 * isESF value.
 */
package com.renletra.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.renletra.bll.LoginPassportBll;
import com.renletra.main.R;
import com.renletra.util.AppInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: 我的设置界面
 */
public class MySiteActivity extends BaseActivity {

    private TextView txt_custom_passport;
    public View myview;
    /**
     * Handed to getUserStatus in the background and read afterwards in onPostExecute. It is
     * created once in initWidgit, before any status task can run.
     */
    private Map<String, String> identifyList;

    public String passport;
    private static final int REQUEST_ESFLOGIN = 10;

    public static final int HAVE_NEW_VERSION = 3001, NO_NEW_VERSION = 3002;
    public static final int SHH = 0,NEWHOUSE = 1;

    @Override
    protected Context getContext() {
        return this;
    }

    @Override
    protected void init() {
        // The inflated root is kept in the public myview field as well as set as the content view.
        myview = LayoutInflater.from(this).inflate(R.layout.m_custominfo_layout, null);
        setContentView(myview);
        setTitleTextNoShadow("个人中心");
        setLeftButtonVisibility(false);
        initWidgit();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs again on restart, so a login or logout done in another screen shows up on return.
        setSettings();
    }

    @Override
    public void onRightButtonClick(View v) {
        // Base handling runs first, then the confirm dialog. Only the left button logs out, after
        // which the login-dependent views are redrawn.
        super.onRightButtonClick(v);
        showNoticeDialog(0, "提示", "你确定注销登陆吗？", "确定", "取消", new OnDialogButtonClickListener() {
            @Override
            public void onLeft() {
                app.logout();
                setSettings();
                toastCenterLongshow("已经退出登陆");
            }

            @Override
            public void onRight() {
            }
        });
    }

    private void initWidgit() {
        txt_custom_passport = (TextView) findViewById(R.id.txt_custom_passport);
        identifyList = new HashMap<String, String>();
        setSettings();
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layout_passport:
                // An empty passport name counts as logged out and opens login; otherwise account
                // info opens. Both use request code 1.
                if (!app.getPassportName().equals("")) {
                    Intent intent = new Intent(getContext(), AccountInfoActivity.class);
                    startActivityForResult(intent, 1);
                } else {
                    Intent intent = new Intent(getContext(), LoginActivity.class);
                    startActivityForResult(intent, 1);
                }

                break;

            case R.id.layout_history://历史记录
                startActivity(new Intent(getContext(), MyHistoryActivity.class));
                break;
            case R.id.layout_collect://收藏记录
                Intent collect = new Intent(getContext(), CollectActivity.class);
                collect.putExtra("typeActivity", 1);
                startActivity(collect);
                break;
            case R.id.layout_publish://我的发布
                // Publishing needs a non-empty user token; without one the app's login screen
                // opens.
                if (app.userInfo.getToken().equals("")) {
                    app.gotoLoginActivity();
                } else {
                    Intent intent = new Intent(getContext(), MyPublishActivity.class);
                    startActivity(intent);
                }

                break;
            case R.id.layout_shh:


            {
                // This row checks the userInfo token, not the passport name used by the passport
                // row.
                if(app.userInfo.getToken().equals(""))
                    app.gotoLoginActivity();
                else{
                    // The dialog is hidden in onPostExecute, whatever the result.
                    showProgressDialog("正在获取权限。。。");
                    // The SHH or NEWHOUSE type tells onPostExecute which status key to read.
                    GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(),SHH);
                    sdt.execute("");
                }


                break;
            }
            case R.id.layout_newhouses: {
                if(app.userInfo.getToken().equals(""))
                    app.gotoLoginActivity();
                else{
                    showProgressDialog("正在获取权限。。。");
                    GetStatusTask sdt = new GetStatusTask(app.userInfo.getUid(), NEWHOUSE);
                    sdt.execute("");
                }

                break;
            }
            case R.id.layout_more://更多
                startActivity(new Intent(this, ZMoreInfoActivity.class));
                break;
            default:
                break;
        }
    }

    // get identify status
    private class GetStatusTask extends AsyncTask<String, Integer, Integer> {
        /**
         * uId is the user id sent with the status request; identify is SHH or NEWHOUSE.
         */
        private String uId;
        private int identify;

        public GetStatusTask(String id,int type) {
            this.uId = id;
            this.identify = type;

        }

        @Override
        protected Integer doInBackground(String... arg0) {
            // Runs on a background thread and ignores the string passed to execute. The returned
            // code reaches onPostExecute on the UI thread.
            LoginPassportBll passport = new LoginPassportBll(getContext());
            return passport.getUserStatus(uId, identifyList);
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            hideProgressDialog();
            // Only code 99 reads the map; any other code shows the failure toast.
            if (result == 99) {
                // For NEWHOUSE, isZYGW "0" opens the application form and "1" the audit screen.
                // For "3" and "2", the value is first stored in shared preferences and userInfo,
                // then the home screen or the service-apply screen (marked as not second-hand)
                // opens. Any other value opens nothing.
                if(identify==NEWHOUSE){
                    if(identifyList.get("isZYGW").equals("0")){
                        Intent it = new Intent(getContext(),ApplyForActivity.class);
                        it.putExtra("identity", NEWHOUSE);
                        startActivity(it);

                    }else if(identifyList.get("isZYGW").equals("1")){
                        Intent is = new Intent(getContext(),ApplySucceedButAuditNOpassActivity.class);
                        is.putExtra("isType", true);
                        startActivity(is);
                    } else if(identifyList.get("isZYGW").equals("3")){
                        AppInfo.setSettingToSharedPreferences(getContext(), "isZYGW", "3");
                        app.userInfo.setIsZYGW("3");
                        startActivity(new Intent(getContext(),ZHomeActivity.class));
                    } else if(identifyList.get("isZYGW").equals("2")){
                        AppInfo.setSettingToSharedPreferences(getContext(), "isZYGW", "2");
                        app.userInfo.setIsZYGW("2");
                        Intent intent = new Intent(getContext(),ApplyZPBserviceActivity.class);
                        intent.putExtra("isSHH",false);//新房类型
                        intent.putExtra("apply",false);
                        startActivity(intent);

                    }

                }else{

                    // For SHH, isESF "0" starts the ESF login for a result and "1" the application
                    // form with identity SHH. For "2" to "4", the value is stored and
                    // JHomeActivity opens. "5" opens the audit screen, and any other value does
                    // nothing.
                    if(identifyList.get("isESF").equals("0")){
                        Intent login = new Intent(getContext(),ESFLoginActivity.class);
                        startActivityForResult(login, REQUEST_ESFLOGIN);
                    }else if(identifyList.get("isESF").equals("1")){
                        Intent it = new Intent(getContext(),ApplyForActivity.class);
                        it.putExtra("identity", SHH);
                        startActivity(it);
                    }else if(identifyList.get("isESF").equals("2")){
                        AppInfo.setSettingToSharedPreferences(getContext(), "isESF", "2");
                        app.userInfo.setIsESF("2");
                        startActivity(new Intent(getContext(),JHomeActivity.class));

                    }else if(identifyList.get("isESF").equals("3")){
                        AppInfo.setSettingToSharedPreferences(getContext(), "isESF", "3");
                        app.userInfo.setIsESF("3");
                        startActivity(new Intent(getContext(),JHomeActivity.class));
                    }else if(identifyList.get("isESF").equals("4")){
                        AppInfo.setSettingToSharedPreferences(getContext(), "isESF", "4");
                        app.userInfo.setIsESF("4");
                        startActivity(new Intent(getContext(),JHomeActivity.class));
                    }else if(identifyList.get("isESF").equals("5")){
                        Intent is = new Intent(getContext(),ApplySucceedButAuditNOpassActivity.class);
                        is.putExtra("isType", true);
                        startActivity(is);
                    }


                }
            } else {
                simpleShowToast("获取权限失败");
            }

        }
    }

    /**
     * A non-empty passport name means logged in: the logout button and the name are shown.
     * Otherwise the button is hidden and the login prompt is shown.
     */
    public void setSettings() {
        if (!app.getPassportName().equals("")) {
            setRightButtonVisibility(true);
            setRightButtonText("注销");
            txt_custom_passport.setText(app.getPassportName());
        } else {
            setRightButtonVisibility(false);
            txt_custom_passport.setText("请点击登录");
        }
    }

}
