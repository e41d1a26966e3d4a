/*
 * Service that downloads the app's update package, shows progress in a custom notification and
 * hands the file to the system installer. onStart starts a worker thread running downloadRunnable;
 * the worker does the network and file work and reports each stage by sending an arg1 code to
 * handler, whose handleMessage updates the notification or installs on the handler's thread. A
 * package already saved at fileFullPathString with the server's length and this app's package name
 * is installed without downloading. onDestroy sets isCancle, which stops the copy loop and skips
 * installation.
 */
package com.renletra.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import com.renletra.activity.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.widget.RemoteViews;

import com.renletra.activity.CancleUpdate;
import com.renletra.main.R;
import com.renletra.util.Constants;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * 下载更新最新版本（apk）
 */
public class UpdateVersionService extends Service {
    private final String TAG = "UpdateVersionService";

    /**
     * Codes carried in Message.arg1, not in what, and dispatched by handler.
     */
    public static final int NOTIFY_MESSAGE = 10;
    public static final int NOTIFY_PROGRESS = 12;
    public static final int INSTALL = 13;
    public static final int FAILED = 14;
    public static final int UPDATE_IS_EXITS = 15;
    String fileFullPathString = "";

    private NotificationManager notificationManager = null;
    private Notification notification = null;

    /**
     * One id is used for every notify and cancel, so each update replaces the same notification.
     */
    public static final int NOTICE_ID = 1002;
    private Binder updateBinder = null;
    private boolean isCancle = false;
    /**
     * maxlen is the server's content length (-1 when the server sends none), total the bytes
     * written so far, and time the moment of the last progress message.
     */
    private int maxlen = 0;
    private int total = 0;
    private long time = 0;

    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case UPDATE_IS_EXITS:
                    File f = new File(fileFullPathString);
                    startInstall(f);
                    break;
                case NOTIFY_MESSAGE:
                    startDownload();
                    break;
                case NOTIFY_PROGRESS:
                    refreshProgress();
                    break;
                case INSTALL:
                    complete();
                    break;
                case FAILED:
                    downLoadFailed();
                    break;
           }
        }

    };

    private void startDownload () {
        // Runs on the handler's thread once the download begins: tapping the notification now
        // opens CancleUpdate, and the bar is reset to 0 of maxlen.
        Intent intent = new Intent(UpdateVersionService.this, CancleUpdate.class);
        PendingIntent cancleIntent = PendingIntent.getActivity(
                UpdateVersionService.this, 0, intent, 0);
        notification.contentIntent = cancleIntent;
        notification.contentView.setTextViewText(R.id.titleText, getText(R.string.update_notification_title) + "0%");
        Log.d(TAG,"max:"+maxlen);
        // Starts the 500 ms window that the copy loop checks before sending each progress message.
        time = System.currentTimeMillis();

        notification.contentView.setProgressBar(R.id.updateBar,maxlen,0,false);
        notificationManager.notify(NOTICE_ID, notification);
    }

    private void refreshProgress() {
        // Float division avoids integer truncation to 0; for example total 512000 of maxlen
        // 2048000 gives 0.25, shown as 25%.
        int percent = (int) (((float) total / maxlen) * 100);

        Log.d(TAG,"当前下载:"+total);
        Log.d(TAG,"下载百分比:"+percent);
        notification.contentView.setTextViewText(R.id.titleText, "" + getText(R.string.update_notification_title) + percent + "%");
        notification.contentView.setProgressBar(R.id.updateBar,maxlen,total,false);
        notificationManager.notify(NOTICE_ID, notification);
    }

    private void downLoadFailed(){
        // Failure switches to the done icon and a plain text message, then ends the service.
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.setLatestEventInfo(getApplicationContext(), "住朋帮",  "下载失败，请重试。", PendingIntent.getActivity(getApplicationContext(), 0, null, 0));
        notificationManager.notify(NOTICE_ID, notification);
        stopSelf();
    }

    private void complete() {
        PendingIntent itPending = null;
        File file = new File(fileFullPathString);
        // The finished file is checked before it is offered; a file that is not this app's package
        // is deleted and reported as a failure.
        if(!isUpdatePackage(file)) {
            file.delete();
            downLoadFailed();
            return;
        }
        if(file.exists()) {
            Intent it = new Intent();
            it.setAction("android.intent.action.VIEW");
            it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            itPending = PendingIntent.getActivity(getApplicationContext(), 0, it,0);
        } else {
            itPending  = PendingIntent.getActivity(getApplicationContext(), 0, null, 0);
        }
        notification.icon = android.R.drawable.stat_sys_download_done;
        notification.setLatestEventInfo(getApplicationContext(), "住朋帮", "下载完成,点击可进行安装更新", itPending);
        notificationManager.notify(NOTICE_ID, notification);

        // startInstall repeats the check, opens the installer and cancels the notification posted
        // just above.
        startInstall(file);

        stopSelf(); //停止自己
    }

    private boolean isUpdatePackage(File file) {
        if (file == null || !file.exists()) {
            return false;
        }
        // getPackageArchiveInfo returns null for a file it cannot read as a package, so truncated
        // or non-package downloads fail this test, as do packages of other apps.
        PackageInfo info = getPackageManager().getPackageArchiveInfo(file.getAbsolutePath(), 0);
        return info != null && getPackageName().equals(info.packageName);
    }

    private void startInstall(File file) {
        if(!isUpdatePackage(file)) {
            file.delete();
            downLoadFailed();
            return;
        }
        Intent it = new Intent();
        it.setAction("android.intent.action.VIEW");
        it.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because the activity is started from a service context rather than
        // from an activity.
        it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(it);

        notificationManager.cancel(NOTICE_ID);
        stopSelf(); //停止自己
    }

    private Runnable downloadRunnable = new Runnable() {
        @Override
        public void run() {
            String path ;
            try {
                // The download address comes from the update_app_url string resource.
                path = getResources().getString(R.string.update_app_url);
            } catch (Exception e) {
                path = getResources().getString(R.string.update_app_url);
            }

            HttpURLConnection con = null;
            try {
                createFolder();
                File file = new File(fileFullPathString);
                URL url = new URL(path);
                con = (HttpURLConnection) url.openConnection();
                con.setConnectTimeout(20000);

                // getContentLength returns -1 when the length is unknown, which never equals an
                // existing file's length, so such a file is downloaded again.
                maxlen = con.getContentLength();
                // 已下载完整的安装包则直接安装
                if(file.exists()) {
                    if(maxlen==file.length() && isUpdatePackage(file)){
                        con.disconnect();
                        sendMessage(UPDATE_IS_EXITS);
                        return;
                    }
                    Log.i(TAG,String.valueOf(file.length()));
                }

                //开启通知
                sendMessage(NOTIFY_MESSAGE);

                //开始下载
                InputStream in = con.getInputStream();
                // The stream is not opened in append mode, so any earlier file at the same path is
                // overwritten from the start.
                FileOutputStream out = new FileOutputStream(file);
                BufferedInputStream bin = new BufferedInputStream(in);
                byte[] buffer = new byte[1024];
                int len = 0;
                while( (len=bin.read(buffer))!=-1) {
                    if(isCancle)
                        break;
                    out.write(buffer,0,len);
                    total += len;

                    // Progress messages go out at most once per 500 ms, so the handler is not
                    // asked to redraw the notification for every 1 KB chunk.
                    if(System.currentTimeMillis()-time>500){
                        time=System.currentTimeMillis();
                        sendMessage(NOTIFY_PROGRESS);
                    }
                }
                out.close();
                bin.close();
                in.close();
                con.disconnect();

                // A cancelled copy keeps whatever was written and sends no INSTALL message.
                if(isCancle) {
                    return;
                }

                sendMessage(INSTALL);
            } catch (Exception e) {
                e.printStackTrace();
                UpdateVersionService.this.sendMessage(FAILED);
            } finally{
                if(con != null){
                    con.disconnect();
                }
            }
        }
    };


    /**
     * Copies the string, percent-encoding each run of characters above code 255 with URLEncoder in
     * the given encoding and leaving characters up to 255 untouched; for "a", two Chinese
     * characters, then "b", only the two-character run is encoded, between the plain a and b.
     */
    public static String encodeURL(String url, String encoding) throws UnsupportedEncodingException {
        StringBuilder buf = new StringBuilder();
        StringBuilder asciiBuf = new StringBuilder();
        for (int i = 0; i < url.length(); i++) {
            char ch = url.charAt(i);
            if (ch > 255) {
                asciiBuf.append(ch);
            }
            else{
                if (asciiBuf.length() != 0) {
                    buf.append(URLEncoder.encode(asciiBuf.toString(), encoding));
                    asciiBuf.delete(0, asciiBuf.length());
                }
                buf.append(ch);
            }
        }
        // Encodes a run that reaches the end of the string.
        if (asciiBuf.length() != 0) {
            buf.append(URLEncoder.encode(asciiBuf.toString(), encoding));
        }
        return buf.toString();
    }

    public static void createFolder() {
        // Creates the cache directory the package is saved into; failures are ignored, so a
        // missing directory shows up later when the output stream cannot be opened.
        File dir = new File(Constants.getImageCacheDir());
        try {
            if (!dir.exists()) {
                dir.mkdirs();
            }
        } catch (Exception e) {
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return updateBinder;
    }
    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        notification = new Notification(android.R.drawable.stat_sys_download,
                "更新下载中", System.currentTimeMillis());

        RemoteViews contentView = new RemoteViews(getPackageName(),
                R.layout.m_update_notificaton);
        notification.contentView = contentView;
        Intent intent = new Intent(UpdateVersionService.this, TabActivity.class);
        PendingIntent contentIntent = PendingIntent.getActivity(
                UpdateVersionService.this, 0, intent, 0);
        notification.contentIntent = contentIntent;
        notificationManager.notify(NOTICE_ID, notification);
        // The package path is fixed, so every run reuses and overwrites the same file.
        fileFullPathString = Constants.getImageCacheDir() + "/zpb.apk";
        isCancle = false;
    }

    @Override
    public void onStart(Intent intent, int startId) {
        // The download runs off the main thread; each start command begins its own thread.
        new Thread(downloadRunnable).start();
    }

    @Override
    public void onDestroy() {
        // The worker reads isCancle between chunks, so destroying the service stops the copy after
        // the current chunk.
        isCancle = true;
        super.onDestroy();
    }


    private void sendMessage(int index){
        Message msg = handler.obtainMessage();
        msg.arg1 = index;
        handler.sendMessage(msg);
    }
}
