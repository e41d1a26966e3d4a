/*
 * Drives the app's buyer screens under Robolectric, one test per flow, against the data StandIn
 * loads and the records it stores. Each test opens the tab screen or a detail screen through Host
 * and clicks views found by id or by their exact text. It waits for loading with until, row or
 * Host.next, then checks toasts, shown texts or StandIn's store. The helper next keeps a started
 * screen under an ActivityController, so a test can drive that screen's lifecycle after returning
 * from login or the city picker.
 */
package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.service.LocalService;
import com.renletra.main.R;
import com.renletra.standin.StandIn;
import com.renletra.standin.Store;
import com.renletra.util.AppInfo;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's services for buyers, each from the screen where the user starts it:
 * recommending a buyer, a purchase intention, reporting a listing, favourites, the browsing
 * history and the home banner's adverts.
 */
@RunWith(RobolectricTestRunner.class)
public class BuyerServicesTest {

    /**
     * Assigned in setUp before every test; used as the Context for intents and strings, and
     * through shadowOf(app) to read started activities, services and popups.
     */
    private ZPBApplication app;

    @Before
    public void setUp() throws Exception {
        // Started before any screen is created, so every screen in the test reads this data file;
        // the tests later query the same store for what the app saved.
        StandIn.start("stubs/server/data.json");
        // Called before any launch because tabs() and home() reach their screens through the tab
        // screen's local activity manager.
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // the city was chosen on the first start
        AppInfo.setSettingToSharedPreferences(app, "home", false);
    }

    @After
    public void tearDown() throws Exception {
        // Stopped after each test; the next setUp starts it again from the data file.
        StandIn.stop();
    }

    @Test
    public void bannerAdvertOpensItsPage() throws Exception {
        // The pager tags each page with url, name and target joined by "。", so this advert, whose
        // url is the text 'null', gets the tag clicked below.
        StandIn.store().add("ad", "adid", new JSONObject("{websiteid:'1',typeno:'APP_zpb365_index_Switch',name:'旧广告',target:'_blank',url:'null'}"));
        HomeActivity home = home();
        ViewPager pager = (ViewPager) home.findViewById(R.id.view_pager);
        // Adverts arrive asynchronously; three pages are expected once this advert joins those
        // from the data file.
        until(() -> pager.getChildCount() == 3);
        page(pager, "null。旧广告。_blank").performClick();
        // An advert whose url is 'null' starts no screen, so nothing is started within 300 ms.
        assertNull(Host.next(300));
        page(pager, "http://www.portal.example/app/html/about-gifts/about-gifts.html#One。五月看房团。_blank").performClick();
        AdWebActivity web = (AdWebActivity) Host.next(1000);
        // The wait on the bar title is needed before the WebView's last loaded url is compared
        // with the advert's url.
        until(() -> "看房送礼".equals(((TextView) web.findViewById(R.id.TextView_bar_title)).getText().toString()));
        assertEquals("http://www.portal.example/app/html/about-gifts/about-gifts.html#One",
                shadowOf((WebView) web.findViewById(R.id.webview_ad)).getLastLoadedUrl());
    }

    @Test
    public void recommendABuyerForCommission() throws Exception {
        // The device position is fixed before the list opens, so the distances the list shows are
        // the ones asserted below.
        LocationManagerProxy.setDeviceLocation(31.8206, 117.2272, "合肥市蜀山区");
        home().findViewById(R.id.click_center).performClick();
        EntrustHouseActivity list = (EntrustHouseActivity) Host.next(1000);
        // the list asks for the location service, which the system starts
        Robolectric.buildService(LocalService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ListView rows = (ListView) list.findViewById(R.id.list2);
        // Serves as the wait for the list to load; the nearest row's distance must be shown before
        // the other texts are checked.
        row(rows, "4442.0米");
        assertTrue(Host.texts(list).containsAll(Arrays.asList("翡翠花园", "滨湖世纪城", "佣金8000元", "10382.0米")));
        row(rows, "滨湖世纪城").findViewById(R.id.tjzy_mainlayout).performClick();
        // Only this screen's texts are checked, so it is not cast to a class.
        Activity second = Host.next(1000);
        until(() -> Host.texts(second).contains("上涨1.2%"));
        row(rows, "翡翠花园").findViewById(R.id.tjzy_mainlayout).performClick();
        EntrustHouseDetailActivity detail = (EntrustHouseDetailActivity) Host.next(1000);
        until(() -> Host.texts(detail).contains("合肥市蜀山区潜山路100号"));
        // its one floor plan, which the server sends as an object
        assertTrue(Host.texts(detail).contains("A户型"));
        // the viewing group counts down to its end date
        View timer = detail.findViewById(R.id.countdown_teamlook_counter);
        // Joins month, day, hour, minute and second with a trailing space each; "0 0 0 0 0 " would
        // mean the countdown has ended, so any nonzero field passes, and the joined text is the
        // failure message.
        String left = "";
        for (int id : new int[] { R.id.textView_month, R.id.textView_day, R.id.textView_hour, R.id.textView_minute, R.id.textView_second }) {
            left += ((TextView) timer.findViewById(id)).getText() + " ";
        }
        assertTrue(left, !left.equals("0 0 0 0 0 "));
        detail.findViewById(R.id.layout_tuijian).performClick();
        // The detail screen starts the form itself; next captures that intent and builds the form
        // under a controller kept for later.
        ActivityController<Entrust2RegisterActivity> form = next(Entrust2RegisterActivity.class);
        // logged out: the screen asks for the login first
        assertTrue(Host.texts(form.get()).contains(app.getString(R.string.purchase_logintip)));
        // The right-hand button of the login tip dialog confirms and opens the login screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_right).performClick();
        LoginActivity login = (LoginActivity) Host.next(1000);
        ((EditText) login.findViewById(R.id.edit_passport_username)).setText("13800000001");
        ((EditText) login.findViewById(R.id.edit_passport_password)).setText("123456");
        // The login button is found by its text rather than by id.
        withText(login.getWindow().getDecorView(), app.getString(R.string.commom_login)).performClick();
        until(login::isFinishing);
        // Replays leaving and returning to the form, so its restart and resume run after login;
        // the asserts that follow expect the project and adviser names filled in then.
        form.pause().stop().restart().start().resume();
        Entrust2RegisterActivity register = form.get();
        assertEquals("翡翠花园", ((EditText) register.findViewById(R.id.edt_recom_project)).getText().toString());
        assertEquals("张顾问", ((EditText) register.findViewById(R.id.edt_recom_recName)).getText().toString());
        register.findViewById(R.id.layout_recom_date).performClick();
        // Peek leaves the date wheel's intent queued for Host.next on the next line, and keeps it
        // as the request to answer with receiveResult.
        Intent asked = shadowOf(app).peekNextStartedActivity();
        Activity wheel = Host.next(1000);
        // Saving without the referred person's name is refused with the purchase_rereName toast.
        register.findViewById(R.id.btn_recom_save).performClick();
        assertEquals(app.getString(R.string.purchase_rereName), ShadowToast.getTextOfLatestToast());
        ((EditText) register.findViewById(R.id.edt_recom_rerecName)).setText("王先生");
        ((EditText) register.findViewById(R.id.edt_recom_rerecTel)).setText("13700000003");
        // a visit before today is refused; the wheel's date, today unless turned, is taken
        shadowOf(register).receiveResult(asked, Activity.RESULT_OK, new Intent().putExtra("date", "20200101"));
        // The wheel's yyyyMMdd value is shown as year, month and day, so 20200101 becomes
        // 2020年01月01日.
        assertEquals("2020年01月01日", ((TextView) register.findViewById(R.id.txt_recom_date)).getText().toString());
        register.findViewById(R.id.btn_recom_save).performClick();
        // The past date is refused with the purchase_timepase toast.
        assertEquals(app.getString(R.string.purchase_timepase), ShadowToast.getTextOfLatestToast());
        // Returning from the wheel sets its result intent, which is passed to the form as if the
        // wheel had finished.
        wheel.findViewById(R.id.btn_date_return).performClick();
        shadowOf(register).receiveResult(asked, Activity.RESULT_OK, shadowOf(wheel).getResultIntent());
        assertEquals(new SimpleDateFormat("yyyy年MM月dd日").format(new Date()),
                ((TextView) register.findViewById(R.id.txt_recom_date)).getText().toString());
        register.findViewById(R.id.btn_recom_save).performClick();
        until(() -> Host.texts(register).contains("推荐成功"));
        // The saved recommendation is looked up by the referred phone; it holds that person's name
        // and new house 1, the project the form was opened from.
        JSONObject stored = StandIn.store().find("recommend", "Mobilephone", "13700000003");
        assertEquals("王先生", Store.s(stored, "fullname"));
        assertEquals("1", Store.s(stored, "Newhouseid"));
    }

    @Test
    public void registerAPurchaseIntention() throws Exception {
        home().findViewById(R.id.relativeLayout4).performClick();
        // The intention form is kept under a controller so it can be resumed after the city picker
        // closes.
        ActivityController<IntentionRegisterActivity> controller = next(IntentionRegisterActivity.class);
        IntentionRegisterActivity form = controller.get();
        form.findViewById(R.id.Relative_bar_right).performClick();
        SelectCityActivity cities = (SelectCityActivity) Host.next(1000);
        // Choosing a city finishes the picker, as the next assert checks.
        row(cities.getListView(), "芜湖").findViewById(R.id.citylayout_oncheck).performClick();
        assertTrue(cities.isFinishing());
        // Resuming the form makes it show the chosen city; the district then loads asynchronously,
        // hence the wait.
        controller.pause().stop().restart().start().resume();
        assertEquals("芜湖", ((TextView) form.findViewById(R.id.Text_righclick)).getText().toString());
        until(() -> "镜湖区".equals(((TextView) form.findViewById(R.id.tv_address)).getText().toString()));
        form.findViewById(R.id.budget_layout).performClick();
        // Picks the popup item at position 2 with id 2; the budget text is read back rather than
        // fixed, so the test does not depend on the item's wording.
        popupList(R.id.listView).performItemClick(null, 2, 2);
        String budget = ((TextView) form.findViewById(R.id.tv_price)).getText().toString();
        form.findViewById(R.id.button_next).performClick();
        // With name and phone empty, the form refuses to continue with this toast.
        assertEquals("请将姓名与联系方式填写完整！", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.edt_search_name)).setText("赵女士");
        ((EditText) form.findViewById(R.id.edt_search_phone)).setText("13700000004");
        form.findViewById(R.id.button_next).performClick();
        until(() -> Host.texts(form).contains("登记成功"));
        JSONObject stored = StandIn.store().find("feedback", "phone", "13700000004");
        assertEquals("赵女士", Store.s(stored, "username"));
        // The stored content joins the budget text and the district with a comma.
        assertEquals(budget + ",镜湖区", Store.s(stored, "content"));
    }

    @Test
    public void reportAListing() throws Exception {
        home().findViewById(R.id.relativeLayout2).performClick();
        Activity list = Host.next(1000);
        // Opens the listing with that title from the sale list.
        row((ListView) list.findViewById(R.id.list2), "滨湖世纪城两房 近地铁").findViewById(R.id.relativelayout1).performClick();
        Activity detail = Host.next(1000);
        detail.findViewById(R.id.layout_Report_of_houses).performClick();
        ReportOfHousesActivity report = (ReportOfHousesActivity) Host.next(1000);
        ((EditText) report.findViewById(R.id.EditText_report_phone)).setText("13700000005");
        report.findViewById(R.id.button1).performClick();
        // Submitting before any reason is chosen is refused.
        assertEquals("请选择举报理由", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.layout__reason).performClick();
        // The item at position 2 asks for a written reason, which is left empty, so the next
        // submit is refused.
        popupList(R.id.listview).performItemClick(null, 2, 2);
        report.findViewById(R.id.button1).performClick();
        assertEquals("请填写举报原因", ShadowToast.getTextOfLatestToast());
        report.findViewById(R.id.layout__reason).performClick();
        // The item at position 1 needs no written reason; its own text is what the store keeps as
        // Contents.
        popupList(R.id.listview).performItemClick(null, 1, 1);
        report.findViewById(R.id.button1).performClick();
        until(() -> "举报成功！感谢您的宝贵建议".equals(ShadowToast.getTextOfLatestToast()));
        // The screen finishes itself after the success toast.
        assertTrue(report.isFinishing());
        JSONObject stored = StandIn.store().find("feedback", "Tel", "13700000005");
        // SaleID 2 is the listing that was opened.
        assertEquals("2", Store.s(stored, "SaleID"));
        assertEquals("房源已售或不存在", Store.s(stored, "Contents"));
    }

    @Test
    public void keepFavourites() throws Exception {
        TabActivity tabs = tabs();
        // The tab screen is kept so that later clicks on its radio buttons switch tabs within the
        // same screen.
        HomeActivity home = (HomeActivity) tabs.getLocalActivityManager().getCurrentActivity();
        home.findViewById(R.id.relativeLayout2).performClick();
        Activity list = Host.next(1000);
        row((ListView) list.findViewById(R.id.list2), "滨湖世纪城两房 近地铁").findViewById(R.id.relativelayout1).performClick();
        Activity sale = Host.next(1000);
        until(() -> Host.texts(sale).contains("滨湖世纪城两房 近地铁"));
        // logged out: each detail screen warns, and its confirm opens the login screen
        for (Class<?> screen : new Class<?>[] { HotRentDetailActivity.class, NewHouseDetailActivity.class }) {
            // Each detail screen is started directly with sourceid 1 and an empty SourceModelImg.
            Activity other = Host.launch(new Intent(app, screen).putExtra("sourceid", 1).putExtra("SourceModelImg", ""));
            other.findViewById(R.id.Relative_bar_right).performClick();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            // The dialog's positive button leads to the login screen for both screen types.
            assertTrue(Host.next(1000) instanceof LoginActivity);
        }
        sale.findViewById(R.id.Relative_bar_right).performClick();
        assertTrue(Host.texts(sale).contains("您还没有登录，登录后才能收藏"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        LoginActivity login = (LoginActivity) Host.next(1000);
        ((EditText) login.findViewById(R.id.edit_passport_username)).setText("13900000002");
        ((EditText) login.findViewById(R.id.edit_passport_password)).setText("654321");
        withText(login.getWindow().getDecorView(), app.getString(R.string.commom_login)).performClick();
        until(login::isFinishing);
        // After login the same button saves the favourite, and the bar text turns to the
        // favourited state.
        sale.findViewById(R.id.Relative_bar_right).performClick();
        until(() -> "已收藏".equals(((TextView) sale.findViewById(R.id.Text_righclick)).getText().toString()));
        home.findViewById(R.id.layout1_newhouse).performClick();
        Activity newHouses = Host.next(1000);
        row((ListView) newHouses.findViewById(R.id.list2), "滨湖世纪城 8栋603").findViewById(R.id.relativelayout1).performClick();
        Activity newHouse = Host.next(1000);
        newHouse.findViewById(R.id.Relative_bar_right).performClick();
        until(() -> "已收藏".equals(((TextView) newHouse.findViewById(R.id.Text_righclick)).getText().toString()));

        // Switches to the favourites tab, whose current activity is the favourites screen.
        tabs.findViewById(R.id.radio_button1).performClick();
        CollectActivity collect = (CollectActivity) tabs.getLocalActivityManager().getCurrentActivity();
        ListView favourites = (ListView) collect.findViewById(R.id.list2);
        // The first tab lists new houses, shown here by a total price; radio_rent and radio_shh
        // switch the list to rents and sales.
        row(favourites, "总价：136.80万元");
        collect.findViewById(R.id.radio_rent).performClick();
        row(favourites, "翡翠花园拎包入住两房");
        collect.findViewById(R.id.radio_shh).performClick();
        row(favourites, "翡翠花园精装三房 满五唯一");
        View mine = row(favourites, "滨湖世纪城两房 近地铁");
        // Exactly two sale favourites: one from the data file and the one just added.
        assertEquals(2, favourites.getCount());
        // Adds the first visible position to the row's index among shown children to get its
        // adapter position; e.g. child 1 with first visible 0 gives position 1.
        int position = favourites.indexOfChild(mine) + favourites.getFirstVisiblePosition();
        favourites.performItemClick(mine, position, favourites.getItemIdAtPosition(position));
        Activity opened = Host.next(1000);
        until(() -> "已收藏".equals(((TextView) opened.findViewById(R.id.Text_righclick)).getText().toString()));
        // swiping the row left shows its delete button
        swipeLeft(favourites, mine);
        ((ViewGroup) ((ViewGroup) mine).getChildAt(1)).getChildAt(0).performClick();
        // The left button of the confirm dialog carries out the deletion.
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_left).performClick();
        until(() -> "删除成功~".equals(ShadowToast.getTextOfLatestToast()));
        until(() -> favourites.getCount() == 1);
        // the sale's favourite is gone, the new house's (also house 2) stays
        assertEquals("source", Store.s(StandIn.store().find("fav", "houseid", "2"), "kind"));
    }

    @Test
    public void seeBrowsingHistory() throws Exception {
        // Four visits: two sales, one rent and one new house, each launched and given 500 ms so
        // that it can record the visit.
        Object[][] visits = { { HotSecondHandDetailActivity.class, 1 }, { HotSecondHandDetailActivity.class, 2 },
            { HotRentDetailActivity.class, 1 }, { NewHouseDetailActivity.class, 1 } };
        for (Object[] visit : visits) {
            Host.launch(new Intent(app, (Class<?>) visit[0]).putExtra("sourceid", (Integer) visit[1]).putExtra("SourceModelImg", ""));
            Host.run(500);
        }
        TabActivity tabs = tabs();
        tabs.findViewById(R.id.radio_button3).performClick();
        // The third tab's history entry opens the history screen.
        tabs.getLocalActivityManager().getCurrentActivity().findViewById(R.id.layout_history).performClick();
        MyHistoryActivity history = (MyHistoryActivity) Host.next(1000);
        // The first list holds new house history, found by the room layout it shows.
        row((ListView) history.findViewById(R.id.list1), "3房2厅");
        history.findViewById(R.id.radio_shh).performClick();
        ListView sales = (ListView) history.findViewById(R.id.list2);
        row(sales, "翡翠花园精装三房 满五唯一");
        row(sales, "滨湖世纪城两房 近地铁").findViewById(R.id.relativelayout1).performClick();
        assertTrue(Host.next(1000) instanceof HotSecondHandDetailActivity);
        history.findViewById(R.id.radio_rent).performClick();
        ListView rents = (ListView) history.findViewById(R.id.list3);
        row(rents, "翡翠花园拎包入住两房");
        history.findViewById(R.id.Relative_bar_right).performClick();
        assertTrue(Host.texts(history).contains("是否删除租房所有的历史记录？"));
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_left).performClick();
        // The adapter's count includes header and footer views, so the rent list is empty when its
        // count equals their sum.
        until(() -> rents.getAdapter().getCount() == rents.getHeaderViewsCount() + rents.getFooterViewsCount());
        history.findViewById(R.id.Relative_bar_right).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.Button_left).performClick();
        // Clearing again with nothing left is refused with this toast.
        assertEquals("没有历史房源", ShadowToast.getTextOfLatestToast());
    }

    private TabActivity tabs() throws ClassNotFoundException {
        // Each call launches a new tab screen through Host.
        return (TabActivity) Host.launch(new Intent(app, TabActivity.class));
    }

    private HomeActivity home() throws Exception {
        // The home screen is the tab screen's current activity right after launch.
        return (HomeActivity) tabs().getLocalActivityManager().getCurrentActivity();
    }

    /** A finger drawn leftwards across a row of the list. */
    private static void swipeLeft(ListView list, View row) {
        // The finger moves along the row's vertical middle, starting 10 pixels from the list's
        // right edge.
        float y = row.getTop() + row.getHeight() / 2f;
        float x = list.getWidth() - 10;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int step = 1; step <= 5; step++) {
            // Five moves, 20 ms and 60 pixels apart; with a width of 480 the finger goes 470, 410
            // … 170, and is lifted 300 pixels left of its start at 120 ms.
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, MotionEvent.ACTION_MOVE, x - step * 60, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x - 300, y, 0));
        // A positive horizontal scroll means the row's content slid left and revealed its button.
        assertTrue(row.getScrollX() > 0);
    }

    /** Lets the app start its next activity and launches it under a controller kept for coming back to it. */
    private <T extends Activity> ActivityController<T> next(Class<T> type) throws Exception {
        Intent intent = null;
        // Polls up to 40 times, running the app 50 ms each time, for up to two seconds in all.
        for (int i = 0; i < 40 && (intent = shadowOf(app).getNextStartedActivity()) == null; i++) {
            Host.run(50);
        }
        // Checks that the captured intent is for the expected screen before building it.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Builds the screen from the captured intent and takes it through create, start and
        // resume.
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the app run until the condition holds, for up to five seconds. */
    private static void until(BooleanSupplier condition) throws Exception {
        // Host.until runs the app and reports whether the condition held within 5000 ms; false
        // fails the test.
        assertTrue(Host.until(5000, condition::getAsBoolean));
    }

    /** The list of the drop-down that shows last. */
    private ListView popupList(int id) {
        // Looks inside the content of the popup window shown last, found through the application's
        // shadow.
        return (ListView) shadowOf(app).getLatestPopupWindow().getContentView().findViewById(id);
    }

    /** The shown row of a list that holds the text, once the list shows it. */
    private static View row(ListView list, String text) throws Exception {
        // Up to 100 rounds of 50 ms, about five seconds; only rows currently laid out as children
        // are searched, not every adapter item.
        for (int wait = 0; wait < 100; wait++) {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (withText(list.getChildAt(i), text) != null) {
                    return list.getChildAt(i);
                }
            }
            Host.run(50);
        }
        // The message gives the list's item count and every text on its screen, to show what was
        // loaded instead.
        throw new AssertionError("no row " + text + " in " + list + " " + list.getCount() + " " + Host.texts((Activity) list.getContext()));
    }

    /**
     * Depth-first search for a TextView whose whole text equals the given text; the first match in
     * child order is returned, or null.
     */
    private static View withText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = withText(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only pages the pager currently holds as children are searched, matched by exact tag.
     */
    private static View page(ViewPager pager, String tag) {
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (tag.equals(pager.getChildAt(i).getTag())) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + tag);
    }
}
