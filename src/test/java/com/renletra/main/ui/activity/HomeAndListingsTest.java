package com.renletra.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.allen.library.SuperTextView;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.standin.StandIn;
import com.renletra.standin.Store;
import com.youth.banner.Banner;

import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Issue 16: the new app's home, entrusting a house, publishing listings and wanted ads, managing listings. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndListingsTest {

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    @Test
    public void homeShowsTheCitysRecommendationsAndOpensTheirPages() throws Exception {
        Store st = StandIn.store();
        st.table("ad").add(new JSONObject("{adid:3,websiteid:1,typeno:APP_Zpb_IndexToAd,name:a,imgpath:'upload/a.jpg'}"));
        st.table("ad").add(new JSONObject("{adid:4,websiteid:1,typeno:APP_Zpb_IndexToAd,name:b,imgpath:'upload/b.jpg'}"));
        st.table("sale").add(new JSONObject("{saleid:9,uid:1001,websiteid:2,communityid:0,areaid:20101,title:'镜湖中山路小两房',room:2,parlor:1,toilet:1,"
                + "area:60,price:70,state:1,views:3,createdate:'2024-05-02T09:00:00.000'}"));
        TabActivity tabs = tabs(null);
        Host.run(500);
        List<String> texts = Host.texts(tabs);
        assertTrue(texts.containsAll(Arrays.asList("五月合肥新房成交回暖", "翡翠花园精装三房 满五唯一", "滨湖世纪城两房 近地铁", "150.0万元",
                "滨湖世纪城一手新房 特价", "2500.0元/月", "张顾问的店", "安居房产")));
        assertEquals(2, find(tabs.findViewById(R.id.banner), ViewPager.class).getAdapter().getCount());
        RecyclerView companies = tabs.findViewById(R.id.rv_company);
        assertEquals(2, companies.getAdapter().getItemCount());

        // the city: picked in the city list, sent back to the home, which reloads for it
        tabs.findViewById(R.id.tv_area).performClick();
        Activity cities = Host.next(2000);
        Host.run(300);
        tap((RecyclerView) cities.findViewById(R.id.rv_citylist), 1);
        assertTrue(cities.isFinishing());
        Host.run(500);
        texts = Host.texts(tabs);
        assertEquals("芜湖", ((TextView) tabs.findViewById(R.id.tv_area)).getText().toString());
        assertTrue(texts.contains("镜湖中山路小两房"));
        assertTrue(!texts.contains("翡翠花园精装三房 满五唯一"));
        // no advertisement in this city: the placeholder picture shows
        assertEquals(1, find(tabs.findViewById(R.id.banner), ViewPager.class).getAdapter().getCount());

        // the grid, the "more" entries, a listing and a company open their web pages
        RecyclerView grid = (RecyclerView) ((ViewPager) tabs.findViewById(R.id.vp_grid)).getChildAt(0);
        String[] pages = { "EsfHouse/Index", "EsfHouse/ListForNew", "EsfHouse/ListForRent", "EsfHouse/ListForbusiness", "ZG/index/?type=1", "Map/?c=1" };
        for (int i = 0; i < pages.length; i++) {
            tap(grid, i);
            opens("http://m.homeportal.example/" + pages[i]);
        }
        int[] more = { R.id.more_esf, R.id.more_new, R.id.more_rent, R.id.more_jjr, R.id.more_company };
        String[] morePages = { "EsfHouse/Index", "EsfHouse/ListForNew", "EsfHouse/ListForRent", "Agent/AgentList", "Intermediary/IntermediaryList" };
        for (int i = 0; i < more.length; i++) {
            ((SuperTextView) tabs.findViewById(more[i])).getRightTextView().performClick();
            opens("http://m.homeportal.example/" + morePages[i]);
        }
        ((LinearLayout) tabs.findViewById(R.id.add_esf)).getChildAt(0).performClick();
        opens("http://m.homeportal.example/EsfHouse/Esf_details?saleid=9&");
        tabs.findViewById(R.id.tv_area).performClick();
        tap((RecyclerView) Host.next(2000).findViewById(R.id.rv_citylist), 0);
        Host.run(500);
        tap(companies, 1);
        opens("http://m.homeportal.example/Intermediary/Intermediarydetail?Iid=2&");
    }

    @Test
    public void entrustingAHouseFromTheHomeStoresItForTheChosenAgent() throws Exception {
        StandIn.store().table("user").add(new JSONObject("{uid:1004,passport:13700000004,password:1,Name:'张三',UserTypeID:2,isESF:2,"
                + "storename:'张三地产门店',websiteid:1,areaid:10201,userdate:'2020-01-01T00:00:00.000'}"));
        TabActivity tabs = tabs(null);
        tap((RecyclerView) ((ViewPager) tabs.findViewById(R.id.vp_grid)).getChildAt(0), 6);
        Activity entrust = Host.next(2000);
        Host.run(300);
        entrust.findViewById(R.id.sbt_sure).performClick();
        assertEquals("请输入委托人", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView store = entrust.findViewById(R.id.et_name);
        store.setText("张");
        Host.run(500);
        assertEquals(2, store.getAdapter().getCount());
        store.setListSelection(1);
        store.performCompletion();
        assertEquals("张三地产门店", store.getText().toString());

        entrust.findViewById(R.id.tv_choose_type).performClick();
        ListView types = (ListView) popup().getContentView();
        types.performItemClick(types.getChildAt(2), 2, 2);
        entrust.findViewById(R.id.tv_choose_qy).performClick();
        choose(1);
        entrust.findViewById(R.id.tv_choose_street).performClick();
        choose(0);
        entrust.findViewById(R.id.tv_choose_hx).performClick();
        View layouts = popup().getContentView();
        pick(layouts, R.id.picker1, 3);
        pick(layouts, R.id.picker2, 2);
        pick(layouts, R.id.picker3, 1);
        layouts.findViewById(R.id.tv_pop_sure).performClick();
        List<String> texts = Host.texts(entrust);
        assertTrue(texts.containsAll(Arrays.asList("卖房", "包河区", "滨湖新区", "3室2厅1卫0厨0阳台")));
        ((EditText) entrust.findViewById(R.id.et_mj)).setText("89");
        ((EditText) entrust.findViewById(R.id.et_price)).setText("135");
        ((EditText) entrust.findViewById(R.id.et_title)).setText("滨湖新区三房出售");
        ((EditText) entrust.findViewById(R.id.et_wt_ny)).setText("精装");
        ((EditText) entrust.findViewById(R.id.et_zxqk)).setText("随时看房");
        ((EditText) entrust.findViewById(R.id.et_user_name)).setText("周女士");
        ((EditText) entrust.findViewById(R.id.et_user_phone)).setText("1380000");
        entrust.findViewById(R.id.sbt_sure).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) entrust.findViewById(R.id.et_user_phone)).setText("13812345678");
        entrust.findViewById(R.id.sbt_sure).performClick();
        Host.run(500);
        assertEquals("\"您的委托已成功提交！\"", ShadowToast.getTextOfLatestToast());
        assertTrue(entrust.isFinishing());
        JSONObject stored = StandIn.store().find("entrust", "title", "滨湖新区三房出售");
        assertEquals("1004 卖房 3室2厅1卫0厨0阳台 包河区 滨湖新区 89 135 周女士 13812345678", String.join(" ", Store.s(stored, "uid"), Store.s(stored, "typename"),
                Store.s(stored, "model"), Store.s(stored, "areaname"), Store.s(stored, "area"), Store.s(stored, "price"), Store.s(stored, "name"),
                Store.s(stored, "contact")));
    }

    /** The new app's start as the user goes through it: the guide's last page opens the tabs. */
    private static TabActivity tabs(String releaseType) throws Exception {
        Activity intro = Host.launch(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class));
        ViewPager pager = intro.findViewById(R.id.vp_splash);
        pager.setCurrentItem(1);
        Host.run(100);
        pager.findViewWithTag(1).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        if (releaseType != null) {
            next.putExtra("ReleaseType", releaseType);
        }
        return (TabActivity) Host.launch(next);
    }

    /** A tap on a RecyclerView's item, as touch events (BRVAH's item listeners need them), apart from the last tap. */
    static void tap(RecyclerView list, int position) throws Exception {
        Host.run(400);
        View item = list.getLayoutManager().findViewByPosition(position);
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();

        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        Host.run(100);
    }

    /** The picker sheet or drop-down list showing. */
    static PopupWindow popup() throws Exception {
        Host.run(100);
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns a wheel of a picker sheet by the given steps with a tap on the item there. */
    static void pick(View sheet, int wheel, int steps) throws Exception {
        WheelPicker picker = sheet.findViewById(wheel);
        float y = picker.getHeight() / 2f + steps * (int) (36 * picker.getResources().getDisplayMetrics().scaledDensity);
        long now = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Turns the sheet's one wheel and taps its sure button. */
    static void choose(int steps) throws Exception {
        View sheet = popup().getContentView();
        pick(sheet, R.id.wp_qy, steps);
        sheet.findViewById(R.id.tv_pop_sure).performClick();
        Host.run(300);
    }

    /** The app opens its web screen, which loads the page (with the query the screen adds). */
    static void opens(String page) throws Exception {
        Activity web = Host.next(2000);
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        assertTrue(url, url.startsWith(page) && web instanceof WebLoginActivity);
    }

    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
