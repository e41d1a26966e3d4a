/*
 * Splash screen that starts three background workers at once. GotoHomeTask holds the screen for at
 * least two seconds, then opens FirstSetupActivity on a first run or new version, or TabActivity
 * otherwise, and finishes. CountDownThread animates dots on a label through handler messages.
 * TimeOutThread waits about 30 seconds and, if the screen is still open, posts message 999, which
 * shows a network error dialog that closes the screen. The workers coordinate only through
 * isFinishing() and the getDataOver flag.
 */
package com.renletra.main;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.renletra.activity.BaseActivity;
import com.renletra.activity.FirstSetupActivity;
import com.renletra.activity.TabActivity;
import com.renletra.util.AppInfo;

import java.util.Timer;
import java.util.TimerTask;

public class MainLogoActivity extends BaseActivity {
    public static final String TAG = "MainLogoActivity";
    private TextView textView;
    /**
     * Set by the AsyncTask worker thread once the minimum display time has passed, and read by
     * CountDownThread and onHandleMessage.
     */
    private boolean getDataOver=false;
    @Override
    protected void init() {

        setContentView(R.layout.m_logo_layout);
        Log.i(TAG, "MainLogoActivity初始化");

        textView = (TextView) findViewById(R.id.textView1);
        // Recorded before any worker starts, so checkTimeOut measures the delay from this moment.
        startTime = System.currentTimeMillis();

        try {
            new GotoHomeTask().execute("");
            new CountDownThread().start();
            new TimeOutThread().start();
        } catch (Exception e) {

        }
    }


    private void checkTimeOut() {
        endTime = System.currentTimeMillis();
        long tmpDelay = endTime - startTime;
        // Pads the wait up to 2000 ms. For example, 500 ms elapsed gives a 1500 ms sleep, while
        // 2500 ms elapsed skips the sleep. This runs on the AsyncTask's background thread, not the
        // UI thread.
        if (tmpDelay < 2000) {
            try {
                Thread.sleep(2000 - tmpDelay);
            } catch (InterruptedException e) {

                e.printStackTrace();
            }
        }
            // Set even if the sleep was interrupted, so the dot animation can still stop.
            getDataOver=true;
    }


    /**
     * Posts sendMessage() once, 1000 ms later, from a Timer thread. Each call creates a new Timer.
     */
    private void gotoTabIndexActivity() { //做个延迟执行效果
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                sendMessage();
            }
        };
        Timer timer = new Timer();
        timer.schedule(task, 1000);
    }


    @Override
    protected void onHandleMessage(Message msg) {
        super.onHandleMessage(msg);

        // 999 comes only from TimeOutThread. Both dialog buttons close the screen.
        if (msg.what == 999) {
            showNoticeDialog(0, "提示", "您的网络异常，请保持网络畅通后重试", "取消", "确定", new OnDialogButtonClickListener() {

                @Override
                public void onRight() {
                    finish();
                }

                @Override
                public void onLeft() {
                    finish();
                }

            });
        }
        else if(isFinishing()&&getDataOver){
            // After the screen is finishing and the delay is done, further dot updates are
            // dropped. Any other message is treated as text and must carry a String in obj.
            return;
        }else
            textView.setText((String) msg.obj);
    }


    class TimeOutThread extends Thread {
        /**
         * Thirty one-second sleeps, so roughly 30 seconds before the timeout fires.
         */
        int i = 30;

        @Override
        public void run() {

            super.run();
            try {
                // Exits early once the activity finishes (for example after GotoHomeTask's
                // finish()), so message 999 is not sent in that case.
                while (!isFinishing() && i > 0) {
                    i--;
                    Thread.sleep(1000);
                }
                if (!isFinishing()) {
                    sendMessage(999);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    long startTime;
    long endTime;

    class GotoHomeTask extends AsyncTask<String, Integer, String> {

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                System.out.println("AppInfo.netWorkdType--->:" + AppInfo.netWorkdType);
                checkTimeOut();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Either a first install or a version change routes to FirstSetupActivity. Only a
            // version change saves app.appVersion under "oldversion".
            if (app.isFirstSetup()||app.isVersionNew()) {
                //新版本的设定
                if (app.isVersionNew()) {
                    AppInfo.setSettingToSharedPreferences( //保存版本信息
                            getApplicationContext(), "oldversion",
                            app.appVersion);
                }
                startActivity(new Intent(getContext(),
                        FirstSetupActivity.class));
            } else {
                startActivity(new Intent(getContext(), TabActivity.class));

            }
            // Calling finish() makes isFinishing() true, which ends the TimeOutThread loop and,
            // with getDataOver already true, the CountDownThread loop.
            finish();

        }
    }

    @Override
    protected Context getContext() {
        return this;
    }

    /**
     * 放倒计时
     */
    class CountDownThread extends Thread  {
        @Override
        public void run() {
            int i=1;
            String msg = "";
            // Keeps looping until the activity is finishing and getDataOver is true. If either is
            // missing, it continues.
            while (!isFinishing()||!getDataOver) {

                try {
                    Thread.sleep(333);
                } catch (InterruptedException e) {

                    e.printStackTrace();
                }
                // Cycles the text "..", "...", "." and repeats. At 333 ms per step, one full cycle
                // takes about one second.
                switch (i) {
                    case 1:
                        msg = "..";
                        i = 2;
                        break;
                    case 2:
                        msg = "...";
                        i = 3;
                        break;
                    case 3:
                        msg = ".";
                        i = 1;
                        break;
                    default:
                        break;

                }

                // Delivered to onHandleMessage, which puts msg.obj into textView.
                sendMessage (0, msg);
            }

        }
    }

    public void onLogin(View v) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Tells the JPush SDK this screen is in the foreground. onPause reports leaving before
        // super.onPause runs.
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        JPushInterface.onPause(this);
        super.onPause();
    }
}
