/*
 * Runs the app's background work under Robolectric and checks what the shadows record: settings
 * and the city table read back on a fresh application start, update-service starts, stops and
 * notifications, location results written onto the application, receiver handling of broadcasts,
 * and URIs from the file provider. setUp loads StandIn data and marks the home screen's city offer
 * as already shown, and tearDown stops StandIn, so every test begins from that state. restart
 * makes a second application on the first one's base context, so both see the same preferences and
 * databases. notice and runUntilStopped poll with Host.run between checks, and started checks
 * which service an intent targets.
 */
package com.renletra.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.LocationManagerProxy;
import com.baidu.mobstat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.renletra.application.ZPBApplication;
import com.renletra.db.CityDB;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.model.City;
import com.renletra.service.LocalService;
import com.renletra.service.UpdateVersionService;
import com.renletra.standin.StandIn;
import com.renletra.util.AppInfo;
import com.renletra.util.Constants;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's jobs that run without a screen of their own: the application's start,
 * the update download, the location service, the push and logout receivers, the network-state
 * receiver and the new app's file provider, each run as the host runs it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    /**
     * 86,400,000 ms; because the last factor is a long, DAY is a long, and so are 6 * DAY, 8 * DAY
     * and their differences from System.currentTimeMillis.
     */
    private static final long DAY = 24 * 60 * 60 * 1000L;

    /**
     * The application Robolectric made for this test; settings written through it are the ones
     * each restart instance reads, because they share its base context.
     */
    private ZPBApplication app;

    /**
     * StandIn.start runs before anything launches, so screens find the data from
     * stubs/server/data.json; Host.allowActivityGroups also comes before any launch, because
     * several tests reach child screens through TabActivity's LocalActivityManager.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        // The cast holds only while the manifest names ZPBApplication as the application;
        // otherwise every test fails here with a ClassCastException.
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // as an earlier start leaves it: the home screen has already offered the city choice
        AppInfo.setSettingToSharedPreferences(app, "home", false);
    }

    /**
     * Runs after every test, pass or fail, so the next setUp starts StandIn again from the data
     * file.
     */
    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /** The next start of the process, as the host makes and starts the application. */
    private ZPBApplication restart() throws Exception {
        // A new ZPBApplication attached to app's base context, so it reads the same
        // SharedPreferences and databases; it is a different object from app.
        ZPBApplication next = (ZPBApplication) Instrumentation.newApplication(ZPBApplication.class, app.getBaseContext());
        // Only onCreate does the work the assertions check, such as reading settings back and
        // aging the city table; without this call the new instance keeps its field defaults.
        new Instrumentation().callApplicationOnCreate(next);
        return next;
    }

    /** Lets the app run until one of the old app's notice dialogs shows the text, and returns it. */
    private static Dialog notice(String text) throws Exception {
        // At most 100 rounds with Host.run(100) between them; if no dialog matches by then, the
        // AssertionError names the text sought.
        for (int i = 0; i < 100; i++) {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                // Dialogs without the TitleView_title view get a null title and are skipped, so
                // only the app's notice layout counts.
                TextView title = (TextView) d.findViewById(R.id.TitleView_title);
                TextView message = (TextView) d.findViewById(R.id.TextView);
                // getShownDialogs keeps every dialog shown so far, so isShowing rules out ones
                // already dismissed; title and message are joined with a newline, so one search
                // string can span both, as the second update test does.
                if (d.isShowing() && title != null && (title.getText() + "\n" + message.getText()).contains(text)) {
                    return d;
                }
            }
            Host.run(100);
        }
        throw new AssertionError("no dialog shows " + text);
    }

    /**
     * Asserts that the intent targets the given class and returns it, so a service can be built
     * from the very intent the app started.
     */
    private static Intent started(Intent intent, Class<?> service) {
        assertEquals(service.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Polls until the service has called stopSelf, for at most 100 rounds of Host.run(100); unlike
     * notice it returns quietly on timeout and leaves the later assertions to fail.
     */
    private static void runUntilStopped(ServiceController<?> service) throws Exception {
        for (int i = 0; i < 100 && !shadowOf(service.get()).isStoppedBySelf(); i++) {
            Host.run(100);
        }
    }

    @Test
    public void startUpSetsUpTheAppAndRestoresTheSettingsOfTheLastRun() throws Exception {
        // the first start found no settings: the code's defaults
        assertEquals("1.0", app.appVersion);
        assertEquals(1, app.city.getCityId());
        assertEquals("南宁", app.city.getCityName());
        // The first start writes a positive creation date; the next test ages this value to decide
        // when the city table is cleared.
        assertTrue(AppInfo.getSettingFromSharedPreferences(app, "city_created_date", 0L) > 0);
        assertEquals("official", StatService.getAppChannel());
        assertTrue(JPushInterface.isInitialized());
        assertTrue(ImageLoader.getInstance().isInited());
        assertEquals(4, AppInfo.netWorkdType);
        assertTrue(AppInfo.downLoadImageOrNot());
        assertFalse(app.isLogined());

        // a login and a chosen city, kept in the settings as the app keeps them
        shadowOf(app.getSystemService(TelephonyManager.class)).setDeviceId("860000000000001");
        app.userInfo.setUid("7");
        app.userInfo.setToken("t0k3n");
        app.userInfo.setTelephone("13800000001");
        app.userInfo.setNetName("小王");
        // saveUserInfo keeps the user fields where the next start reads them; the city goes
        // straight into the settings, its id as the string "2", which the next start turns into
        // the int 2.
        app.saveUserInfo();
        AppInfo.setSettingToSharedPreferences(app, "cityId", "2");
        AppInfo.setSettingToSharedPreferences(app, "cityName", "柳州");

        // next shares app's base context, so it reads back what was written above.
        ZPBApplication next = restart();
        assertEquals("860000000000001", next.imei);
        assertEquals(2, next.city.getCityId());
        assertEquals("柳州", next.city.getCityName());
        assertTrue(next.isLogined());
        assertEquals("13800000001", next.getPassportName());
        // userInfo2 is a static field, reached through the class rather than through next.
        assertEquals("小王", ZPBApplication.userInfo2.getNetName());
        assertEquals("7", ZPBApplication.userInfo2.getUid());
    }

    @Test
    public void theCachedCityTableIsClearedOnceSevenDaysHavePassed() throws Exception {
        City a = new City();
        a.setCityId(1);
        a.setCityName("南宁");
        City b = new City();
        b.setCityId(2);
        b.setCityName("柳州");
        new CityDB(app).saveCity(new ArrayList<City>(Arrays.asList(a, b)));

        // Six days old: the restart keeps both rows and leaves the date untouched.
        long sixDaysAgo = System.currentTimeMillis() - 6 * DAY;
        AppInfo.setSettingToSharedPreferences(app, "city_created_date", sixDaysAgo);
        // The returned instance is unused; a CityDB on app opens the same database that this start
        // may have cleared.
        restart();
        assertEquals(2, new CityDB(app).loadCityList().size());
        assertEquals(Long.valueOf(sixDaysAgo), AppInfo.getSettingFromSharedPreferences(app, "city_created_date", 0L));

        // Eight days old: the restart empties the table and writes a new date, checked as newer
        // than one day ago.
        AppInfo.setSettingToSharedPreferences(app, "city_created_date", System.currentTimeMillis() - 8 * DAY);
        restart();
        assertEquals(0, new CityDB(app).loadCityList().size());
        assertTrue(AppInfo.getSettingFromSharedPreferences(app, "city_created_date", 0L) > System.currentTimeMillis() - DAY);
    }

    @Test
    public void theHomeScreenOffersANewerVersionAndTheServiceDownloadsAndInstallsIt() throws Exception {
        // a newer version on the stand-in, its package being this app's own
        StandIn.store().table("version").add(new JSONObject()
                .put("zygwVersion", "2.1.0").put("zygwVersionNote", "修复了若干问题").put("apk", app.getPackageCodePath()));
        // The home screen checks for a version when it starts; notice matches the offer by the
        // version note.
        Host.launch(new Intent(app, TabActivity.class));
        Dialog offer = notice("修复了若干问题");
        assertTrue(((TextView) offer.findViewById(R.id.TitleView_title)).getText().toString().contains("发现新版本"));
        // In this dialog the right button confirms.
        offer.findViewById(R.id.Button_right).performClick(); // 确定

        // Robolectric records service starts instead of running them, so the service is built by
        // hand from the recorded intent; create alone is enough to post the progress notification
        // checked next.
        ServiceController<UpdateVersionService> service = Robolectric.buildService(UpdateVersionService.class,
                started(shadowOf(app).getNextStartedService(), UpdateVersionService.class)).create();
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        Notification progress = shadowOf(notices).getNotification(UpdateVersionService.NOTICE_ID);
        // Tapping the progress notification opens TabActivity, read from the intent saved in its
        // PendingIntent.
        assertEquals(TabActivity.class.getName(),
                shadowOf(progress.contentIntent).getSavedIntent().getComponent().getClassName());

        // startCommand begins the download, and runUntilStopped waits for the service to call
        // stopSelf.
        service.startCommand(0, 1);
        runUntilStopped(service);
        File apk = new File(Constants.getImageCacheDir(), "zpb.apk");
        // The file in the image cache dir must equal the APK named on the server, byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(app.getPackageCodePath()).toPath()), Files.readAllBytes(apk.toPath()));
        // Data and type must both be present, which Intent keeps only when they are set together,
        // since setData and setType each clear the other.
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(Uri.fromFile(apk), install.getData());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The progress notification is removed once the install is started.
        assertNull(shadowOf(notices).getNotification(UpdateVersionService.NOTICE_ID));
    }

    @Test
    public void theOtherUpdateOffersStartTheSameServiceAndAFailedDownloadSaysSo() throws Exception {
        // 我的 › 更多 › 检查更新: the stand-in's newest version names no package to download
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        // The home screen's offer shows on every launch and is dismissed first; in this dialog the
        // left button reads 取消.
        notice("发现新版本").findViewById(R.id.Button_left).performClick(); // the home screen's offer: 取消
        tabs.findViewById(R.id.radio_button3).performClick();
        Host.run(100);
        // The 更多 row lives in the 我的 tab's child screen; Host.next returns the screen it starts.
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_more).performClick();
        Activity more = Host.next(1000);
        ((ViewGroup) more.findViewById(R.id.tv_oldVersion).getParent()).getChildAt(0).performClick();
        // The search text spans title and message: the question is matched in one and the version
        // note in the other.
        notice("是否下载并安装新版本？\n优化了找房体验").findViewById(R.id.Button_right).performClick();
        Intent intent = started(shadowOf(app).getNextStartedService(), UpdateVersionService.class);

        // With no package named, the download fails, and the service still stops itself.
        ServiceController<UpdateVersionService> service = Robolectric.buildService(UpdateVersionService.class, intent).create().startCommand(0, 1);
        runUntilStopped(service);
        Notification failed = shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(UpdateVersionService.NOTICE_ID);
        // The failure is shown on the same notification id, read back from the notification's text
        // extra.
        assertEquals("下载失败，请重试。", failed.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Destroyed so this service does not overlap the next part of the test.
        service.destroy();

        // the other old version's 更多 screen starts it with the application's update intent too
        Activity other = Host.launch(new Intent(app, MoreActivity.class));
        other.findViewById(R.id.btn_more_update).performClick();
        // Here the left button reads 确定, unlike the home screen's offer.
        notice("发现新版本").findViewById(R.id.Button_left).performClick(); // 确定
        // filterEquals compares action, data, type, component and categories, not extras, so this
        // checks the start used the same kind of intent as updateIntent.
        assertTrue(app.updateIntent.filterEquals(shadowOf(app).getNextStartedService()));
    }

    @Test
    public void aDownloadAlreadyRunningIsNotStartedAgain() throws Exception {
        Host.launch(new Intent(app, TabActivity.class));
        Dialog offer = notice("发现新版本");
        // meanwhile a download started from another screen runs, as the system lists it
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, UpdateVersionService.class);
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Arrays.asList(running));
        offer.findViewById(R.id.Button_right).performClick(); // 确定
        // Null means no service start was recorded after the confirm.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void cancellingTheUpdateStopsTheServiceAndRemovesItsNotification() throws Exception {
        // create with updateIntent posts the notification that cancelling must remove.
        ServiceController<UpdateVersionService> service = Robolectric.buildService(UpdateVersionService.class, app.updateIntent).create();
        NotificationManager notices = app.getSystemService(NotificationManager.class);
        assertTrue(shadowOf(notices).getNotification(UpdateVersionService.NOTICE_ID) != null);

        // the download's notification opens CancleUpdate
        Activity cancel = Host.launch(new Intent(app, CancleUpdate.class));
        // The left button confirms the cancel here.
        notice("确定取消下载更新么？").findViewById(R.id.Button_left).performClick(); // 确定
        // The stop is recorded with an intent equal to updateIntent; the shadow only records it,
        // so the test destroys the service itself.
        assertTrue(app.updateIntent.filterEquals(shadowOf(app).getNextStoppedService()));
        assertNull(shadowOf(notices).getNotification(UpdateVersionService.NOTICE_ID));
        assertTrue(cancel.isFinishing());
        service.destroy();
    }

    @Test
    public void theListScreenStartsTheLocationServiceWhichFillsThePositionUntilTheAppStopsIt() throws Exception {
        // The location is set before launch, so the service finds it as soon as it starts.
        LocationManagerProxy.setDeviceLocation(22.817, 108.366, "南宁市青秀区民族大道");
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.Button_rightbutton).performClick(); // 周边
        assertTrue(Host.next(1000) instanceof BoundingListActivity);
        // isLocating is already set when the list screen opens, before the service runs.
        assertTrue(app.isLocating);

        ServiceController<LocalService> service = Robolectric.buildService(LocalService.class,
                started(shadowOf(app).getNextStartedService(), LocalService.class)).create().startCommand(0, 1);
        // 200 ms lets the fix arrive; it is written onto the application and isLocating is
        // cleared.
        Host.run(200);
        assertEquals(22.817, app.latitude, 1e-9);
        assertEquals(108.366, app.longitude, 1e-9);
        assertEquals("南宁市青秀区民族大道", app.positionDesc);
        assertFalse(app.isLocating);
        Host.run(600); // the screen's wait for the fix ends, and the list it then loads comes in within this test
        // Waits up to 5000 ms until no dialog is showing, so the list load started by the screen
        // ends within this test.
        Host.until(5000, () -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        // stopLocalService records a stop whose intent must target LocalService.
        app.stopLocalService(); // as extiAll stops it before the process ends
        started(shadowOf(app).getNextStoppedService(), LocalService.class);
        service.destroy();
    }

    @Test
    public void thePushReceiverTakesEachJPushActionDeclaredForIt() throws Exception {
        String[] actions = { JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.ACTION_MESSAGE_RECEIVED,
            JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.ACTION_NOTIFICATION_OPENED };
        for (String action : actions) {
            // The category is the package name, matching the receiver's filter; all four intents
            // carry every extra, and each action reads only its own.
            app.sendBroadcast(new Intent(action).addCategory(app.getPackageName())
                    .putExtra(JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970a8c")
                    .putExtra(JPushInterface.EXTRA_MESSAGE, "房源已刷新")
                    .putExtra("cn.jpush.android.EXTRA", "{\"id\":5,\"type\":\"1\"}")
                    .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "降价通知")
                    .putExtra("cn.jpush.android.ALERT", "翡翠花园降价了"));
        }
        // Idling the main looper delivers the broadcasts before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPush")) {
            logged.add(item.msg);
        }
        // containsAll ignores order and other lines, and logged.toString puts the actual log into
        // the failure message.
        assertTrue(logged.toString(), logged.containsAll(Arrays.asList("接收Registration Id : 1a0018970a8c",
                "接收到推送下来的自定义消息: 房源已刷新", "接收到推送下来的通知", "用户点击打开了通知")));
    }

    @Test
    public void publishingWhenLoggedOutBroadcastsTheLogoutWhichOpensTheLoginScreen() throws Exception {
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        // No login has been saved here, so publishing is expected to broadcast the logout.
        tabs.findViewById(R.id.radio_button2).performClick(); // 发布
        Host.run(100);
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_newhouses).performClick();
        // The logout opens LoginActivity and leaves the toast asking for a new login.
        assertTrue(Host.next(1000) instanceof LoginActivity);
        assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void whileTheTabsLiveAConnectivityChangeSetsTheNetworkTypeAndThePicturePolicy() throws Exception {
        // setup runs the full lifecycle, during which the tabs register their connectivity
        // receiver.
        ActivityController<TabActivity> tabs = Robolectric.buildActivity(TabActivity.class).setup();
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Mobile and Wi-Fi both disconnected: the receiver sets type 0 and pictures come from
        // cache only.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_MOBILE, 0, false, NetworkInfo.State.DISCONNECTED));
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, AppInfo.netWorkdType);
        assertFalse(AppInfo.downLoadImageOrNot()); // only cached pictures

        // Wi-Fi connected gives type 3 and pictures are downloaded again.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppInfo.netWorkdType);
        assertTrue(AppInfo.downLoadImageOrNot());

        // the tabs gone, the receiver is too
        tabs.pause().stop().destroy();
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, false, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, AppInfo.netWorkdType);
    }

    @Test
    public void theFileProviderHandsOutAContentUriForACameraShot() throws Exception {
        // Nine bytes written to the file, the size the provider's query must report.
        byte[] jpeg = { (byte) 0xFF, (byte) 0xD8, (byte) 0xFF, (byte) 0xE0, 1, 2, 3, (byte) 0xFF, (byte) 0xD9 };
        File shot = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_20240501_101010.jpg");
        shot.getParentFile().mkdirs();
        Files.write(shot.toPath(), jpeg);

        // The authority must match the manifest's provider; the external storage root maps to
        // rc_external_path, so the file's path below the root follows it.
        Uri uri = FileProvider.getUriForFile(app, "com.renletra.main.FileProvider", shot);
        assertEquals("content://com.renletra.main.FileProvider/rc_external_path/DCIM/Camera/IMG_20240501_101010.jpg", uri.toString());
        // The type comes from the .jpg extension.
        assertEquals("image/jpeg", app.getContentResolver().getType(uri));
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor c = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(c.moveToFirst());
            // FileProvider's query answers with the display name and the size in bytes.
            assertEquals(shot.getName(), c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(jpeg.length, c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }
}
