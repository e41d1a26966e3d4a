package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AutoCompleteTextView;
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
 * The second-hand broker's jobs: from 我的 › 二手房 and the publish tab, the broker
 * account, the listings, the entrusted houses, the refresh plans and the profile.
 */
@RunWith(RobolectricTestRunner.class)
public class BrokerJobsTest {

    /**
     * The application, used as the Context for launch intents and as the holder of the
     * started-activity records that shadowOf(app) clears.
     */
    private ZPBApplication app;
    /**
     * Set only by signIn (and so by brokerHome); tests that switch bottom tabs rely on one of
     * those having run first.
     */
    private TabActivity tabs;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // Registers Host.MediaScanner under MediaStore.AUTHORITY so code that reaches the media
        // provider while handling pictures has a provider to talk to.
        Robolectric.setupContentProvider(Host.MediaScanner.class, MediaStore.AUTHORITY);
    }


    @After
    public void tearDown() throws Exception {
        // Paired with StandIn.start in setUp, so every test begins from the same data file rather
        // than from records an earlier test added or changed.
        StandIn.stop();
    }

    /** The 我的 tab, signed in through its login screen. */
    private MySiteActivity signIn(String passport, String password) throws Exception {
        // The tab host is launched fresh on each call; the fourth radio button switches it to the
        // child activity read back as the 我的 screen.
        tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
        tabs.findViewById(R.id.radio_button3).performClick();
        MySiteActivity site = (MySiteActivity) tabs.getLocalActivityManager().getCurrentActivity();
        shadowOf(app).clearNextStartedActivities(); // the city list the home tab opens on a first start
        site.findViewById(R.id.layout_passport).performClick();
        // The passport row starts the login screen; its fields are filled with setText, not key by
        // key.
        Activity login = Host.next(1000);
        type(login, R.id.edit_passport_username, passport);
        type(login, R.id.edit_passport_password, password);
        click(login, "登录");
        // Sign-in counts as done once the login screen finishes within 5 s; the 我的 screen returned
        // stays the tab's current child, so tests can tap its rows again later.
        assertTrue(Host.until(5000, login::isFinishing));
        return site;
    }

    /**
     * setText runs any TextWatcher on the field, but no key events or input method are involved.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Taps the text: the view that shows it, or the row holding it that takes the tap. */
    private static void click(Activity a, String text) {
        // Searches from the activity window's decor view, so popups and dialogs, which have their
        // own windows, are not searched; clickInDialog covers dialogs.
        click(a.getWindow().getDecorView(), text);
    }

    private static void click(View root, String text) {
        // find returns the first visible TextView whose whole text equals the argument, in
        // depth-first order; the assertion message is the text itself, so a failure names what was
        // not found.
        View v = find(root, text);
        assertTrue(text, v != null);
        // Climbs from the label to the nearest clickable ancestor, as a finger on a row's label
        // lands on the row; the climb also stops at the root.
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    /** Taps a button of the dialog open over the screen. */
    private static void clickInDialog(String text) {
        // Only the most recent dialog ShadowDialog recorded is searched, so the button must belong
        // to the dialog opened last.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text);
    }

    /** A row of a list as it shows (position counted with the list's header). */
    private static View row(ListView list, int position) {
        // getChildAt counts only attached rows from the first visible one: position 10 with first
        // visible position 3 reads child 7.
        View v = list.getChildAt(position - list.getFirstVisiblePosition());
        // When that row is not attached (scrolled away or not yet laid out), a detached copy is
        // built from the adapter, so only listeners the adapter set on its views react to taps on
        // it.
        return v != null ? v : list.getAdapter().getView(position, null, list);
    }

    /** The row of a list that shows the text. */
    private static View row(ListView list, String text) {
        // Scans every adapter position with throwaway views, so rows off screen match too; the row
        // returned for the first match is the on-screen one when there is one.
        for (int p = 0; p < list.getAdapter().getCount(); p++) {
            if (has(list.getAdapter().getView(p, null, list), text)) {
                return row(list, p);
            }
        }
        // No row shows the text: fails with the text as the message.
        throw new AssertionError(text);
    }

    /**
     * Unlike find, this ignores visibility, because views freshly built by getView have no parent
     * and so never report isShown.
     */
    private static boolean has(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        // The instanceof test sits in the loop condition, so a leaf view ends the loop at once
        // without a cast.
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            if (has(((android.view.ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /** Pulls a list down past its header and lets go, as a finger refreshes it. */
    private static void pull(ListView list) {
        // One gesture that shares the down time t: down at y 10, a move 10 ms later to y 610 and
        // the lift at 20 ms, a 600-pixel drag in all.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 610, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 610, 0));
    }

    /**
     * Only shown views match, so a label with the same text inside a hidden layout is passed over;
     * children are tried in order and the first hit wins.
     */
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
        // Reads the newest popup the shadow application recorded; its content must hold a ListView
        // with id listview.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView().findViewById(R.id.listview);
        // The position is passed as both the position and the id of the item click, unlike pick,
        // which asks the adapter for the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Taps a button of the open popup menu. */
    private static void popupButton(int id) {
        // Taps a view by id in the newest popup; the id must be in that popup's content or
        // findViewById returns null.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** Lets the screen's loading finish: the app's queued AsyncTasks, then its progress dialog. */
    private static void settle() throws Exception {
        // A runnable posted to the serial executor runs only after every task already queued
        // there, so the latch opening means those tasks have run; tasks on other executors are not
        // waited for.
        CountDownLatch tasks = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(tasks::countDown);
        // Also waits until no progress dialog is showing. The boolean from Host.until is not
        // checked, so settle asserts nothing itself and the caller's next assertion shows whether
        // loading finished.
        Host.until(10000, () -> tasks.getCount() == 0 && !loading());
        // 50 ms more for work the finished tasks posted back to the main thread.
        Host.run(50);
    }

    private static boolean loading() {
        // Only the latest dialog is looked at, so a progress dialog covered by a newer dialog does
        // not count as loading.
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof ProgressDialog && d.isShowing();
    }

    /** Picks a row of a list screen. */
    private static void pick(AdapterView<?> list, int position) {
        // The item id comes from the adapter, so a listener that reads the id sees what a real tap
        // would give; the view passed is a fresh one from getView.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
    }

    /** Hands the result of a finished screen back to the screen that started it, as the system does. */
    private static void back(Activity caller, Activity child) {
        // A child that has not called finish fails here rather than handing back a result it never
        // set.
        assertTrue(child.isFinishing());
        // The result is matched to the request by the child's own starting intent and carries the
        // code and data the child set.
        shadowOf(caller).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Answers the camera the screen opened: a picture at the file it asked for. */
    private static Intent shoot(Activity a) throws Exception {
        // The next started activity must be the capture intent; the picture is written straight to
        // the path of its EXTRA_OUTPUT Uri, so that Uri must name a file.
        Intent camera = shadowOf(a).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri out = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (OutputStream o = new FileOutputStream(new File(out.getPath()))) {
            // A 64 by 48 JPEG at quality 90, enough for the screen to read and upload.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // RESULT_OK with null data, as a camera that wrote to EXTRA_OUTPUT answers; the intent is
        // returned so callers can tell it from the crop request started next.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
        return camera;
    }

    /** Answers the gallery the screen opened: a picture on the device. */
    private static void pickPicture(Activity a) throws Exception {
        Intent gallery = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, gallery.getAction());
        // The same house.jpg in the public Pictures folder is written on every call, so a second
        // pick in one test overwrites the first file.
        File picture = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "house.jpg");
        // Creates the Pictures folder in Robolectric's storage, which may not exist yet.
        picture.getParentFile().mkdirs();
        try (OutputStream o = new FileOutputStream(picture)) {
            Bitmap.createBitmap(80, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
        // The gallery answers with a file Uri as the intent's data, not with an extra.
        shadowOf(a).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
    }

    /** Turns a wheel by dragging it the given number of rows (up for more), as a finger does, and lets it settle. */
    private static void turn(ListView wheel, int rows) throws Exception {
        // Runs 100 ms first so the wheel is laid out and its first child has a height to measure
        // rows by.
        Host.run(100);
        // Drag from the wheel's centre; dy is negative for positive rows, so rows 3 with rows 40
        // px high give dy -120, a drag up by 120 px.
        float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = -rows * wheel.getChildAt(0).getHeight();
        long t = SystemClock.uptimeMillis();
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // Twenty moves 50 ms apart cover dy in equal steps, -6 px each for dy -120.
        for (int i = 1; i <= 20; i++) {
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        for (int i = 1; i <= 5; i++) { // held still before the finger lifts: no fling
            wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 100, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        }
        // The lift comes 100 ms after the last still move; the 300 ms that follow let the wheel
        // snap to a row.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1600, MotionEvent.ACTION_UP, x, y + dy, 0));
        Host.run(300);
    }

    /** The screen that the one before asked for, and how it answers: picks in a list, then its 确定 or 保存. */
    private static void chooseIn(Activity caller, Activity list, int listId, int... positions) throws Exception {
        // Settles first so the list's data has loaded before positions are picked.
        settle();
        for (int position : positions) {
            // Positions are picked in the order given, each as its own tap.
            pick((ListView) list.findViewById(listId), position);
        }
        // The title bar's right button confirms; the settle after it waits for any save the screen
        // makes before its result is handed to the caller, which must be the screen that started
        // the list.
        list.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        back(caller, list);
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static JSONObject user(String uid) {
        return StandIn.store().find("user", "uid", uid);
    }

    @Test
    public void opensTheAccountAndAppliesForBrokerService() throws Exception {
        // The test expects this account's record under uid 1002 and, from the checks that follow,
        // without the 二手房 service yet.
        MySiteActivity site = signIn("13900000002", "654321");
        // For this account the 二手房 row opens ESFLoginActivity, the screen that opens the account.
        site.findViewById(R.id.layout_shh).performClick();
        Activity open = Host.next(3000);
        assertTrue(open instanceof ESFLoginActivity);
        settle();
        type(open, R.id.et_apply_jjr_name, "李女士");
        type(open, R.id.et_apply_jjr_phone, "13900000002");
        click(open, "开通");
        // 开通 with no city chosen stops at validation with a toast before any request.
        assertEquals("请选择一个发布城市", ShadowToast.getTextOfLatestToast());
        click(open, "发布城市");
        // The first row of the city popup; the field then shows 合肥.
        pickInPopup(0);
        assertEquals("合肥", ((TextView) open.findViewById(R.id.txt_esf_website)).getText().toString());
        click(open, "开通");
        settle();
        assertEquals("二手房个人用户账户申请成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(open.isFinishing());
        // Opening the account sets isESF to "1" in the user record.
        assertEquals("1", user("1002").getString("isESF"));

        // the account open, 二手房 offers to apply for broker service
        site.findViewById(R.id.layout_shh).performClick();
        // With the account open, the same row now opens ApplyForActivity, whose submit button
        // leads on to the broker application.
        Activity applyFor = Host.next(3000);
        assertTrue(applyFor instanceof ApplyForActivity);
        applyFor.findViewById(R.id.btn_submit).performClick();
        Activity apply = Host.next(1000);
        assertTrue(apply instanceof ApplyZPBserviceActivity);
        settle();
        click(apply, "提交申请");
        // Submitting without an avatar is refused first, before the other fields are checked.
        assertEquals("请上传您的头像", ShadowToast.getTextOfLatestToast());
        android.widget.GridView avatars = (android.widget.GridView) apply.findViewById(R.id.GridView_img_avater2);
        // The first cell of the avatar grid opens the picture popup; after the photo, the screen
        // starts a crop request right away.
        avatars.getAdapter().getView(0, null, avatars).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_takephoto);
        Intent camera = shoot(apply);
        Intent crop = shadowOf(apply).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(apply).receiveResult(crop, Activity.RESULT_OK, null);
        // After the crop answers RESULT_OK, the grid's adapter holds one picture.
        assertEquals(1, ((com.renletra.adapter.HousesSourceAdapter) avatars.getAdapter()).getDataCount());
        type(apply, R.id.et_apply_jjr_name, "李女士");
        type(apply, R.id.et_apply_jjr_phone, "13900000002");
        click(apply, "所属站点");
        pickInPopup(0);
        click(apply, "所属公司");
        Activity companies = Host.next(1000);
        settle();
        // Row 2 of the company list is the one that shows 乐家地产 once chosen.
        pick((ListView) companies.findViewById(android.R.id.list), 2);
        companies.findViewById(R.id.Button_rightbutton).performClick();
        back(apply, companies);
        assertEquals("乐家地产", ((TextView) apply.findViewById(R.id.txt_esf_company)).getText().toString());
        click(apply, "服务区域");
        Activity districts = Host.next(1000);
        settle();
        // Picking a district starts the street screen; results unwind innermost first, streets to
        // districts, then districts to the application.
        pick((ListView) districts.findViewById(R.id.list1), 0);
        Activity streets = Host.next(1000);
        settle();
        pick((ListView) streets.findViewById(R.id.list2), 1);
        streets.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        back(districts, streets);
        back(apply, districts);
        // District and street are shown joined by two spaces.
        assertEquals("蜀山区  琥珀山庄", ((TextView) apply.findViewById(R.id.txt_esf_area)).getText().toString());
        click(apply, "提交申请");
        // Submitting opens ApplySucceedButAuditNOpassActivity, and the user record now holds isESF
        // "5", the chosen company id "2", area "10102" and an uploaded avatar path.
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
        // With isESF at "5" the row opens the pending notice again.
        Activity pending = Host.next(3000);
        assertTrue(pending instanceof ApplySucceedButAuditNOpassActivity);
        // Setting isESF to "2" on the store's record, with no screen involved, makes the next tap
        // open JHomeActivity.
        me.put("isESF", "2");
        site.findViewById(R.id.layout_shh).performClick();
        assertTrue(Host.next(3000) instanceof JHomeActivity);
    }

    @Test
    public void publishesASaleListingWithPictures() throws Exception {
        MySiteActivity site = signIn("13800000001", "123456");
        // The third tab is the publish tab; 100 ms lets its child activity come up before its row
        // is tapped.
        tabs.findViewById(R.id.radio_button2).performClick();
        Host.run(100);
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_buyshh).performClick();
        Activity sale = Host.next(3000);
        assertTrue(sale instanceof JSaleHouseSourceActivity);
        settle();
        sale.findViewById(R.id.Button_rightbutton).performClick();
        // Submitting an empty form is refused first on the house type.
        assertEquals("请选择房源类型", ShadowToast.getTextOfLatestToast());
        click(sale, "房屋类型");
        settle();
        pickInPopup(0);
        // the estate found by a part of its name fills its address
        AutoCompleteTextView estate = (AutoCompleteTextView) sale.findViewById(R.id.AutoCompleteTextView_property);
        // Part of the estate's name; the settle and the 300 ms let the suggestions load and the
        // drop-down fill before the first one is chosen.
        estate.setText("翡翠");
        settle();
        Host.run(300);
        estate.setListSelection(0);
        estate.performCompletion();
        // Choosing the estate fills its street address.
        assertEquals("合肥市蜀山区潜山路100号", text(sale, R.id.ed_street));
        click(sale, "小区地址");
        Activity districts = Host.next(1000);
        settle();
        pick((ListView) districts.findViewById(R.id.list1), 0);
        Activity streets = Host.next(1000);
        // Here the district screen is the caller, since it started the street screen.
        chooseIn(districts, streets, R.id.list2, 0);
        back(sale, districts);
        assertEquals("蜀山区  三里庵", text(sale, R.id.tv_xiaoquAddress_show));
        click(sale, "户型");
        Activity rooms = Host.next(1000);
        // From rows starting at zero, 3, 2 and 1 rows give the shown 3房2厅1卫, with the balcony
        // wheel left at 0.
        turn((ListView) rooms.findViewById(R.id.wheel_fang), 3);
        turn((ListView) rooms.findViewById(R.id.wheel_ting), 2);
        turn((ListView) rooms.findViewById(R.id.wheel_wei), 1);
        rooms.findViewById(R.id.btn_num_return).performClick();
        back(sale, rooms);
        assertEquals("3房2厅1卫0阳台", text(sale, R.id.tv_huxing_show));
        type(sale, R.id.ed_loucheng, "6");
        type(sale, R.id.ed_gong, "18");
        click(sale, "建筑年代");
        Activity year = Host.next(1000);
        // Two rows down from the year wheel's start, which the assertion below takes to be the
        // current year, giving the current year minus two.
        turn((ListView) year.findViewById(R.id.wheel_year), -2);
        year.findViewById(R.id.btn_date_return).performClick();
        back(sale, year);
        String built = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2) + "年";
        assertEquals(built, text(sale, R.id.tv_BuildYear_show));
        type(sale, R.id.ed_BuildArea, "89");
        type(sale, R.id.ed_SellAll, "135");
        type(sale, R.id.ed_SourceTitle, "翡翠花园南北通透三房");
        click(sale, "朝向");
        settle();
        pickInPopup(0);
        click(sale, "装修");
        settle();
        pickInPopup(2);
        click(sale, "房源特色");
        Activity features = Host.next(3000);
        // Features 0 and 1 come back joined by a comma.
        chooseIn(sale, features, R.id.listView, 0, 1);
        assertEquals("南北通透,双气", text(sale, R.id.tv_HouseSourceTese_show));
        click(sale, "房源标签");
        settle();
        pickInPopup(1);
        click(sale, "房源状态");
        settle();
        pickInPopup(0);
        type(sale, R.id.edt_houses_describe, "业主急售，随时看房");
        // a picture from the camera, another from the gallery
        android.widget.GridView pictures = (android.widget.GridView) sale.findViewById(R.id.GridView_img_housePic);
        // The first picture cell takes a camera shot and the second a gallery pick, so two
        // pictures are sent.
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_takephoto);
        shoot(sale);
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_photobook);
        pickPicture(sale);
        sale.findViewById(R.id.Button_rightbutton).performClick();
        // Waits up to 5 s for the success toast; the assertion after it fails if it never came.
        Host.until(5000, () -> "房源上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房源上传成功", ShadowToast.getTextOfLatestToast());
        // The sale stored with this title holds the typed price, the three rooms, area "10101",
        // state "1" and both pictures.
        JSONObject stored = StandIn.store().find("sale", "title", "翡翠花园南北通透三房");
        assertEquals("135", stored.getString("price"));
        assertEquals("3", stored.getString("room"));
        assertEquals("10101", stored.getString("areaid"));
        assertEquals("1", stored.getString("state"));
        assertEquals(2, stored.getJSONArray("imgs").length());

        // and the second-hand list of the home tab shows it
        tabs.findViewById(R.id.radio_button0).performClick();
        Host.run(100);
        shadowOf(app).clearNextStartedActivities();
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout1_secondHandHouse).performClick();
        Activity list = Host.next(1000);
        settle();
        // 500 ms more for the list to fill; on failure the message lists every text on the screen.
        Host.run(500);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("翡翠花园南北通透三房"));
    }

    /** The broker's home, from 我的 › 二手房 with the broker's role granted. */
    private JHomeActivity brokerHome() throws Exception {
        // This account already has the broker role in the data file, so 二手房 goes straight to
        // JHomeActivity and the cast holds.
        MySiteActivity site = signIn("13800000001", "123456");
        site.findViewById(R.id.layout_shh).performClick();
        JHomeActivity home = (JHomeActivity) Host.next(3000);
        settle();
        return home;
    }

    @Test
    public void publishesARentalListingWithPictures() throws Exception {
        JHomeActivity home = brokerHome();
        home.findViewById(R.id.btn_jhome_RentHouseSource).performClick();
        Activity rent = Host.next(1000);
        settle();
        // The rental form takes the same path as the sale form: type popup, estate lookup, then
        // the room wheels.
        click(rent, "房屋类型");
        settle();
        pickInPopup(0);
        AutoCompleteTextView estate = (AutoCompleteTextView) rent.findViewById(R.id.AutoCompleteTextView_property);
        estate.setText("滨湖");
        settle();
        Host.run(300);
        estate.setListSelection(0);
        estate.performCompletion();
        assertEquals("合肥市包河区紫云路9号", text(rent, R.id.ed_street));
        click(rent, "户型");
        Activity rooms = Host.next(1000);
        turn((ListView) rooms.findViewById(R.id.wheel_fang), 2);
        turn((ListView) rooms.findViewById(R.id.wheel_ting), 1);
        rooms.findViewById(R.id.btn_num_return).performClick();
        back(rent, rooms);
        type(rent, R.id.ed_loucheng, "9");
        type(rent, R.id.ed_gong, "26");
        click(rent, "出租方式");
        settle();
        pickInPopup(0);
        type(rent, R.id.ed_BuildArea, "76");
        type(rent, R.id.ed_RantMonth, "2200");
        type(rent, R.id.ed_RantMoney, "2200");
        click(rent, "付款方式");
        settle();
        pickInPopup(0);
        type(rent, R.id.ed_SourceTitle, "两房");
        click(rent, "房源特色");
        Activity features = Host.next(3000);
        chooseIn(rent, features, R.id.listView, 1);
        click(rent, "房源状态");
        settle();
        pickInPopup(0);
        type(rent, R.id.edt_houses_describe, "家电齐全，拎包入住");
        rent.findViewById(R.id.Button_rightbutton).performClick();
        // The first submit carries the two-character title to reach the rule of at least five
        // characters; the title is then lengthened.
        assertEquals("请输入不少于5个字的房源标题", ShadowToast.getTextOfLatestToast());
        type(rent, R.id.ed_SourceTitle, "滨湖世纪城精装两房出租");
        // Gallery first and camera second, the other order from the sale test.
        android.widget.GridView pictures = (android.widget.GridView) rent.findViewById(R.id.GridView_img_housePic);
        pictures.getAdapter().getView(0, null, pictures).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_photobook);
        pickPicture(rent);
        pictures.getAdapter().getView(1, null, pictures).findViewById(R.id.ImageView).performClick();
        popupButton(R.id.btn_pic_takephoto);
        shoot(rent);
        rent.findViewById(R.id.Button_rightbutton).performClick();
        Host.until(5000, () -> "房源上传成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("房源上传成功", ShadowToast.getTextOfLatestToast());
        // The rent record holds the monthly price, two rooms, the estate's community id "2" and
        // both pictures.
        JSONObject stored = StandIn.store().find("rent", "title", "滨湖世纪城精装两房出租");
        assertEquals("2200", stored.getString("price"));
        assertEquals("2", stored.getString("room"));
        assertEquals("2", stored.getString("communityid"));
        assertEquals(2, stored.getJSONArray("imgs").length());

        // the home tab's rental list shows it
        tabs.findViewById(R.id.radio_button0).performClick();
        Host.run(100);
        shadowOf(app).clearNextStartedActivities();
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout1_renthouse).performClick();
        Activity list = Host.next(1000);
        settle();
        Host.run(500);
        assertTrue(Host.texts(list).toString(), Host.texts(list).contains("滨湖世纪城精装两房出租"));
    }

    @Test
    public void managesMyListings() throws Exception {
        // Seeds a sale of this broker in state "3", which must not show in the default list but
        // does in the done list.
        StandIn.store().add("sale", "saleid", new JSONObject("{uid:'1001',websiteid:'1',communityid:'2',areaid:'10201',title:'滨湖世纪城三房已售',"
                + "room:'3',parlor:'2',toilet:'1',area:'120',price:'200',state:'3',views:'40',createdate:'2024-01-01T09:00:00',"
                + "accomplishtime:'2024-02-01T09:00:00',imgs:[]}"));
        JHomeActivity home = brokerHome();
        home.findViewById(R.id.btn_jhome_houseSourceManage).performClick();
        Activity manage = Host.next(1000);
        settle();
        ListView sales = (ListView) manage.findViewById(R.id.list1);
        // The default list shows two of the broker's listings from the data file but not 翡翠花园一楼带院,
        // which the pull later brings in.
        assertTrue(Host.texts(manage).containsAll(java.util.Arrays.asList("翡翠花园精装三房 满五唯一", "滨湖世纪城两房 近地铁")));
        assertTrue(!Host.texts(manage).contains("翡翠花园一楼带院"));
        // a listing opens its detail
        pick(sales, 2); // the second listing, below the list's header
        Activity detail = Host.next(1000);
        assertTrue(detail instanceof HotSecondHandDetailActivity);
        // The detail screen receives the picked listing's id as the sourceid extra.
        assertEquals(2, detail.getIntent().getIntExtra("sourceid", 0));
        // edit mode: one is changed in the publish screen, the other deleted
        manage.findViewById(R.id.Button_rightbutton).performClick();
        popupButton(R.id.item_edit);
        Host.run(100);
        // In edit mode the right part of a row opens the publish screen as 房源编辑, filled with the
        // listing.
        row(sales, "滨湖世纪城两房 近地铁").findViewById(R.id.layout_salepropert_right).performClick();
        settle();
        Activity edit = Host.next(1000);
        assertTrue(Host.texts(edit).contains("房源编辑"));
        assertEquals("滨湖世纪城两房 近地铁", text(edit, R.id.ed_SourceTitle));
        settle();
        type(edit, R.id.ed_SourceTitle, "滨湖世纪城两房 近地铁 满二");
        edit.findViewById(R.id.Button_rightbutton).performClick();
        // Saving finishes the edit screen; handing its result back makes the list reload with the
        // new title.
        Host.until(5000, edit::isFinishing);
        back(manage, edit);
        settle();
        assertTrue(Host.texts(manage).contains("滨湖世纪城两房 近地铁 满二"));
        assertEquals("滨湖世纪城两房 近地铁 满二", StandIn.store().find("sale", "saleid", "2").getString("title"));
        // The left part of a row asks in a dialog before deleting; afterwards the store no longer
        // holds sale 1.
        row(sales, "翡翠花园精装三房 满五唯一").findViewById(R.id.layout_salepropert_left).performClick();
        clickInDialog("删除");
        settle();
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertTrue(!Host.texts(manage).contains("翡翠花园精装三房 满五唯一"));
        assertEquals(null, StandIn.store().find("sale", "saleid", "1"));
        // the done ones: a done listing stays
        manage.findViewById(R.id.Button_rightbutton).performClick();
        // item_deal switches the list to the done listings, where the seeded one appears.
        popupButton(R.id.item_deal);
        settle();
        assertTrue(Host.texts(manage).contains("滨湖世纪城三房已售"));
        // Row 1 is the first below the list's header; a done listing's delete is refused with a
        // toast.
        row(sales, 1).findViewById(R.id.layout_salepropert_left).performClick();
        clickInDialog("删除");
        settle();
        assertEquals("已成交的房源不能删除", ShadowToast.getTextOfLatestToast());
        // a pull refreshes the list
        StandIn.store().find("sale", "saleid", "3").put("state", "3");
        pull(sales);
        settle();
        assertTrue(Host.texts(manage).containsAll(java.util.Arrays.asList("滨湖世纪城三房已售", "翡翠花园一楼带院")));
        // the rental tab
        manage.findViewById(R.id.Rent_radio).performClick();
        settle();
        assertTrue(Host.texts(manage).contains("翡翠花园拎包入住两房"));
    }

    @Test
    public void handlesTheHousesEntrustedToMe() throws Exception {
        // Seeds an unhandled entrust (state "0") next to one from the data file.
        StandIn.store().add("entrust", "entrustid", new JSONObject("{uid:'1001',state:'0',title:'出租滨湖世纪城三房',typename:'出租',type:'2',"
                + "model:'3室2厅',name:'周女士',contact:'13600000002',areaname:'包河区 滨湖新区',area:'120',price:'0.3',decorationcircs:'精装',content:'拎包入住'}"));
        JHomeActivity home = brokerHome();
        home.findViewById(R.id.btn_jhome_CommissionHouseSource).performClick();
        Activity entrusts = Host.next(1000);
        settle();
        ListView undealt = (ListView) entrusts.findViewById(R.id.list1);
        assertTrue(Host.texts(entrusts).containsAll(java.util.Arrays.asList("出售翡翠花园两房", "出租滨湖世纪城三房")));
        // one is dealt with
        pick(undealt, 1);
        Activity detail = Host.next(1000);
        settle();
        assertTrue(Host.texts(detail).containsAll(java.util.Arrays.asList("出售翡翠花园两房", "孙先生", "13600000001")));
        detail.findViewById(R.id.Button_rightbutton).performClick();
        // The menu's deal item sets the entrust's state to "2"; once its result is handed back,
        // the undealt list drops it.
        popupButton(R.id.btn_item_deal);
        settle();
        assertEquals("修改状态成功", ShadowToast.getTextOfLatestToast());
        back(entrusts, detail);
        Host.run(100);
        assertTrue(!Host.texts(entrusts).contains("出售翡翠花园两房"));
        assertEquals("2", StandIn.store().find("entrust", "entrustid", "1").getString("state"));
        // the dealt tab shows it, and it is deleted there
        click(entrusts, "已处理");
        settle();
        ListView dealt = (ListView) entrusts.findViewById(R.id.list2);
        assertTrue(Host.texts(entrusts).contains("出售翡翠花园两房"));
        pick(dealt, 1);
        detail = Host.next(1000);
        settle();
        detail.findViewById(R.id.Button_rightbutton).performClick();
        // For a dealt entrust the menu hides its deal item, leaving delete.
        assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_item_deal).isShown());
        popupButton(R.id.btn_item_delete);
        settle();
        assertEquals("删除委托成功", ShadowToast.getTextOfLatestToast());
        back(entrusts, detail);
        Host.run(100);
        assertTrue(!Host.texts(entrusts).contains("出售翡翠花园两房"));
        // Deleting removes entrust 1 from the store.
        assertEquals(null, StandIn.store().find("entrust", "entrustid", "1"));
    }

    @Test
    public void schedulesListingRefreshes() throws Exception {
        // Seeds a second sale plan with no time and with all listings, shown as --:-- and 全部
        // beside the data file's 09:30; the store gives it bookid 2.
        StandIn.store().add("book", "bookid", new JSONObject("{uid:'1001',kind:'sale',hour:'',minute:'',isall:'1',ids:''}"));
        JHomeActivity home = brokerHome();
        home.findViewById(R.id.btn_jhome_RefreshSettings).performClick();
        Activity plans = Host.next(1000);
        settle();
        assertTrue(Host.texts(plans).containsAll(java.util.Arrays.asList("09:30", "--:--", "全部")));
        // The right button turns on editing, which shows each row's edit icon.
        plans.findViewById(R.id.Button_rightbutton).performClick();
        ListView list = (ListView) plans.findViewById(R.id.list1);
        Host.run(100);
        row(list, 1).findViewById(R.id.img_salepropert_right).performClick();
        Activity detail = Host.next(1000);
        // The plan in row 1 opens with the title 编辑出售第二次刷新.
        assertTrue(Host.texts(detail).contains("编辑出售第二次刷新"));
        // neither all listings nor some chosen
        detail.findViewById(R.id.isall).performClick();
        detail.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请选择需要刷新的房源", ShadowToast.getTextOfLatestToast());
        // The stored plan expects 08 and 30, so from a plan with no time set, eight hour rows
        // reach 08 and three minute rows reach 30.
        turn((ListView) detail.findViewById(R.id.wheel_hour), 8);
        turn((ListView) detail.findViewById(R.id.wheel_minute), 3);
        detail.findViewById(R.id.title2).performClick();
        settle();
        Activity choose = Host.next(1000);
        // Listings 0 and 1 are chosen; their titles then show on the plan screen.
        chooseIn(detail, choose, R.id.listView, 0, 1);
        Host.run(100);
        assertTrue(Host.texts(detail).containsAll(java.util.Arrays.asList("翡翠花园精装三房 满五唯一", "滨湖世纪城两房 近地铁")));
        detail.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        assertEquals("保存预约刷新成功", ShadowToast.getTextOfLatestToast());
        back(plans, detail);
        settle();
        JSONObject plan = StandIn.store().find("book", "bookid", "2");
        // Hour, minute and the all flag joined with colons: 08, 30 and 0.
        assertEquals("08:30:0", plan.getString("hour") + ":" + plan.getString("minute") + ":" + plan.getString("isall"));
        // Both chosen listing ids are stored, comma-separated, in any order.
        assertTrue(java.util.Arrays.asList(plan.getString("ids").split(",")).containsAll(java.util.Arrays.asList("1", "2")));
        assertTrue(Host.texts(plans).contains("08:30"));
        assertTrue(!Host.texts(plans).contains("--:--"));
    }

    @Test
    public void opensAPlanWhoseListingWasDeleted() throws Exception {
        // A plan whose only listing, sale 3, is then removed from the store.
        StandIn.store().add("book", "bookid", new JSONObject("{uid:'1001',kind:'sale',hour:'14',minute:'30',isall:'0',ids:'3'}"));
        StandIn.store().remove("sale", StandIn.store().find("sale", "saleid", "3"));
        brokerHome().findViewById(R.id.btn_jhome_RefreshSettings).performClick();
        Activity plans = Host.next(1000);
        settle();
        plans.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(100);
        row((ListView) plans.findViewById(R.id.list1), 1).findViewById(R.id.img_salepropert_right).performClick();
        Activity detail = Host.next(1000);
        assertTrue(Host.texts(detail).contains("编辑出售第二次刷新"));
        // The detail still opens, with all listings left unticked.
        assertTrue(!((android.widget.CheckBox) detail.findViewById(R.id.isall)).isChecked());
    }

    @Test
    public void opensTheEleventhPlanOfATab() throws Exception {
        // Ten added to the data file's plan make eleven sale plans.
        for (int i = 0; i < 10; i++) {
            StandIn.store().add("book", "bookid", new JSONObject("{uid:'1001',kind:'sale',hour:'14',minute:'30',isall:'1',ids:''}"));
        }
        brokerHome().findViewById(R.id.btn_jhome_RefreshSettings).performClick();
        Activity plans = Host.next(1000);
        settle();
        plans.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(100);
        View eleventh = row((ListView) plans.findViewById(R.id.list1), 10);
        // Row 10 shows 11 in digits, where row 1 opens as 第二次 in words.
        assertEquals("11", ((TextView) eleventh.findViewById(R.id.txt_refresh_times)).getText().toString());
        eleventh.findViewById(R.id.img_salepropert_right).performClick();
        Activity detail = Host.next(1000);
        assertTrue(Host.texts(detail).contains("编辑出售第11次刷新"));
    }

    @Test
    public void deletesTheLastPlanOfATab() throws Exception {
        // A rent plan, the only plan on the rent tab, which the store gives bookid 2.
        StandIn.store().add("book", "bookid", new JSONObject("{uid:'1001',kind:'rent',hour:'14',minute:'30',isall:'0',ids:'1'}"));
        brokerHome().findViewById(R.id.btn_jhome_RefreshSettings).performClick();
        Activity plans = Host.next(1000);
        settle();
        plans.findViewById(R.id.Rent_radio).performClick();
        settle();
        assertTrue(Host.texts(plans).contains("14:30"));
        plans.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(100);
        // In edit mode each row's delete icon asks in a dialog before deleting.
        row((ListView) plans.findViewById(R.id.list2), 0).findViewById(R.id.img_salepropert_delete).performClick();
        clickInDialog("删除");
        settle();
        assertEquals(null, StandIn.store().find("book", "bookid", "2"));
        assertTrue(!Host.texts(plans).contains("14:30"));
    }

    /** Edits one field of the profile in its own screen and saves it. */
    private static void edit(Activity profile, int row, int field, String value) throws Exception {
        // Opens the row's input screen, types the value and saves.
        profile.findViewById(row).performClick();
        Activity input = Host.next(1000);
        type(input, field, value);
        input.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        // If the screen refused the value and stays open, no result is handed back; the next call
        // opens a new input screen from the profile.
        if (!input.isFinishing()) {
            return;
        }
        back(profile, input);
    }

    @Test
    public void editsMyProfile() throws Exception {
        JHomeActivity home = brokerHome();
        home.findViewById(R.id.btn_jhome_userInfo).performClick();
        Activity profile = Host.next(1000);
        settle();
        assertTrue(Host.texts(profile).containsAll(java.util.Arrays.asList("张顾问的店", "安居房产", "蜀山区  三里庵", "诚信经营", "13800000001")));
        // A name of a single space counts as empty and is refused with a toast.
        edit(profile, R.id.layout_custom_name, R.id.edt_info_name, " ");
        assertEquals("姓名不能为空", ShadowToast.getTextOfLatestToast());
        edit(profile, R.id.layout_custom_name, R.id.edt_info_name, "张顾问二手房");
        edit(profile, R.id.layout_custom_introduce, R.id.edt_info_decrib, "满五唯一房源多");
        profile.findViewById(R.id.layout_custom_phone).performClick();
        Activity phone = Host.next(1000);
        type(phone, R.id.edt_info_phone, "13800000009");
        phone.findViewById(R.id.Button_rightbutton).performClick();
        // Changing the phone asks to confirm in a dialog before it is sent.
        clickInDialog("提交");
        settle();
        back(profile, phone);
        profile.findViewById(R.id.layout_custom_server).performClick();
        Activity districts = Host.next(1000);
        settle();
        // District row 1 and street row 0 give 包河区 滨湖新区, stored as area "10201".
        pick((ListView) districts.findViewById(R.id.list1), 1);
        Activity streets = Host.next(1000);
        settle();
        pick((ListView) streets.findViewById(R.id.list2), 0);
        streets.findViewById(R.id.Button_rightbutton).performClick();
        settle();
        back(districts, streets);
        back(profile, districts);
        // The photo row opens the picture popup; as with the application avatar, a crop follows
        // the camera.
        profile.findViewById(R.id.layout_info_pic).performClick();
        popupButton(R.id.btn_pic_takephoto);
        shoot(profile);
        Intent crop = shadowOf(profile).getNextStartedActivity();
        shadowOf(profile).receiveResult(crop, Activity.RESULT_OK, null);
        settle();
        JSONObject me = user("1001");
        // The four saved fields are joined with bars so one assertion names every mismatch.
        assertEquals("张顾问二手房|满五唯一房源多|13800000009|10201", me.getString("storename") + "|" + me.getString("bulletin") + "|"
                + me.getString("mobilephone") + "|" + me.getString("areaid"));
        assertTrue(me.getString("avatar").startsWith("upload/"));
        // shown again when the profile is opened anew
        home.findViewById(R.id.btn_jhome_userInfo).performClick();
        Activity again = Host.next(1000);
        settle();
        // Reopening shows the saved values, with the phone marked (待审中).
        assertTrue(Host.texts(again).containsAll(java.util.Arrays.asList("张顾问二手房", "满五唯一房源多", "13800000009", "(待审中)", "包河区  滨湖新区")));
    }
}
