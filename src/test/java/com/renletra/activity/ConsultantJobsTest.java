/*
 * Robolectric tests that drive the new-house consultant screens end to end, as a user would,
 * against a local server that each test starts from the same JSON file and stops afterwards. The
 * helpers launch screens, tap views found by their visible text, pick items from popups,
 * drop-downs and dialogs, drag wheel pickers, and hand results back to the screen that asked for
 * them. After acting, each test checks toasts, texts on screen and the records in the server's
 * store. The field `started` links next() to back(): after next() returns, the caller must copy
 * `started` before the following next() overwrites it, because back() needs that same intent as
 * the request.
 */
package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.main.GuideActivity;
import com.renletra.main.R;
import com.renletra.main.SwitchActivity;
import com.renletra.standin.StandIn;
import com.renletra.standin.Store;
import com.renletra.util.AppInfo;
import com.renletra.widget.TosGallery;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The new-house consultant's jobs of the old app (Z screens): from 我的 › 新房 and the publish
 * tab, against the stand-in server.
 */
@RunWith(RobolectricTestRunner.class)
public class ConsultantJobsTest {

    /**
     * Set in setUp before every test; it is both the context for new intents and the shadow
     * through which started activities, popups and results are read.
     */
    private ZPBApplication app;
    /** The intent of the screen opened last by {@link #next()}. */
    private Intent started;

    @Before
    public void setUp() throws Exception {
        // Each test starts the server again from the same data file, and tearDown stops it, so
        // records one test adds or changes are not read back by another test through a later
        // start.
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /** Logs in on the login screen as a user does. */
    private void login(String passport, String password) throws Exception {
        // Launched directly rather than through next(), because no screen of the app has asked for
        // it; the assertion fails when the login screen has not finished within 5000 ms.
        Activity login = Host.launch(new Intent(app, LoginActivity.class));
        ((EditText) login.findViewById(R.id.edit_passport_username)).setText(passport);
        ((EditText) login.findViewById(R.id.edit_passport_password)).setText(password);
        click(login, "登录");
        assertTrue(Host.until(5000, login::isFinishing));
    }

    /** A tab of the home tabs (2 发布, 3 我的), opened as the app reopens it. */
    private Activity tab(int index) throws Exception {
        // The "index" extra selects the tab. The 100 ms run lets the tab host start its child
        // page, and the page returned is the child, not the host, so views looked up on it belong
        // to the tab's content.
        TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class).putExtra("index", index));
        Host.run(100);
        return tabs.getLocalActivityManager().getCurrentActivity();
    }

    /** The next screen the app opens, launched as the system does; its intent is kept in started. */
    private Activity next() throws Exception {
        // Polls every 50 ms for at most 10000 ms, about 200 tries. getNextStartedActivity removes
        // the intent it returns, so each started screen is handed out once and a later call waits
        // for a newer one.
        for (int waited = 0; waited < 10000; waited += 50) {
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null) {
                started = intent;
                return Host.launch(intent);
            }
            Host.run(50);
        }
        throw new AssertionError("no screen opened");
    }

    /** The system's answer to an intent the app started for a result (a picker, the camera, a screen of its own). */
    private void answer(Activity caller, Intent request, int code, Intent data) throws Exception {
        // The request has to be the intent the caller started for a result; receiveResult pairs it
        // with that earlier call to pick the request code for onActivityResult. The 100 ms run
        // lets any work the caller posts in response complete.
        shadowOf(caller).receiveResult(request, code, data);
        Host.run(100);
    }

    /** Hands the result of a finished screen back to the screen that opened it. */
    private void back(Activity caller, Intent request, Activity screen) throws Exception {
        // Fails unless the screen has already finished itself; its own result code and result
        // intent are then passed back, so the caller sees exactly what the screen set.
        assertTrue(screen.isFinishing());
        answer(caller, request, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    /**
     * findViewsWithText also matches when the text only contains the wanted one, ignoring case, so
     * the equals check keeps only exact labels and the first of those is clicked. A matching view
     * that is not a TextView would fail the cast.
     */
    private static void click(Activity activity, String text) {
        ArrayList<View> views = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(text)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + text);
    }

    private static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Null when no toast has been shown yet.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A picture on the device, as the gallery hands it on. */
    private static Uri picture(String name) throws Exception {
        // Writes a 64 by 48 JPEG filled with one colour into DCIM on external storage, replacing
        // any file of the same name, and returns its file Uri as the data of a gallery answer.
        File dir = new File(Environment.getExternalStorageDirectory(), "DCIM");
        dir.mkdirs();
        File file = new File(dir, name);
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return Uri.fromFile(file);
    }

    /** Taps the add cell of a picture grid. */
    private static void addPicture(Activity activity, int gridId) {
        AdapterView<?> grid = (AdapterView<?>) activity.findViewById(gridId);
        // The add cell is taken to be the last one, at count − 1. A fresh cell is built with no
        // view to recycle, and tapping its image runs whatever click listener the adapter attached
        // while building it.
        View cell = grid.getAdapter().getView(grid.getAdapter().getCount() - 1, null, (ViewGroup) grid);
        cell.findViewById(R.id.ImageView).performClick();
    }

    /** Taps a button of the popup window open now. */
    private void popup(int id) {
        // Acts on the most recently shown popup, so it must follow the tap that opened it.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id).performClick();
    }

    /** The texts of every row of a list, as its adapter shows them. */
    private static List<String> rows(Activity activity, int listId) {
        // Builds a new view for every adapter position and gathers the texts depth first. When the
        // list has header or footer views they are counted in the adapter too, so their texts are
        // gathered as well.
        AdapterView<?> list = (AdapterView<?>) activity.findViewById(listId);
        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            collect(row(list, i), texts);
        }
        return texts;
    }

    /**
     * Empty texts are skipped. The instanceof check is part of the loop condition, so a view that
     * is not a group ends the loop at once.
     */
    private static void collect(View view, List<String> texts) {
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            collect(((ViewGroup) view).getChildAt(i), texts);
        }
    }

    /** Picks an item of the drop-down list open now. */
    private void spinner(int position) {
        // The drop-down is a popup whose content holds a ListView with id listview; position 0 is
        // its first item.
        ListView list = (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.listview);
        tapRow(list, position);
    }

    /** Taps a row of a list or grid, as the system reports the tap to its listener. */
    private static void tapRow(AdapterView<?> list, int position) {
        // performItemClick hands a newly built row to the list's item listener, as a real tap
        // does. Idling the main looper then runs what the listener posted, so its effect is
        // visible to the next line.
        View row = list.getAdapter().getView(position, null, (ViewGroup) list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A row of a list as it shows on screen (for the buttons inside it). */
    private static View row(AdapterView<?> list, int position) {
        // A new view for each call, so a change made to one returned row is not seen in the next;
        // the buttons inside it carry the listeners the adapter bound.
        return list.getAdapter().getView(position, null, (ViewGroup) list);
    }

    /** Taps the button of the dialog open now. */
    private static void dialog(String button) {
        // Matches labels the same way as click(), but in the latest dialog's window; it fails when
        // no button carries exactly that label.
        ArrayList<View> views = new ArrayList<View>();
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(views, button, View.FIND_VIEWS_WITH_TEXT);
        for (View view : views) {
            if (((TextView) view).getText().toString().equals(button)) {
                view.performClick();
                return;
            }
        }
        throw new AssertionError("no " + button);
    }

    /** Turns a wheel row by row, dragging it as a finger does, until it stops at the position. */
    private static void turn(Activity activity, int wheelId, int position) {
        // At most 20 drags. Each drag moves one row height plus the touch slop: the slop is used
        // up before the scroll starts, and the full row is still travelled. The finger moves up
        // when the target lies below the current position, so going from 1 to 3 takes two upward
        // drags of dy = rowHeight + slop, each split into five moves of dy/5.
        TosGallery wheel = (TosGallery) activity.findViewById(wheelId);
        for (int i = 0; i < 20 && wheel.getSelectedItemPosition() != position; i++) {
            // Every drag starts at the wheel's centre, so dragging never runs past its edges.
            float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f;
            float dy = (wheel.getSelectedItemPosition() < position ? 1 : -1)
                    * (wheel.getChildAt(0).getHeight() + ViewConfiguration.get(activity).getScaledTouchSlop());
            // All events of one drag share the same down time; t grows by 50 ms for each move.
            long down = SystemClock.uptimeMillis(), t = down;
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_DOWN, x, y, 0));
            for (int step = 1; step <= 5; step++) {
                wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 50, MotionEvent.ACTION_MOVE, x, y - dy * step / 5, 0));
            }
            // held still before it is let go, so it stops where it is
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t += 300, MotionEvent.ACTION_MOVE, x, y - dy, 0));
            // Released 10 ms after the held move, at the same point, so the release adds no
            // further distance.
            wheel.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x, y - dy, 0));
            // Runs the settling the wheel posts after release, so getSelectedItemPosition reflects
            // where it stopped before the next check.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(position, wheel.getSelectedItemPosition());
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Waits until the app shows the toast. */
    private static void waitToast(String text) throws Exception {
        // The wait's result is not checked; the assertion that follows reports the last toast when
        // the expected one never shows within 10 s.
        Host.until(10000, () -> text.equals(toast()));
        assertEquals(text, toast());
    }

    @Test
    public void chooseAModuleSeesItsGuideOnce() throws Exception {
        // Choosing a module the first time opens its guide; tapping the guide's text goes on to
        // that module's home.
        Activity sw = Host.launch(new Intent(app, SwitchActivity.class));
        click(sw, "职业顾问");
        Activity guide = next();
        assertTrue(guide instanceof GuideActivity);
        assertEquals("欢迎进入职业顾问模块", text(guide, R.id.Button_text));
        guide.findViewById(R.id.Button_text).performClick();
        assertTrue(next() instanceof ZHomeActivity);
        // Read with a default of true, so false shows the app wrote the flag after the guide was
        // seen.
        assertEquals(false, AppInfo.getSettingFromSharedPreferences(app, "isZGuide", true));
        // the guide shows once per module
        click(sw, "职业顾问");
        assertTrue(next() instanceof ZHomeActivity);
        // The other module still has its own first-time guide, so the flag is kept per module.
        click(sw, "经纪人");
        guide = next();
        assertEquals("欢迎进入经纪人模块", text(guide, R.id.Button_text));
        guide.findViewById(R.id.Button_text).performClick();
        assertTrue(next() instanceof JHomeActivity);
    }

    @Test
    public void applyForTheNewHouseServiceThenUseItOnceGranted() throws Exception {
        // An account that is not a consultant yet; its store record has uid 1002, as the lookup
        // below relies on.
        login("13900000002", "654321");
        Activity site = tab(3);
        site.findViewById(R.id.layout_newhouses).performClick();
        Activity applyFor = next();
        assertTrue(applyFor instanceof ApplyForActivity);
        assertTrue(Host.texts(applyFor).contains("新房管理"));
        applyFor.findViewById(R.id.btn_submit).performClick();
        Activity apply = next();
        assertTrue(apply instanceof ApplyZPBserviceActivity);
        click(apply, "提交申请");
        // Submitting with no avatar is refused before any field is checked.
        assertEquals("请上传您的头像", toast());

        // the avatar from the gallery, cropped by the system's crop screen
        addPicture(apply, R.id.GridView_img_avater1);
        popup(R.id.btn_pic_photobook);
        // The gallery is not a screen of the app, so its intent is taken straight from the shadow
        // and answered, instead of being launched through next().
        answer(apply, shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture("face.jpg")));
        // After the gallery answer the app asks to crop: the source is the crop intent's data and
        // the target is EXTRA_OUTPUT. Copying the file to that target does the crop's job before
        // RESULT_OK is returned.
        Intent crop = shadowOf(app).getNextStartedActivity();
        Uri out = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Files.copy(new File(crop.getData().getPath()).toPath(), new File(out.getPath()).toPath(), StandardCopyOption.REPLACE_EXISTING);
        answer(apply, crop, Activity.RESULT_OK, new Intent());
        // the certificate from the gallery
        addPicture(apply, R.id.GridView_img_certificate);
        popup(R.id.btn_pic_photobook);
        // The certificate is answered straight from the gallery; no crop intent is read for it.
        answer(apply, shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture("card.jpg")));

        type(apply, R.id.et_apply_zygw_name, "欧阳周敏敏");
        type(apply, R.id.et_apply_zygw_phone, "13900000002");
        type(apply, R.id.et_apply_zygw_company, "安居房产");
        type(apply, R.id.et_apply_zygw_year, "3");
        click(apply, "提交申请");
        // A six-character name breaks the two-to-four character rule; the two-character name typed
        // next passes.
        assertEquals("姓名必须是2~4位的中文", toast());
        type(apply, R.id.et_apply_zygw_name, "李丽");
        click(apply, "提交申请");
        Activity done = next();
        assertTrue(done instanceof ApplySucceedButAuditNOpassActivity);
        assertTrue(Host.texts(done).contains("您的申请已提交成功，我们会尽快审核，请耐心等待。"));
        // isZYGW "1" marks a submitted application under review; the store record is read directly
        // to check what the server saved.
        JSONObject me = StandIn.store().find("user", "uid", "1002");
        assertEquals("1", Store.s(me, "isZYGW"));
        assertEquals("李丽", Store.s(me, "personalname"));
        assertEquals("安居房产", Store.s(me, "personalenterprise"));
        // Only checks that a path was saved for the uploaded picture, not which one.
        assertTrue(Store.s(me, "PersonalExamineFront").length() > 0);

        // under review, then granted: 新房 leads to the consultant's home
        site.findViewById(R.id.layout_newhouses).performClick();
        Activity waiting = next();
        assertTrue(waiting instanceof ApplySucceedButAuditNOpassActivity);
        assertTrue(Host.texts(waiting).contains("尊敬的李女士，您的申请已提交，正在审核中，审核通过后即可使用。"));
        // refused: the application comes back filled in, to be sent again
        Store.put(me, "isZYGW", "2");
        site.findViewById(R.id.layout_newhouses).performClick();
        Activity again = next();
        assertTrue(again instanceof ApplyZPBserviceActivity);
        waitToast("您上次申请的数据未能通过审核，请核实后重新申请。");
        assertEquals("李丽", text(again, R.id.et_apply_zygw_name));
        type(again, R.id.et_apply_zygw_company, "新安房产");
        click(again, "提交申请");
        assertTrue(next() instanceof ApplySucceedButAuditNOpassActivity);
        // Sending the form again sets the status back to "1" and saves the changed field.
        assertEquals("1", Store.s(me, "isZYGW"));
        assertEquals("新安房产", Store.s(me, "personalenterprise"));
        // granted
        Store.put(me, "isZYGW", "3");
        site.findViewById(R.id.layout_newhouses).performClick();
        assertTrue(next() instanceof ZHomeActivity);
    }

    /** The consultant's home, reached from 我的 › 新房. */
    private Activity zHome() throws Exception {
        // This account reaches the consultant's home directly, so no application steps are needed.
        login("13800000001", "123456");
        tab(3).findViewById(R.id.layout_newhouses).performClick();
        Activity home = next();
        assertTrue(home instanceof ZHomeActivity);
        return home;
    }

    @Test
    public void publishANewHouseListingWithPictures() throws Exception {
        Store store = StandIn.store();
        // store.add returns the stored record with its new key under NewHouse01, which is then
        // used to tie pictures and the listing to this estate.
        String estate = Store.s(store.add("estate", "NewHouse01", new JSONObject("{NewHouse02:'世纪花城',NewHouse04:'合肥市包河区徽州大道1号',areaid:'10201',websiteid:'1'}")), "NewHouse01");
        for (String name : new String[] { "B户型图", "C户型图" }) {
            // Two floor-plan pictures (pic_type "1") of user 1001 for the new estate; these are
            // the two the picture library shows below.
            store.add("pic", "picid", new JSONObject("{uid:'1001',NewHouse01:'" + estate + "',pic_type:'1',pic_name:'" + name + "',pic_url:'upload/zygw/model-b.png'}"));
        }
        login("13800000001", "123456");
        tab(2).findViewById(R.id.layout_newhouses).performClick();
        Activity z = next();
        assertTrue(z instanceof ZPublishHouseSourceActivity);
        // The 300 ms run lets the form load its data; the first publish has no estate chosen and
        // is refused.
        Host.run(300);
        z.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请选择一个楼盘", toast());

        // bind two more estates found by name
        z.findViewById(R.id.txt_houses_binding).performClick();
        Activity bind = next();
        // Copied at once, because the next call to next() replaces started.
        Intent bindRequest = started;
        type(bind, R.id.edt_binding_search, "城");
        Host.run(500);
        ListView found = (ListView) bind.findViewById(R.id.List1);
        // The search text matches two estates, and both are tapped before binding.
        assertEquals(2, found.getAdapter().getCount());
        tapRow(found, 0);
        tapRow(found, 1);
        bind.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("绑定成功");
        bind.findViewById(R.id.Button_leftbutton).performClick();
        back(z, bindRequest, bind);
        z.findViewById(R.id.layout_housebelong).performClick();
        // After binding, the third drop-down item is the new estate, as the assertion checks.
        spinner(2);
        assertEquals("世纪花城", text(z, R.id.txt_houses_housebelong));

        type(z, R.id.edt_houses_num, "5");
        type(z, R.id.edt_houses_unit, "1");
        type(z, R.id.edt_houses_roomnum, "801");
        // The title is built from building, unit and room: 5, 1 and 801 give the shown text.
        assertEquals("5栋1单元801室", text(z, R.id.txt_houses_title));
        z.findViewById(R.id.layout_housetype).performClick();
        Activity wheels = next();
        Intent wheelRequest = started;
        // The wheel positions are the counts themselves, so 3, 2, 1, 1 give three rooms, two
        // halls, one bath and one balcony.
        turn(wheels, R.id.wheel_fang, 3);
        turn(wheels, R.id.wheel_ting, 2);
        turn(wheels, R.id.wheel_wei, 1);
        turn(wheels, R.id.wheel_yangtai, 1);
        wheels.findViewById(R.id.btn_num_return).performClick();
        back(z, wheelRequest, wheels);
        assertEquals("3房2厅1卫1阳台", text(z, R.id.txt_houses_housetype));
        type(z, R.id.edt_houses_floor, "8");
        type(z, R.id.edt_houses_totalfloor, "18");
        z.findViewById(R.id.layout_houses_structure).performClick();
        spinner(2);
        z.findViewById(R.id.layout_houses_tenementtype).performClick();
        spinner(0);
        z.findViewById(R.id.layout_houses_direction).performClick();
        spinner(1);
        z.findViewById(R.id.layout_houses_fitment).performClick();
        spinner(1);
        type(z, R.id.edt_houses_area, "89.5");
        type(z, R.id.edt_houses_insidearea, "75");
        type(z, R.id.edt_houses_marketprice, "12000");
        type(z, R.id.edt_houses_preferentialprice, "11000");
        // The total uses the preferential price, not the market one: 89.5 × 11000 = 984500, i.e.
        // 98.45 in units of ten thousand; the market price would give 107.40.
        assertEquals("98.45万元/套", text(z, R.id.txt_houses_prices));
        // the discount ends next month
        z.findViewById(R.id.layout_houses_endtime).performClick();
        Activity date = next();
        Intent dateRequest = started;
        // Day 1 is set before adding a month, so the step always lands on the first of the next
        // month, rolling into the next year from December.
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        // The year wheel's index is the year minus 1950. The month wheel's index is
        // Calendar.MONTH, which counts from 0, so the expected text adds 1.
        turn(date, R.id.wheel_year, end.get(Calendar.YEAR) - 1950);
        turn(date, R.id.wheel_month, end.get(Calendar.MONTH));
        date.findViewById(R.id.btn_date_return).performClick();
        back(z, dateRequest, date);
        String endText = text(z, R.id.txt_houses_endtime);
        assertTrue(endText, endText.startsWith(String.format("%d年%02d月", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1)));
        type(z, R.id.edt_houses_describe, "南北通透，近地铁");

        // two floor plans from my picture library, looked at before they are taken
        addPicture(z, R.id.GridView_img_huxing);
        popup(R.id.btn_pic_mybook);
        Activity lib = next();
        Intent libRequest = started;
        Host.run(500);
        GridView shown = (GridView) lib.findViewById(R.id.GridView_show);
        assertEquals(2, shown.getAdapter().getCount());
        for (int i = 0; i < 2; i++) {
            tapRow(shown, i);
            // Each picture opens a display screen, and its insert button returns it to the
            // library, which keeps count of the chosen ones.
            Activity display = next();
            Intent displayRequest = started;
            click(display, "插入");
            back(lib, displayRequest, display);
        }
        assertEquals("2", text(lib, R.id.txt_chosed));
        lib.findViewById(R.id.Button_rightbutton).performClick();
        back(z, libRequest, lib);
        // a picture of the estate from the gallery, as a real view (实景图)
        addPicture(z, R.id.GridView_img_other);
        popup(R.id.btn_pic_photobook);
        // The real-view picture comes from the gallery; the drop-down that follows picks its kind.
        answer(z, shadowOf(app).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picture("view.jpg")));
        spinner(1);

        z.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("房源上传成功");
        JSONObject source = store.find("source", "NewHouse01", estate);
        assertEquals("5", Store.s(source, "SourceBuilding"));
        assertEquals("11000", Store.s(source, "sourceDiscount"));
        // Three picture ids: the two floor plans from the library and the uploaded one, which is
        // the third and has pic_type "4".
        assertEquals(3, Store.s(source, "pics").split(",").length);
        JSONObject uploaded = store.find("pic", "picid", Store.s(source, "pics").split(",")[2]);
        assertEquals("4", Store.s(uploaded, "pic_type"));

        // the new listing shows in the new-house list
        Activity list = Host.launch(new Intent(app, NewHouseActivity.class));
        Host.run(1000);
        assertTrue(rows(list, R.id.list2).contains("世纪花城 5栋801"));
    }

    @Test
    public void runGroupBuys() throws Exception {
        // The group-buy list is opened from the consultant's home, and its first load shows a
        // group buy already in the data file.
        zHome().findViewById(R.id.btn_zhome_publishTuanGou).performClick();
        Activity list = next();
        assertTrue(list instanceof ZGroupBuyListActivity);
        Host.run(500);
        assertTrue(rows(list, android.R.id.list).contains("翡翠花园五月团购"));

        // The picture button opens an empty detail screen for a new group buy; saving it with no
        // title is refused.
        list.findViewById(R.id.img_groupbuy_pic).performClick();
        Activity detail = next();
        Intent detailRequest = started;
        detail.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请输入标题", toast());
        type(detail, R.id.edt_groupbuydetail_edittitle, "世纪城国庆团购");
        type(detail, R.id.edt_groupbuydetail_content, "团购再享9.8折");
        detail.findViewById(R.id.layout_groupbuydetail_endtime).performClick();
        Activity date = next();
        Intent dateRequest = started;
        Calendar end = Calendar.getInstance();
        end.set(Calendar.DAY_OF_MONTH, 1);
        end.add(Calendar.MONTH, 1);
        turn(date, R.id.wheel_year, end.get(Calendar.YEAR) - 1950);
        turn(date, R.id.wheel_month, end.get(Calendar.MONTH));
        // The date wheel counts from 0, so position 14 is day 15, matching the endDate built
        // below.
        turn(date, R.id.wheel_date, 14);
        date.findViewById(R.id.btn_date_return).performClick();
        back(detail, dateRequest, date);
        String endDate = String.format("%d-%02d-15", end.get(Calendar.YEAR), end.get(Calendar.MONTH) + 1);
        assertEquals(endDate, text(detail, R.id.txt_groupbuydetail_endtime));
        // both of the consultant's listings take part
        detail.findViewById(R.id.layout_groupbuy_housesource).performClick();
        Activity sources = next();
        Intent sourcesRequest = started;
        Host.run(500);
        ListView sourceList = (ListView) sources.findViewById(R.id.listView);
        // The consultant has two listings, and both are picked.
        assertEquals(2, sourceList.getAdapter().getCount());
        tapRow(sourceList, 0);
        tapRow(sourceList, 1);
        sources.findViewById(R.id.Button_rightbutton).performClick();
        back(detail, sourcesRequest, sources);
        assertEquals(2, ((ListView) detail.findViewById(R.id.listView)).getAdapter().getCount());
        detail.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(500);
        back(list, detailRequest, detail);
        Host.run(500);
        JSONObject added = StandIn.store().find("groupbuy", "Title", "世纪城国庆团购");
        // The server keeps the end date with a midnight time appended to the date shown on screen.
        assertEquals(endDate + "T00:00:00", Store.s(added, "TimeOut"));
        assertEquals(2, Store.s(added, "sources").split(",").length);
        List<String> shown = rows(list, android.R.id.list);
        assertTrue(shown.toString(), shown.contains("世纪城国庆团购") && shown.contains("截至" + endDate));

        // edited from the list
        list.findViewById(R.id.Button_rightbutton).performClick();
        ListView groupBuys = (ListView) list.findViewById(android.R.id.list);
        int row = groupBuys.getHeaderViewsCount();
        row(groupBuys, row).findViewById(R.id.layout_groupbuy_right).performClick();
        detail = next();
        detailRequest = started;
        assertEquals("世纪城国庆团购", text(detail, R.id.edt_groupbuydetail_edittitle));
        type(detail, R.id.edt_groupbuydetail_edittitle, "世纪城国庆特惠团购");
        detail.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(500);
        back(list, detailRequest, detail);
        // The same record object now shows the new title, so the store changed it in place.
        assertEquals("世纪城国庆特惠团购", Store.s(added, "Title"));
        assertTrue(rows(list, android.R.id.list).contains("世纪城国庆特惠团购"));

        // the list asks for pages of ten
        for (int i = 0; i < 10; i++) {
            // Ten more published group buys, so together with those already there the list has
            // more than one page.
            StandIn.store().add("groupbuy", "GroupID", new JSONObject("{uid:'1001',Title:'团购" + i + "',number:'1',Discount:'9折',"
                    + "TimeOut:'2030-06-30T00:00:00',IsRelease:'1',picurl:'',sources:'1'}"));
        }
        Activity paged = Host.launch(new Intent(app, ZGroupBuyListActivity.class));
        Host.run(500);
        ListView page = (ListView) paged.findViewById(android.R.id.list);
        // Header and footer views are taken out of the count, so exactly ten data rows prove the
        // list loads pages of ten.
        assertEquals(10, page.getAdapter().getCount() - page.getHeaderViewsCount() - page.getFooterViewsCount());
    }

    @Test
    public void manageListings() throws Exception {
        Store store = StandIn.store();
        // A real-view picture (pic_type "4") made the second picture of listing 1.
        String pic = Store.s(store.add("pic", "picid", new JSONObject("{uid:'1001',NewHouse01:'1',pic_type:'4',pic_name:'实景',pic_url:'upload/zygw/view-2.png'}")), "picid");
        Store.put(store.find("source", "sourceid", "1"), "pics", "1," + pic);
        zHome().findViewById(R.id.btn_zhome_houseSourceManage).performClick();
        Activity manage = next();
        Host.run(500);
        ListView list = (ListView) manage.findViewById(android.R.id.list);
        int first = list.getHeaderViewsCount();
        assertEquals(2, list.getAdapter().getCount() - first - list.getFooterViewsCount());
        // open
        tapRow(list, first + 1);
        Activity shown = next();
        assertTrue(shown instanceof NewHouseDetailActivity);
        assertEquals(1, started.getIntExtra("sourceid", 0));
        // refresh, once a day
        row(list, first).findViewById(R.id.layout_cusmanage_refresh).performClick();
        waitToast("刷新成功");
        assertTrue(Store.s(store.find("source", "sourceid", "2"), "RefreshTime").length() > 0);
        row(list, first).findViewById(R.id.layout_cusmanage_refresh).performClick();
        waitToast("刷新失败");
        // edit
        manage.findViewById(R.id.Button_rightbutton).performClick();
        row(list, first + 1).findViewById(R.id.layout_cusmanage_right).performClick();
        Activity edit = next();
        Intent editRequest = started;
        assertTrue(edit instanceof ZPublishHouseSourceActivity);
        Host.run(300);
        assertEquals("翡翠花园", text(edit, R.id.txt_houses_housebelong));
        assertEquals("2024年05月01日", text(edit, R.id.txt_houses_starttime));
        // A cleared description is refused before saving.
        type(edit, R.id.edt_houses_describe, "");
        edit.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("请填写房源描述", toast());
        type(edit, R.id.edt_houses_describe, "南北通透，采光好，送车位");
        edit.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("房源上传成功");
        back(manage, editRequest, edit);
        assertEquals("南北通透，采光好，送车位", Store.s(store.find("source", "sourceid", "1"), "sourcedis"));
        // The start date shown with Chinese date marks is saved as year-month-day with dashes.
        assertEquals("2024-05-01", Store.s(store.find("source", "sourceid", "1"), "SourceDiscountStartDate"));
        // saved with no discount, a source lists at its market total
        Store.put(store.find("source", "sourceid", "2"), "pics", "1," + pic);
        Host.run(500);
        manage.findViewById(R.id.Button_rightbutton).performClick();
        row(list, first).findViewById(R.id.layout_cusmanage_right).performClick();
        Activity plain = next();
        Intent plainRequest = started;
        Host.run(300);
        // Listing 2 has no preferential price, and it is saved as is.
        assertEquals("", text(plain, R.id.edt_houses_preferentialprice));
        plain.findViewById(R.id.Button_rightbutton).performClick();
        Host.until(10000, plain::isFinishing);
        back(manage, plainRequest, plain);
        // Tab 0 of the home tabs opens the public new-house list, where the saved listing shows
        // its total at market price.
        tab(0).findViewById(R.id.layout1_newhouse).performClick();
        Activity newHouses = next();
        Host.until(5000, () -> rows(newHouses, R.id.list2).contains("总价：136.80万元"));
        assertTrue(rows(newHouses, R.id.list2).contains("总价：136.80万元"));
        // delete
        Host.run(500);
        manage.findViewById(R.id.Button_rightbutton).performClick();
        // The left button in edit mode asks for confirmation in a dialog before deleting.
        row(list, first).findViewById(R.id.layout_cusmanage_left1).performClick();
        dialog("删除");
        waitToast("删除成功");
        Host.run(500);
        assertEquals(null, store.find("source", "sourceid", "2"));
        // One data row remains once headers and footers are taken out of the count.
        assertEquals(1, list.getAdapter().getCount() - first - list.getFooterViewsCount());
    }

    @Test
    public void manageCustomersAndTheirMessages() throws Exception {
        // An unanswered question (AnswerID "0", no answer text) about listing 2, for the message
        // tab below.
        StandIn.store().add("question", "QuestionID", new JSONObject("{uid:'1001',SourceID:'2',type:'2',Q_title:'可以看房吗',Q_content:'周六可以看8栋603吗？',"
                + "Create_date:'2024-05-04T15:00:00.000',AnswerID:'0',A_content:'',Q_answerdate:''}"));
        zHome().findViewById(R.id.btn_zhome_customerManage).performClick();
        Activity manage = next();
        Host.run(500);
        // The customer tab shows the customers already in the data file.
        assertTrue(rows(manage, R.id.list1).containsAll(Arrays.asList("赵先生", "钱女士")));
        // a new customer
        manage.findViewById(R.id.Button_rightbutton).performClick();
        Activity add = next();
        Intent addRequest = started;
        type(add, R.id.edt_customdetail_phone, "13700000003");
        type(add, R.id.edt_customdetail_name, "欧阳周敏敏");
        add.findViewById(R.id.Button_rightbutton).performClick();
        // Each rule is checked in turn: first the name length, then the wanted layout.
        assertEquals("请输入2~4位中文名字", toast());
        type(add, R.id.edt_customdetail_name, "孙先生");
        add.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("意向户型输入不正确", toast());
        type(add, R.id.edt_customdetail_intent, "三室两厅");
        type(add, R.id.edt_customdetail_comment, "周末看房");
        ((View) add.findViewById(R.id.edt_customdetail_sex).getParent()).performClick();
        spinner(1);
        add.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("添加成功");
        back(manage, addRequest, add);
        Host.run(500);
        JSONObject sun = StandIn.store().find("customer", "UserName", "孙先生");
        assertEquals("1", Store.s(sun, "Sex"));
        assertTrue(rows(manage, R.id.list1).contains("孙先生"));
        // details, edited
        ListView clients = (ListView) manage.findViewById(R.id.list1);
        int first = clients.getHeaderViewsCount();
        // The first data row is the customer just added, as the detail's texts show.
        tapRow(clients, first);
        Activity detail = next();
        Intent detailRequest = started;
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("孙先生", "13700000003", "三室两厅", "周末看房", "男")));
        detail.findViewById(R.id.Button_rightbutton).performClick();
        type(detail, R.id.edt_customdetail_intent, "四室两厅");
        detail.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("修改成功");
        detail.findViewById(R.id.Button_leftbutton).performClick();
        back(manage, detailRequest, detail);
        // The wanted layout is saved in the record's Prices field.
        assertEquals("四室两厅", Store.s(sun, "Prices"));
        // a member's message, answered
        manage.findViewById(R.id.customGroup2).performClick();
        Host.run(500);
        ListView messages = (ListView) manage.findViewById(R.id.list2);
        int q = messages.getHeaderViewsCount();
        assertTrue(rows(manage, R.id.list2).containsAll(Arrays.asList("可以看房吗", "还有优惠吗")));
        row(messages, q + 1).findViewById(R.id.btn_custommsg_answer).performClick();
        View answer = shadowOf(app).getLatestPopupWindow().getContentView();
        // Sending an empty answer is refused; the answer box lives in a popup window, not in the
        // screen.
        answer.findViewById(R.id.layout_submit).performClick();
        assertEquals("回复格式不正确", toast());
        ((TextView) answer.findViewById(R.id.edt_custommsg_aq)).setText("还有500元/㎡的优惠");
        answer.findViewById(R.id.layout_submit).performClick();
        waitToast("回复成功");
        assertEquals("还有500元/㎡的优惠", Store.s(StandIn.store().find("question", "QuestionID", "1"), "A_content"));
        // The answered row shows the answer with a prefix added in front of it.
        assertTrue(rows(manage, R.id.list2).contains("我的回复：还有500元/㎡的优惠"));
    }

    @Test
    public void editMyProfileAndBoundEstates() throws Exception {
        // The consultant's info centre shows the saved name and the one bound estate.
        zHome().findViewById(R.id.btn_zhome_userInfo).performClick();
        Activity center = next();
        Host.run(500);
        assertEquals("张顾问", text(center, R.id.txt_custom_name));
        assertEquals("翡翠花园", text(center, R.id.txt_custom_houses));
        // the introduction
        center.findViewById(R.id.layout_custom_introduce).performClick();
        Activity input = next();
        Intent inputRequest = started;
        // An empty introduction is refused before saving.
        type(input, R.id.edt_info_decrib, "");
        input.findViewById(R.id.Button_rightbutton).performClick();
        assertEquals("简介格式不正确", toast());
        type(input, R.id.edt_info_decrib, "十年新房经验");
        input.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(500);
        back(center, inputRequest, input);
        assertEquals("十年新房经验", text(center, R.id.txt_custom_introduce));
        // the sex
        center.findViewById(R.id.layout_custom_sex).performClick();
        input = next();
        inputRequest = started;
        // Choosing the female option and saving changes the sex shown in the centre and the one
        // saved in the store.
        input.findViewById(R.id.layout_info_girl).performClick();
        input.findViewById(R.id.Button_rightbutton).performClick();
        Host.run(500);
        back(center, inputRequest, input);
        assertEquals("女", text(center, R.id.txt_custom_sex));
        JSONObject me = StandIn.store().find("user", "uid", "1001");
        assertEquals("十年新房经验", Store.s(me, "personalintroduction"));
        assertEquals("女", Store.s(me, "sex"));
        // the bound estates: one more bound, the first unbound
        center.findViewById(R.id.layout_custom_houses).performClick();
        Activity bind = next();
        Intent bindRequest = started;
        Host.run(300);
        type(bind, R.id.edt_binding_search, "滨湖");
        Host.run(500);
        // The search result is bound, then the bindable-list radio shows the bound estates, where
        // a tap unbinds the first.
        tapRow((ListView) bind.findViewById(R.id.List1), 0);
        bind.findViewById(R.id.Button_rightbutton).performClick();
        waitToast("绑定成功");
        bind.findViewById(R.id.radio_bindingable).performClick();
        bind.findViewById(R.id.Button_rightbutton).performClick();
        tapRow((ListView) bind.findViewById(R.id.List2), 0);
        waitToast("解绑成功");
        bind.findViewById(R.id.Button_leftbutton).performClick();
        back(center, bindRequest, bind);
        // The centre shows only the newly bound estate, so the one bound before was the one
        // removed.
        assertEquals("滨湖世纪城", text(center, R.id.txt_custom_houses));
        // shown again when the centre opens next
        Activity again = Host.launch(new Intent(app, ZCustomInfoCenterActivity.class));
        Host.run(500);
        assertTrue(Host.texts(again).containsAll(Arrays.asList("十年新房经验", "女", "滨湖世纪城")));
        // the company, which the consultant review checks again
        again.findViewById(R.id.layout_custom_company).performClick();
        input = next();
        type(input, R.id.edt_info_company, "新安房产");
        // A company change asks for confirmation; once confirmed, the app returns to the home tabs
        // and the status is set back to "1", under review.
        input.findViewById(R.id.Button_rightbutton).performClick();
        dialog("确定");
        assertTrue(next() instanceof TabActivity);
        assertEquals("新安房产", Store.s(me, "personalenterprise"));
        assertEquals("1", Store.s(me, "isZYGW"));
    }
}
