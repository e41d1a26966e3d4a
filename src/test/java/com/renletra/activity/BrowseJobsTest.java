/*
 * Drives the app's home-tab browsing in Robolectric, each test tapping through real screens
 * against a StandIn server seeded from a JSON file that tests edit through StandIn.store() before
 * opening a screen. Every test starts from a fresh process: setUp and tearDown start or stop the
 * server and drop the database helper's static instance, so no test sees another's connection.
 * Screens are reached by clicking views and taking the activity Host.next returns, and results are
 * awaited by polling with until rather than by sleeping. The private helpers at the bottom stand
 * in for the user's hands: they pick drop-down items, count and read list rows, hand activity
 * results back and parse figures off screens.
 */
package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.amap.api.location.LocationManagerProxy;
import com.renletra.application.ZPBApplication;
import com.renletra.bll.CityListBll;
import com.renletra.db.CityDB;
import com.renletra.db.DataBaseConnecter;
import com.renletra.db.NewHouseHistoryDB;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.model.SelectItem;
import com.renletra.service.LocalService;
import com.renletra.standin.StandIn;
import com.renletra.util.AppInfo;
import com.renletra.view.CustomListView2;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's finding jobs from the home tab: the city, new houses,
 * second-hand houses, rentals, an estate, houses near me on the map and the
 * mortgage calculator, each clicked through its screens with the stand-in server running.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest {

    /**
     * The Robolectric application. Tests read the chosen city and the device coordinates from it,
     * and the preference and database calls use it as their context.
     */
    private ZPBApplication app;
    /**
     * Controller of the TabActivity that home built, kept so back can drive its lifecycle after a
     * screen over the tabs closes.
     */
    private ActivityController<TabActivity> tabs;

    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        app = (ZPBApplication) RuntimeEnvironment.getApplication();
        // Runs before the first screen opens, so the database helper a test uses is always created
        // new during that test.
        newProcess();
    }

    @After
    public void tearDown() throws Exception {
        StandIn.stop();
        // Cleared again after each test, so a helper left over from a test that failed is not
        // carried into the next one.
        newProcess();
    }

    /** Each test is a new start of the app's process: the database helper it keeps for the process goes too. */
    private static void newProcess() throws Exception {
        // The field is private and static, so it is reached by reflection; setting it to null on a
        // static field needs no instance, hence the null first argument.
        Field helper = DataBaseConnecter.class.getDeclaredField("mInstance");
        helper.setAccessible(true);
        helper.set(null, null);
    }

    @Test
    public void pickTheCityOnTheFirstOpenAndFromTheHomeButton() throws Exception {
        // A first open makes the home tab go straight to the city picker, so the next activity is
        // that list and not a screen the test opened.
        HomeActivity home = home(true);
        Activity cities = Host.next(5000);
        ListView list = (ListView) cities.findViewById(android.R.id.list);
        // The seed data holds two cities, so the picker is ready once two rows show; row 1 is the
        // second of them, which the test then expects to be city id 2.
        until(() -> count(list) == 2);
        assertTrue(Host.texts(cities).containsAll(Arrays.asList("切换城市", "南宁", "合肥", "芜湖")));
        row(list, 1).findViewById(R.id.citylayout_oncheck).performClick();
        assertTrue(cities.isFinishing());
        // The picker finishing does not refresh the tabs by itself; back replays the tab lifecycle
        // so the home tab redraws with the chosen city.
        back();
        assertEquals("芜湖", ((TextView) home.findViewById(R.id.txt_city)).getText().toString());
        assertEquals(2, app.city.getCityId());
        // the districts that the new-house list offers are the chosen city's
        home.findViewById(R.id.layout1_newhouse).performClick();
        Activity houses = Host.next(5000);
        // The click sits inside the condition so that it is repeated until the district drop-down
        // has been filled from the chosen city, not from the default one.
        until(() -> {
            houses.findViewById(R.id.btn_search_region).performClick();
            return texts(popupList()).contains("镜湖区");
        });
        assertTrue(!texts(popupList()).contains("蜀山区"));

        // the list is kept: a city the server adds meanwhile is not offered yet
        StandIn.store().add("city", "siteid", new JSONObject("{sitename:'安庆',latitude:'30.5',longitude:'117.0'}"));
        // The left part of the home bar reopens the picker. It still shows two rows after the
        // server has gained a third city, which is what the comment above it expects.
        home.findViewById(R.id.Relative_bar_left).performClick();
        cities = Host.next(5000);
        ListView again = (ListView) cities.findViewById(android.R.id.list);
        until(() -> count(again) == 2);
        assertTrue(Host.texts(cities).containsAll(Arrays.asList("芜湖", "合肥")));
        row(again, 0).findViewById(R.id.citylayout_oncheck).performClick();
        back();
        assertEquals("合肥", app.city.getCityName());
        assertEquals(1, app.city.getCityId());
    }

    @Test
    public void cityListIsKeptSevenDaysThenFetchedAgainAtTheStart() throws Exception {
        // The first call fetches and stores the two seeded cities; the city added after it is what
        // tells a kept list from a fetched one.
        assertEquals(2, new CityListBll(app).cityList().size());
        StandIn.store().add("city", "siteid", new JSONObject("{sitename:'安庆',latitude:'30.5',longitude:'117.0'}"));
        long day = 24 * 60 * 60 * 1000L;
        // Six days is under the seven-day limit, so onCreate keeps the stored list and the count
        // stays 2.
        AppInfo.setSettingToSharedPreferences(app, "city_created_date", System.currentTimeMillis() - 6 * day);
        app.onCreate();
        assertEquals(2, new CityListBll(app).cityList().size());
        // Eight days is past the limit: after onCreate the stored list is empty, and the next
        // cityList call fetches all three cities, the new one last at index 2.
        AppInfo.setSettingToSharedPreferences(app, "city_created_date", System.currentTimeMillis() - 8 * day);
        app.onCreate();
        assertTrue(new CityDB(app).loadCityList().isEmpty());
        ArrayList<SelectItem> cities = new CityListBll(app).cityList();
        assertEquals("安庆", cities.get(2).getName());
    }

    @Test
    public void browseNewHousesWithFiltersPagingAndTheDetail() throws Exception {
        JSONObject proto = StandIn.store().find("source", "sourceid", "2");
        // Eleven copies of house 2, with areas 80 to 90 and room numbers 700 to 710. Removing
        // sourceid before each add leaves the key to the store. With the two houses already seeded
        // this gives 13 rows: a first page of 10, then 3 more after the footer is tapped.
        for (int i = 0; i <= 10; i++) {
            JSONObject source = new JSONObject(proto.toString()).put("sourcearea", String.valueOf(80 + i))
                    .put("SourceRoomNum", String.valueOf(700 + i)).put("sourcename", "滨湖世纪城 8栋" + (700 + i));
            source.remove("sourceid");
            StandIn.store().add("source", "sourceid", source);
        }
        HomeActivity home = home(false);
        home.findViewById(R.id.layout1_newhouse).performClick();
        Activity houses = Host.next(5000);
        ListView list = (ListView) houses.findViewById(R.id.list2);
        until(() -> count(list) == 10);
        ((CustomListView2) list).getFooterView().performClick();
        until(() -> count(list) == 13);

        // a word that no house has
        EditText search = (EditText) houses.findViewById(R.id.edt_search);
        search.setText("没有这个楼盘");
        houses.findViewById(R.id.iv_send).performClick();
        until(() -> count(list) == 0);
        // The list is emptied and a toast says there is no data, rather than the old rows staying.
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());
        // The search text is cleared so the filters below run without the word and can match the
        // copies.
        search.setText("");

        // the filter screen: district and road, rooms, order
        houses.findViewById(R.id.Button_rightbutton).performClick();
        Activity filter = Host.next(5000);
        filter.findViewById(R.id.layout_region).performClick();
        // The region drop-down is picked twice, first the district and then the road inside it,
        // and the filter screen shows both joined by a comma.
        pick("包河区");
        pick("滨湖新区");
        filter.findViewById(R.id.layout_house_type).performClick();
        pick("二室");
        filter.findViewById(R.id.layout_rank).performClick();
        pick("总价从高到低");
        filter.findViewById(R.id.button1).performClick();
        // The filter closes with a result that Robolectric does not deliver on its own, so it is
        // handed back to the list here.
        returnResult(houses, filter);
        // Ordered by total price from high to low, the copy with the largest area, 90 (room 710),
        // comes first and room 709 second, so row 0 shows the highest total, 162.00万元.
        until(() -> count(list) == 10 && texts(row(list, 0)).contains("滨湖世纪城 8栋710"));
        assertTrue(Host.texts(houses).containsAll(Arrays.asList("包河区,滨湖新区", "二室")));
        assertTrue(texts(row(list, 1)).contains("滨湖世纪城 8栋709"));
        assertTrue(texts(row(list, 0)).contains("总价：162.00万元"));

        row(list, 0).findViewById(R.id.relativelayout1).performClick();
        Activity detail = Host.next(5000);
        until(() -> Host.texts(detail).contains("查看滨湖世纪城更多房源"));
        assertTrue(Host.texts(detail).containsAll(Arrays.asList("162.00万元/套", "90.0㎡", "张顾问")));
        // Opening the detail writes one row to the new-house history, counted here from a database
        // opened anew.
        assertEquals(1, new NewHouseHistoryDB(app).getHistoryCount());
        detail.findViewById(R.id.source_detail_relatcount_id).performClick();
        Activity more = Host.next(5000);
        until(() -> Host.texts(more).contains("滨湖世纪城 8栋603"));

        // The first quality house in the seed data is house 1, shown with its discounted total.
        home.findViewById(R.id.relativeLayout1).performClick();
        Activity quality = Host.next(5000);
        ListView best = (ListView) quality.findViewById(R.id.list2);
        until(() -> count(best) == 1);
        assertTrue(Host.texts(quality).containsAll(Arrays.asList("翡翠花园 3栋1202", "优惠总价:142.10万元")));
        // a house taken off the market meanwhile
        StandIn.store().remove("source", StandIn.store().find("source", "sourceid", "1"));
        // Reset so that the no-data toast from the search earlier in this test cannot satisfy the
        // wait below.
        ShadowToast.reset();
        row(best, 0).findViewById(R.id.relativelayout1).performClick();
        Host.next(5000);
        until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void theEleventhQualityNewHouseIsOfferedOnTheNextPage() throws Exception {
        JSONObject proto = StandIn.store().find("source", "sourceid", "1");
        // Ten copies of quality house 1, so eleven in all: the first page holds 10 and the
        // eleventh comes only through the footer.
        for (int i = 0; i < 10; i++) {
            JSONObject source = new JSONObject(proto.toString()).put("sourcename", "翡翠花园 5栋" + (100 + i));
            source.remove("sourceid");
            StandIn.store().add("source", "sourceid", source);
        }
        HomeActivity home = home(false);
        home.findViewById(R.id.relativeLayout1).performClick();
        Activity quality = Host.next(5000);
        ListView best = (ListView) quality.findViewById(R.id.list2);
        until(() -> count(best) == 10);
        ((CustomListView2) best).getFooterView().performClick();
        until(() -> count(best) == 11);
    }

    @Test
    public void browseSecondHandHousesWithFilters() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.layout1_secondHandHouse).performClick();
        Activity houses = Host.next(5000);
        ListView list = (ListView) houses.findViewById(R.id.list2);
        // Two second-hand houses are seeded; the district, area and price band filter keeps one of
        // them.
        until(() -> count(list) == 2);

        houses.findViewById(R.id.Button_rightbutton).performClick();
        Activity filter = Host.next(5000);
        filter.findViewById(R.id.layout_region).performClick();
        pick("蜀山区");
        pick("三里庵");
        filter.findViewById(R.id.layout_total_price).performClick();
        pick("100-150万");
        filter.findViewById(R.id.button1).performClick();
        returnResult(houses, filter);
        until(() -> count(list) == 1);
        assertTrue(texts(row(list, 0)).contains("翡翠花园精装三房 满五唯一"));
        row(list, 0).findViewById(R.id.relativelayout1).performClick();
        Activity detail = Host.next(5000);
        until(() -> Host.texts(detail).contains("150.0万元/套"));

        // the harmless mistake: a price band with no house in it
        houses.findViewById(R.id.btn_search_totalprice).performClick();
        pick("300万以上");
        until(() -> count(list) == 0);
        assertEquals("暂无数据", ShadowToast.getTextOfLatestToast());

        // The home tab's second block lists hot second-hand houses; row 1 is the other seeded
        // house, whose title the detail screen waits for.
        home.findViewById(R.id.relativeLayout2).performClick();
        Activity hot = Host.next(5000);
        ListView hotList = (ListView) hot.findViewById(R.id.list2);
        until(() -> count(hotList) == 2);
        row(hotList, 1).findViewById(R.id.relativelayout1).performClick();
        Activity hotDetail = Host.next(5000);
        until(() -> Host.texts(hotDetail).contains("滨湖世纪城两房 近地铁"));
    }

    @Test
    public void browseRentalsWithFilters() throws Exception {
        // A second rental at 1500 a month, beside the seeded one at 2500, so the 2000 to 3000 band
        // keeps only the seeded rental. The same rental is row 1 of the hot-rentals list further
        // down.
        StandIn.store().add("rent", "saleid", new JSONObject("{uid:'1001',websiteid:'1',communityid:'2',areaid:'10201',title:'滨湖世纪城一室',"
                + "room:'1',parlor:'1',toilet:'1',area:'45',price:'1500',floor:'3',floorcount:'26',toward:'朝南',decorationcircs:'简装',"
                + "House_type_id:'1',propertyfees:'1.5',tag:'0',renttype:'0',pay:'押一付一',foregift:'1500',state:'1',views:'1',"
                + "createdate:'2024-05-02T09:00:00.000',refreshtime:'2024-05-04T09:00:00.000',imgs:[]}"));
        HomeActivity home = home(false);
        home.findViewById(R.id.layout1_renthouse).performClick();
        Activity rentals = Host.next(5000);
        ListView list = (ListView) rentals.findViewById(R.id.list2);
        until(() -> count(list) == 2);

        rentals.findViewById(R.id.Button_rightbutton).performClick();
        Activity filter = Host.next(5000);
        // The price row of the rentals' filter is labelled as monthly rent, with the spacing kept
        // as the screen shows it.
        assertTrue(Host.texts(filter).contains("月    租"));
        filter.findViewById(R.id.layout_total_price).performClick();
        pick("2000-3000元");
        filter.findViewById(R.id.button1).performClick();
        returnResult(rentals, filter);
        until(() -> count(list) == 1);
        assertTrue(texts(row(list, 0)).contains("租金：2500元/月"));
        row(list, 0).findViewById(R.id.relativelayout1).performClick();
        Activity detail = Host.next(5000);
        until(() -> Host.texts(detail).contains("翡翠花园拎包入住两房"));

        home.findViewById(R.id.relativeLayout3).performClick();
        Activity hot = Host.next(5000);
        ListView hotList = (ListView) hot.findViewById(R.id.list2);
        until(() -> count(hotList) == 2);
        row(hotList, 1).findViewById(R.id.relativelayout1).performClick();
        Activity hotDetail = Host.next(5000);
        until(() -> Host.texts(hotDetail).contains("滨湖世纪城一室"));
    }

    @Test
    public void lookAtAnEstateFromAHouseDetail() throws Exception {
        // The uploaded picture's path is used for both photos and both images of estate 1, so the
        // estate's grid and picture pager each have two entries.
        String picture = upload();
        StandIn.store().find("estate", "NewHouse01", "1")
                .put("photos", new JSONArray("[{sjImg:'" + picture + "'},{sjImg:'" + picture + "'}]"))
                .put("images", new JSONArray("[{typeid:'2',Title:'小区实景一',BigImgPath:'/" + picture + "'},"
                        + "{typeid:'2',Title:'小区实景二',BigImgPath:'/" + picture + "'}]"))
                .put("school", "潜山路小学").put("mall", "百盛");
        HomeActivity home = home(false);
        home.findViewById(R.id.relativeLayout2).performClick();
        Activity hot = Host.next(5000);
        ListView hotList = (ListView) hot.findViewById(R.id.list2);
        until(() -> count(hotList) == 2);
        row(hotList, 0).findViewById(R.id.relativelayout1).performClick();
        Activity detail = Host.next(5000);
        // The detail has loaded once its total-price view ends with the per-unit suffix.
        until(() -> ((TextView) detail.findViewById(R.id.source_detail_consulttotalpric_id)).getText().toString().endsWith("万元/套"));
        detail.findViewById(R.id.source_detail_jubao_id).performClick();

        Activity estate = Host.next(5000);
        // Each tab of the estate screen shows its own count of listings, and each count is awaited
        // after the tab is clicked.
        until(() -> Host.texts(estate).contains("二手房 ( 1 )"));
        estate.findViewById(R.id.radio_newhouses).performClick();
        until(() -> Host.texts(estate).contains("新房 ( 1 )"));
        estate.findViewById(R.id.radio_rent).performClick();
        until(() -> Host.texts(estate).contains("租房 ( 1 )"));

        estate.findViewById(R.id.Button_rightbutton).performClick();
        Activity info = Host.next(5000);
        GridView grid = (GridView) info.findViewById(R.id.GridView);
        until(() -> grid != null && grid.getCount() == 2);
        // The school and the mall appear on one text view, one per line.
        assertTrue(Host.texts(info).contains("周边学校：潜山路小学\n周边商场：百盛"));
        info.findViewById(R.id.rediobutton_textview).performClick();
        Activity nearby = Host.next(5000);
        assertTrue(Host.texts(nearby).containsAll(Arrays.asList("周边设施", "潜山路小学", "百盛")));

        // The grid's items are laid out by the shadow, so child 0 exists to be clicked.
        shadowOf(grid).populateItems();
        grid.performItemClick(grid.getChildAt(0), 0, 0);
        Activity pictures = Host.next(5000);
        ViewPager pager = (ViewPager) pictures.findViewById(R.id.viewpager);
        // Both pages exist, and the first page's spinner is hidden once its picture has loaded.
        until(() -> pager.getChildCount() == 2 && pager.getChildAt(0).findViewById(R.id.ProgressBar).getVisibility() == View.GONE);
        assertTrue(Host.texts(pictures).containsAll(Arrays.asList("1/2", "小区实景一")));
        pager.getChildAt(0).findViewById(R.id.imageview).performClick();
        Activity full = Host.next(5000);
        assertTrue(full instanceof PurshaseShowImagActivity);
    }

    @Test
    public void findHousesNearMeOnTheMap() throws Exception {
        // Estate 1 and a second estate are placed about a kilometre from the device location set
        // below, so the nearby list holds both.
        StandIn.store().find("estate", "NewHouse01", "1").put("lat", "31.8250").put("lng", "117.2300");
        StandIn.store().add("estate", "NewHouse01", new JSONObject("{NewHouse02:'梧桐苑',NewHouse04:'合肥市蜀山区长江西路8号',areaid:'10102',"
                + "websiteid:'1',lat:'31.8150',lng:'117.2200'}"));
        LocationManagerProxy.setDeviceLocation(31.8206, 117.2272, "合肥市蜀山区");
        HomeActivity home = home(false);
        home.findViewById(R.id.Button_rightbutton).performClick();
        Activity near = Host.next(5000);
        // the host's part: the service the list asks for runs
        Robolectric.buildService(LocalService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        ListView list = (ListView) near.findViewById(android.R.id.list);
        until(() -> count(list) == 2);
        // The coordinates reach the application only through that service.
        assertEquals(31.8206, app.latitude, 1e-6);
        assertEquals(117.2272, app.longitude, 1e-6);
        assertTrue(Host.texts(near).containsAll(Arrays.asList("翡翠花园", "梧桐苑", "二手房：2套")));

        near.findViewById(R.id.Button_rightbutton).performClick();
        Activity map = Host.next(5000);
        // Marker "1" belongs to item 1 of the map's list, the second estate, whose name the map
        // shows once it is tapped.
        View marker = until(() -> marker(map, "1"));
        marker.performClick();
        assertTrue(Host.texts(map).contains("梧桐苑"));
        map.findViewById(R.id.layout_detail).performClick();
        Activity estate = Host.next(5000);
        assertTrue(estate instanceof XiaoQuListActivity);
        assertTrue(Host.texts(estate).contains("梧桐苑"));
        // The second estate has no listings, so its list screen ends in the no-data toast.
        until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aListThatCannotLoadStopsRefreshingAndSaysSo() throws Exception {
        Activity houses = Host.launch(new Intent(app, NewHouseActivity.class));
        Activity rentals = Host.launch(new Intent(app, RentActivity.class));
        // Lets both screens finish their first load before the network goes away, so the pull
        // below is a refresh and not the first fetch.
        Host.run(1000);
        // The old port is kept so that the finally block can put it back and later tests reach the
        // server again.
        String port = System.getProperty("http.proxyPort");
        // nothing listens on port 1: the network is down
        System.setProperty("http.proxyPort", "1");
        try {
            CustomListView2 houseRows = (CustomListView2) houses.findViewById(R.id.list2);
            pull(houseRows);
            until(() -> app.getString(R.string.commom_network_error_and_try_again).equals(ShadowToast.getTextOfLatestToast()));
            // After a failed refresh the header is back to its normal state rather than stuck
            // refreshing.
            assertEquals(CustomListView2.HeaderView.STATE_NORMAL, houseRows.getHeaderView().getState());
            CustomListView2 rentRows = (CustomListView2) rentals.findViewById(R.id.list2);
            pull(rentRows);
            until(() -> rentRows.getHeaderView().getState() == CustomListView2.HeaderView.STATE_NORMAL);
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }

    /** Pulls the list's header down past its height and lets go. */
    private static void pull(CustomListView2 list) {
        // One start time serves all three events; the move and the lift are 10 and 20 ms after it,
        // and the finger travels from y 10 down to y 610.
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 10, 610, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 10, 610, 0));
    }

    @Test
    public void calculateAMortgage() throws Exception {
        HomeActivity home = home(false);
        home.findViewById(R.id.layout1_message).performClick();
        Activity cal = Host.next(5000);
        // Found by its text, since the button is tapped several times below.
        View go = view(cal, "开始计算");
        go.performClick();
        // An empty total gives the prompt to enter one; 1000 is rejected with the limit message.
        assertEquals("请输入总额", ShadowToast.getTextOfLatestToast());
        EditText total = (EditText) cal.findViewById(R.id.edt_cal_zonge);
        total.setText("1000");
        go.performClick();
        assertEquals("输入金额不能超过1000万", ShadowToast.getTextOfLatestToast());

        // 100万 commercial, equal principal, 20 years, first rate tier (6.765% over five years)
        total.setText("100");
        cal.findViewById(R.id.radioButton2).performClick();
        go.performClick();
        Activity result = Host.next(5000);
        // r is 0.06765/12, about 0.0056375, and the principal part is 1000000/240, about 4166.67.
        // The first month is 4166.67 + 5637.50 = 9804.17, and interest over 240 months is r times
        // 1000000 times 241/2, about 679318.75.
        double r = 0.06765 / 12, principal = 1000000.0 / 240;
        assertTrue(Host.texts(result).containsAll(Arrays.asList("1000000.0元", "240月", "6.765%", "每月还款：")));
        assertEquals(240, ((ListView) result.findViewById(R.id.listv)).getCount());
        assertEquals(principal + 1000000 * r, number(result, "首月还款："), 0.01);
        assertEquals(1000000 * r * 241 / 2, number(result, "支付利息款："), 2);

        // 50万 housing fund, equal installment, 10 years (the first tier's fund rate over five years, 4.25%)
        total.setText("50");
        ((Spinner) cal.findViewById(R.id.spn_type)).setSelection(1);
        ((Spinner) cal.findViewById(R.id.spn_year)).setSelection(9);
        cal.findViewById(R.id.radioButton1).performClick();
        // Lets the spinners' selections and the radio click settle before the calculation reads
        // them.
        Host.run(100);
        go.performClick();
        result = Host.next(5000);
        // m is about 0.0035417 and p about 1.528, so monthly comes to about 5121.6 and the total
        // over 120 months to about 614,600.
        double m = 0.0425 / 12, p = Math.pow(1 + m, 120), monthly = 500000 * m * p / (p - 1);
        // the bll works in float: the figures agree with the formula to a few cents a month
        assertEquals(monthly, number(result, "首月还款："), 0.1);
        assertEquals(monthly * 120, number(result, "还款总额："), 10);
        assertTrue(Host.texts(result).containsAll(Arrays.asList("120月", "4.25%")));
    }

    // ---- the user's hands ---------------------------------------------------------------------

    /** The home tab, as the launcher's tabs open it, on the first open (which asks for the city) or a later one. */
    private HomeActivity home(boolean firstOpen) throws Exception {
        // The "home" preference is what decides whether the home tab treats this as the first
        // open.
        AppInfo.setSettingToSharedPreferences(app, "home", firstOpen);
        // setup runs create, start, postCreate, resume and visible, so the tabs and their embedded
        // home activity are ready when this returns.
        tabs = Robolectric.buildActivity(TabActivity.class, new Intent(app, TabActivity.class)).setup();
        return (HomeActivity) tabs.get().getLocalActivityManager().getCurrentActivity();
    }

    /** Back on the tabs after a screen over them closed, as the system brings them back. */
    private void back() throws Exception {
        // Stops and restarts the tabs as the system would on coming back to them, so the home
        // tab's resume handling runs again.
        tabs.pause().stop().restart().start().resume();
        Host.run(100);
    }

    /** The filter screen's result handed back to the list that asked for it, as the system does. */
    private static void returnResult(Activity list, Activity filter) {
        ShadowActivity f = shadowOf(filter);
        // The filter must already be finishing, or its result code and intent would not be final.
        assertTrue(filter.isFinishing());
        // The recorded start-for-result intent is taken from the list's queue, so its request code
        // is the one handed back, and a second call finds the next one.
        shadowOf(list).receiveResult(shadowOf(list).getNextStartedActivityForResult().intent, f.getResultCode(), f.getResultIntent());
    }

    /** Taps the item of the open drop-down list that shows the text, once the list shows it. */
    private static void pick(String text) throws Exception {
        // until gets the list once it shows the text and null before that, so the wait covers
        // drop-downs that fill in late.
        ListView items = until(() -> popupList() != null && texts(popupList()).contains(text) ? popupList() : null);
        shadowOf(items).clickFirstItemContainingText(text);
        // Lets the click's handlers run before the next drop-down opens.
        Host.run(50);
    }

    /** The list of the drop-down that is open, its items laid out. */
    private static ListView popupList() {
        // Only the latest popup is looked at; a dismissed one counts as none open.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) {
            return null;
        }
        View items = popup.getContentView().findViewById(R.id.listView);
        // Drop-downs use either of two view ids for their list, so the second one is tried when
        // the first is missing.
        ListView list = (ListView) (items != null ? items : popup.getContentView().findViewById(R.id.ListView));
        // Without laid-out children, clicking by text and reading rows would find nothing.
        shadowOf(list).populateItems();
        return list;
    }

    /** The houses a list shows (without its header and footer). */
    private static int count(ListView list) {
        // A list with one header and one footer reports 12 for ten houses: 12 - 1 - 1 = 10.
        return list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /**
     * Turns a house index into a child position: with one header and the first visible position 0,
     * house 0 is child 1. It returns null when the row is not laid out.
     */
    private static View row(ListView list, int index) {
        return list.getChildAt(list.getHeaderViewsCount() + index - list.getFirstVisiblePosition());
    }

    /**
     * The collected texts become one string such as "[a, b]", so contains matches a phrase inside
     * any single text; a null view gives an empty string.
     */
    private static String texts(View view) {
        return view == null ? "" : String.valueOf(collect(view, new ArrayList<String>()));
    }

    /**
     * Depth-first and in child order, so the texts follow the layout from top to bottom; a view
     * that is both a TextView and a group is read and then walked.
     */
    private static List<String> collect(View view, List<String> texts) {
        if (view instanceof TextView) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
        return texts;
    }

    /** The view showing the text on the screen. */
    private static View view(Activity activity, String text) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The figure that follows a label on the result screen. */
    private static double number(Activity activity, String label) {
        // Reads the text that follows the label and drops the 元 unit. A missing label makes
        // indexOf -1, so the first text on the screen is parsed instead.
        List<String> texts = Host.texts(activity);
        return Double.parseDouble(texts.get(texts.indexOf(label) + 1).replace("元", ""));
    }

    /** The map's marker for the item at that index of the map's list, once it shows. */
    private static View marker(Activity map, String index) {
        // Searching by content description matches substrings, so "1" also finds "10" or "11"; the
        // loop keeps only an exact match.
        ArrayList<View> found = new ArrayList<View>();
        map.findViewById(R.id.map).findViewsWithText(found, index, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        for (View v : found) {
            if (index.contentEquals(v.getContentDescription())) {
                return v;
            }
        }
        // Null makes until keep waiting until the marker appears.
        return null;
    }

    /** Lets the app run until the condition holds (or its value is not null), at most ten seconds. */
    private static <T> T until(Callable<T> condition) throws Exception {
        // At most 200 tries, 50 ms of app time apart, which makes the ten-second limit.
        for (int waited = 0; waited < 10000; waited += 50) {
            T value = condition.call();
            // A Boolean condition ends on TRUE; any other value ends once it is not null, and that
            // value is returned.
            if (value != null && !Boolean.FALSE.equals(value)) {
                return value;
            }
            Host.run(50);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Base64 PNG bytes that upload posts as the picture's file.
     */
    private static final String PNG = "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==";

    /** A picture kept by the stand-in, as a consultant's upload leaves one: its path on the image host. */
    private static String upload() throws Exception {
        RequestBody png = RequestBody.create(MediaType.parse("image/png"), Base64.getDecoder().decode(PNG));
        // The call is synchronous, so the server has kept the file before the path is read.
        String answer = new OkHttpClient().newCall(new Request.Builder().url("http://img.example/api/PicUpLoad/New")
                .post(new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("file", "estate.png", png).build())
                .build()).execute().body().string();
        // The stored path is read from the answer's root.data.fileName.
        return new JSONObject(answer).getJSONObject("root").getJSONObject("data").getString("fileName");
    }
}
