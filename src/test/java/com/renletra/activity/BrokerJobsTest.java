package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.standin.StandIn;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.CountDownLatch;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The second-hand broker's jobs (issue 11): from 我的 › 二手房 and the publish tab, the broker
 * account, the listings, the entrusted houses, the refresh plans and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {

    private ZPBApplication app;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** The device's media store, which the camera intent asks for the file the picture goes to. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /** The 我的 tab, signed in through its login screen. */
    private MySiteActivity signIn(String passport, String password) throws Exception {
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        tabs.findViewById(R.id.radio_button3).performClick();
        MySiteActivity site = (MySiteActivity) tabs.getLocalActivityManager().getCurrentActivity();
        shadowOf(app).clearNextStartedActivities(); // the city list the home tab opens on a first start
        site.findViewById(R.id.layout_passport).performClick();
        Activity login = Host.next(1000);
        type(login, R.id.edit_passport_username, passport);
        type(login, R.id.edit_passport_password, password);
        click(login, "登录");
        for (int i = 0; i < 100 && !login.isFinishing(); i++) {
            Host.run(50);
        }
        assertTrue(login.isFinishing());
        return site;
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the text: the view that shows it, or the row holding it that takes the tap. */
    private static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertTrue(text, v != null);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text) && view.isShown()) {
            return view;
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                View v = find(((android.view.ViewGroup) view).getChildAt(i), text);
                if (v != null) {
                    return v;
                }
            }
        }
        return null;
    }

    /** Picks a row of the open popup list. */
    private static void pickInPopup(int position) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a button of the open popup menu. */
    private static void popupButton(int id) {
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Lets the screen's loading finish: the app's queued AsyncTasks, then its progress dialog. */
    private static void settle() throws Exception {
        CountDownLatch tasks = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasks::countDown);
        for (int i = 0; i < 200 && (tasks.getCount() > 0 || loading()); i++) {
            Host.run(50);
        }
        Host.run(50);
    }

    private static boolean loading() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** Picks a row of a list screen. */
    private static void pick(AdapterView<?> list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    private static void back(Activity caller, Activity child) {
        assertTrue(child.isFinishing());
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the camera the screen opened: a picture at the file it asked for. */
    private static Intent shoot(Activity a) throws Exception {
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(new File(out.getPath()))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return camera;
    }

    private static JSONObject user(String uid) {
        return StandIn.store().find("user", "uid", uid);
    }

    @Test
    public void a19OpensTheAccountAndAppliesForBrokerService() throws Exception {
        MySiteActivity site = signIn("13900000002", "654321");
        site.findViewById(R.id.layout_shh).performClick();
        Activity open = Host.next(3000);
        assertTrue(open instanceof ESFLoginActivity);
        settle();
        type(open, R.id.et_apply_jjr_name, "李女士");
        type(open, R.id.et_apply_jjr_phone, "13900000002");
        click(open, "开通");
        assertEquals("请选择一个发布城市", ShadowToast.getTextOfLatestToast());
        click(open, "发布城市");
        pickInPopup(0);
        assertEquals("合肥", ((TextView) open.findViewById(R.id.txt_esf_website)).getText().toString());
        click(open, "开通");
        settle();
        assertEquals("二手房个人用户账户申请成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
        assertEquals("1", user("1002").getString("isESF"));

        // the account open, 二手房 offers to apply for broker service
        site.findViewById(R.id.layout_shh).performClick();
        Activity applyFor = Host.next(3000);
        assertTrue(applyFor instanceof ApplyForActivity);
        applyFor.findViewById(R.id.btn_submit).performClick();
        Activity apply = Host.next(1000);
        assertTrue(apply instanceof ApplyZPBserviceActivity);
        settle();
        click(apply, "提交申请");
        assertEquals("请上传您的头像", ShadowToast.getTextOfLatestToast());
        android.widget.GridView avatars = (android.widget.GridView) apply.findViewById(R.id.GridView_img_avater2);
        avatars.getAdapter().getView(0, null, avatars).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_takephoto);
        Intent camera = shoot(apply);
        Intent crop = shadowOf(apply).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, null);
        assertEquals(1, ((com.renletra.adapter.HousesSourceAdapter) avatars.getAdapter()).getDataCount());
        type(apply, R.id.et_apply_jjr_name, "李女士");
        type(apply, R.id.et_apply_jjr_phone, "13900000002");
        click(apply, "所属站点");
        pickInPopup(0);
        click(apply, "所属公司");
        Activity companies = Host.next(1000);
        settle();
        pick((ListView) companies.findViewById(android.R.id.list), 2);
        companies.findViewById(R.id.Button_rightbutton).performClick();
        back(apply, companies);
        assertEquals("乐家地产", ((TextView) apply.findViewById(R.id.txt_esf_company)).getText().toString());
        click(apply, "服务区域");
        Activity districts = Host.next(1000);
        settle();
        pick((ListView) districts.findViewById(R.id.list1), 0);
        Activity streets = Host.next(1000);
        settle();
        pick((ListView) streets.findViewById(R.id.list2), 1);
        streets.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        back(districts, streets);
        back(apply, districts);
        assertEquals("蜀山区  琥珀山庄", ((TextView) apply.findViewById(R.id.txt_esf_area)).getText().toString());
        click(apply, "提交申请");
        Activity sent = Host.next(5000);
        assertTrue(sent instanceof ApplySucceedButAuditNOpassActivity);
        assertTrue(Host.texts(sent).contains("申请成功"));
        JSONObject me = user("1002");
        assertEquals("5", me.getString("isESF"));
        assertEquals("2", me.getString("intermediaryid"));
        assertEquals("10102", me.getString("areaid"));
        assertTrue(me.getString("avatar").startsWith("upload/agentavatar/"));

        // pending: 二手房 shows the notice; granted by the site: the broker's home
        site.findViewById(R.id.layout_shh).performClick();
        Activity pending = Host.next(3000);
        assertTrue(pending instanceof ApplySucceedButAuditNOpassActivity);
        me.put("isESF", "2");
        site.findViewById(R.id.layout_shh).performClick();
        assertTrue(Host.next(3000) instanceof JHomeActivity);
    }
}
