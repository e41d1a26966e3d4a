/*
 * Runs the app under Robolectric the way a user would, and checks the toasts, the screens that
 * open and the records kept in StandIn's Store. Each test starts StandIn from a data file, then
 * goes from the intro guide into the tabbed home. From there it taps lists, wheel pickers, dialogs
 * and pop-ups, and compares the stored JSON fields with joined strings. Nearly every helper ends
 * with run, which advances the main looper's clock and keeps going until OkGo's calls and the
 * AsyncTask pool are idle, so each assertion sees settled screens. List items are tapped with
 * DOWN/UP touch events sent to the RecyclerView, with coordinates found from the laid-out item
 * views, so a list must be laid out before it is tapped. Several assertions expect records already
 * in the data file, such as the user who logs in as 13800000001 with uid 1001 and the sale
 * listings with ids 1 to 3.
 */
package com.renletra.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.aigestudio.wheelpicker.WheelPicker;
import com.lzy.okgo.OkGo;
import com.allen.library.SuperTextView;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.main.adapter.GridImageAdapter;
import com.renletra.main.model.ImageModel;
import com.renletra.main.ui.custom.VerticalTextview;
import com.renletra.main.ui.activity.fyfb.EsfReleaseActivity;
import com.renletra.main.ui.activity.fyfb.NewHouseReleaseActivity;
import com.renletra.main.ui.activity.fyfb.RentReleaseActivity;
import com.renletra.main.ui.activity.fyfb.WantBuyActivity;
import com.renletra.main.ui.activity.fyfb.WantRentActivity;
import com.renletra.main.ui.fragment.fygl.onsale.SaleEsfFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQgFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleQzFragment;
import com.renletra.main.ui.fragment.fygl.onsale.SaleRentFragment;
import com.renletra.main.ui.fragment.kcfygl.KcEsfFragment;
import com.renletra.standin.StandIn;
import com.renletra.standin.Store;
import com.youth.banner.Banner;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import okhttp3.Dispatcher;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The new app's home, entrusting a house, publishing listings and wanted ads, managing listings. */
@RunWith(RobolectricTestRunner.class)
public class HomeAndListingsTest {

    /**
     * Every test starts StandIn from the same data file. Records a test adds through
     * StandIn.store() come after this call, so they sit next to the file's records.
     */
    @Before
    public void setUp() throws Exception {
        StandIn.start("stubs/server/data.json");
    }

    @After
    public void tearDown() throws Exception {
        // Pairs with the start in setUp, so each test's StandIn is stopped before the next test
        // starts its own.
        StandIn.stop();
    }

    /**
     * The home tab's content depends on the current city. The two ads added here belong to
     * websiteid 1 and the sale listing to websiteid 2, so switching city changes both the banner
     * and the listings.
     */
    @Test
    public void homeShowsTheCitysRecommendationsAndOpensTheirPages() throws Exception {
        Store st = StandIn.store();
        // Both ads use the same typeno and websiteid 1, which is why the banner in the first city
        // has exactly 2 pages at the check below.
        st.table("ad").add(new JSONObject("{adid:3,websiteid:1,typeno:APP_Zpb_IndexToAd,name:a,imgpath:'upload/a.jpg'}"));
        st.table("ad").add(new JSONObject("{adid:4,websiteid:1,typeno:APP_Zpb_IndexToAd,name:b,imgpath:'upload/b.jpg'}"));
        // This sale is in websiteid 2, so it appears only after the switch to the second city. Its
        // saleid 9 is the id the detail URL carries when its row is tapped.
        st.table("sale").add(new JSONObject("{saleid:9,uid:1001,websiteid:2,communityid:0,areaid:20101,title:'镜湖中山路小两房',room:2,parlor:1,toilet:1,"
                + "area:60,price:70,state:1,views:3,createdate:'2024-05-02T09:00:00.000'}"));
        // null leaves the ReleaseType extra off the tabs' intent.
        TabActivity tabs = tabs(null);
        // Lets the home's requests finish before its texts are read.
        run(500);
        List<String> texts = Host.texts(tabs);
        // Host.texts collects the shown texts, so this checks news, listings, prices and company
        // names from the data file, all in one list.
        assertTrue(texts.containsAll(Arrays.asList("五月合肥新房成交回暖", "翡翠花园精装三房 满五唯一", "滨湖世纪城两房 近地铁", "150.0万元",
                "滨湖世纪城一手新房 特价", "2500.0元/月", "张顾问的店", "安居房产")));
        // The banner's inner ViewPager has one page per ad for the city.
        assertEquals(2, find(tabs.findViewById(R.id.banner), ViewPager.class).getAdapter().getCount());
        RecyclerView companies = tabs.findViewById(R.id.rv_company);
        // Kept for the end of the test, where the list is tapped again after the city has been
        // switched back.
        assertEquals(2, companies.getAdapter().getItemCount());

        // the news ticker and the search open their pages
        TextView news = (TextView) ((VerticalTextview) tabs.findViewById(R.id.tv_live)).getCurrentView();
        // The ticker rotates, so which headline is current depends on timing. The next line works
        // out the page number from the text actually shown: the first headline maps to page 1, any
        // other to page 2.
        news.performClick();
        // opens also checks that the screen is the web screen and that the URL begins with the
        // given page.
        opens("http://www.portal.example/news/" + (news.getText().toString().equals("五月合肥新房成交回暖") ? 1 : 2) + ".html");
        tabs.findViewById(R.id.tv_search).performClick();
        // The search opens a fixed URL that does not depend on the city.
        opens("http://m.homeportal.example/home/TotalSearch?f=v_2");

        // the city: picked in the city list, sent back to the home, which reloads for it
        tabs.findViewById(R.id.tv_area).performClick();
        // The tap on the city label starts the city list screen, which is taken here.
        Activity cities = Host.next(2000);
        run(300);
        // Position 1 is the city the next assertions expect (芜湖). Picking it finishes the city
        // screen, and the home receives the city and reloads.
        tap((RecyclerView) cities.findViewById(R.id.rv_citylist), 1);
        assertTrue(cities.isFinishing());
        // The home reloads its lists for the new city. Those requests must finish before texts are
        // read again.
        run(500);
        texts = Host.texts(tabs);
        assertEquals("芜湖", ((TextView) tabs.findViewById(R.id.tv_area)).getText().toString());
        assertTrue(texts.contains("镜湖中山路小两房"));
        // The first city's listing must be gone, which shows the lists were replaced and not
        // appended to.
        assertTrue(!texts.contains("翡翠花园精装三房 满五唯一"));
        // no advertisement in this city: the placeholder picture shows
        assertEquals(1, find(tabs.findViewById(R.id.banner), ViewPager.class).getAdapter().getCount());

        // the grid, the "more" entries, a listing and a company open their web pages
        RecyclerView grid = (RecyclerView) ((ViewPager) tabs.findViewById(R.id.vp_grid)).getChildAt(0);
        // Entries line up with the grid's positions 0 to 7. Each URL is compared by prefix in
        // opens, so the percent-encoded entry is matched exactly as written.
        String[] pages = { "EsfHouse/Index", "EsfHouse/ListForNew", "EsfHouse/ListForRent", "EsfHouse/ListForbusiness", "ZG/index/?type=1", "Map/?c=1",
                null, "%E6%88%BF%E8%B4%B7%E8%AE%A1%E7%AE%97%E5%99%A8/" };
        for (int i = 0; i < pages.length; i++) {
            // Position 6 opens the entrust screen and not a web page, which the next test covers.
            if (pages[i] == null) {
                continue; // 委托房源: its own screen, tested below
            }
            // Every grid tap opens a new web screen, and opens takes it before the next tap.
            tap(grid, i);
            opens("http://m.homeportal.example/" + pages[i]);
        }
        // The two arrays are read in parallel: the "more" label at index i must open the page at
        // index i.
        int[] more = { R.id.more_esf, R.id.more_new, R.id.more_rent, R.id.more_jjr, R.id.more_company };
        String[] morePages = { "EsfHouse/Index", "EsfHouse/ListForNew", "EsfHouse/ListForRent", "Agent/AgentList", "Intermediary/IntermediaryList" };
        for (int i = 0; i < more.length; i++) {
            ((SuperTextView) tabs.findViewById(more[i])).getRightTextView().performClick();
            opens("http://m.homeportal.example/" + morePages[i]);
        }
        ((LinearLayout) tabs.findViewById(R.id.add_esf)).getChildAt(0).performClick();
        opens("http://m.homeportal.example/EsfHouse/Esf_details?saleid=9&");
        // Switches back to the first city (position 0), so the companies list holds that city's
        // companies again before one is tapped.
        tabs.findViewById(R.id.tv_area).performClick();
        tap((RecyclerView) Host.next(2000).findViewById(R.id.rv_citylist), 0);
        run(500);
        // The company at position 1 is expected to carry Iid 2 in its detail URL.
        tap(companies, 1);
        opens("http://m.homeportal.example/Intermediary/Intermediarydetail?Iid=2&");
    }

    /**
     * No login happens here. The entrust record takes the uid of the agent picked in the store
     * name field, not of a signed-in user.
     */
    @Test
    public void entrustingAHouseFromTheHomeStoresItForTheChosenAgent() throws Exception {
        // A second agent whose store name starts with 张, so the name field's suggestions for "张"
        // hold two entries. Its uid 1004 is the one expected in the stored record.
        StandIn.store().table("user").add(new JSONObject("{uid:1004,passport:13700000004,password:1,Name:'张三',UserTypeID:2,isESF:2,"
                + "storename:'张三地产门店',websiteid:1,areaid:10201,userdate:'2020-01-01T00:00:00.000'}"));
        TabActivity tabs = tabs(null);
        tap((RecyclerView) ((ViewPager) tabs.findViewById(R.id.vp_grid)).getChildAt(0), 6);
        // Grid position 6 is the entrust entry skipped in the home test.
        Activity entrust = Host.next(2000);
        run(300);
        entrust.findViewById(R.id.sbt_sure).performClick();
        // The empty form is refused, and the first field checked is the entrusting store's name.
        assertEquals("请输入委托人", ShadowToast.getTextOfLatestToast());

        AutoCompleteTextView store = entrust.findViewById(R.id.et_name);
        store.setText("张");
        // The suggestions come from a request, so the adapter is filled only after the app runs.
        run(500);
        assertEquals(2, store.getAdapter().getCount());
        // Selecting entry 1 and completing puts the added agent's store name into the field.
        store.setListSelection(1);
        store.performCompletion();
        assertEquals("张三地产门店", store.getText().toString());

        entrust.findViewById(R.id.tv_choose_type).performClick();
        // The type choice is a ListView pop-up; item 2 is expected to give 卖房.
        ListView types = (ListView) popup().getContentView();
        types.performItemClick(types.getChildAt(2), 2, 2);
        entrust.findViewById(R.id.tv_choose_qy).performClick();
        // choose turns the one wheel of the sheet: 1 step gives the district 包河区, then 0 steps on
        // the street sheet keeps 滨湖新区.
        choose(1);
        entrust.findViewById(R.id.tv_choose_street).performClick();
        choose(0);
        entrust.findViewById(R.id.tv_choose_hx).performClick();
        View layouts = popup().getContentView();
        // Three wheels: rooms, halls and bathrooms. The texts assertion below expects 3室2厅1卫 from
        // 3, 2 and 1 steps, with kitchen and balcony left at 0.
        pick(layouts, R.id.picker1, 3);
        pick(layouts, R.id.picker2, 2);
        pick(layouts, R.id.picker3, 1);
        layouts.findViewById(R.id.tv_pop_sure).performClick();
        List<String> texts = Host.texts(entrust);
        assertTrue(texts.containsAll(Arrays.asList("卖房", "包河区", "滨湖新区", "3室2厅1卫0厨0阳台")));
        ((EditText) entrust.findViewById(R.id.et_mj)).setText("89");
        ((EditText) entrust.findViewById(R.id.et_price)).setText("135");
        ((EditText) entrust.findViewById(R.id.et_title)).setText("滨湖新区三房出售");
        ((EditText) entrust.findViewById(R.id.et_wt_ny)).setText("随时看房");
        ((EditText) entrust.findViewById(R.id.et_zxqk)).setText("精装");
        ((EditText) entrust.findViewById(R.id.et_user_name)).setText("周女士");
        ((EditText) entrust.findViewById(R.id.et_user_phone)).setText("1380000");
        entrust.findViewById(R.id.sbt_sure).performClick();
        // A 7-digit number fails the phone check. This runs after every other field is filled, so
        // this message comes from the phone field alone.
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) entrust.findViewById(R.id.et_user_phone)).setText("13812345678");
        entrust.findViewById(R.id.sbt_sure).performClick();
        run(500);
        // The expected toast includes the quotation marks, because the success message is shown
        // with them.
        assertEquals("\"您的委托已成功提交！\"", ShadowToast.getTextOfLatestToast());
        // A successful submit finishes the entrust screen.
        assertTrue(entrust.isFinishing());
        JSONObject stored = StandIn.store().find("entrust", "title", "滨湖新区三房出售");
        // The stored fields are joined in a fixed order and compared as one string, so a failure
        // shows every field at once.
        assertEquals("1004 卖房 3室2厅1卫0厨0阳台 包河区 滨湖新区 89 135 周女士 13812345678 随时看房 精装", String.join(" ", Store.s(stored, "uid"), Store.s(stored, "typename"),
                Store.s(stored, "model"), Store.s(stored, "areaname"), Store.s(stored, "area"), Store.s(stored, "price"), Store.s(stored, "name"),
                Store.s(stored, "contact"), Store.s(stored, "content"), Store.s(stored, "decorationcircs")));
    }

    @Test
    public void publishingHousesStoresThemWithTheirPicturesInOrderAndListsThem() throws Exception {
        // Passes "1" as the ReleaseType extra to the tabs screen.
        TabActivity tabs = tabs("1");
        login(tabs, "13800000001", "123456");
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        RecyclerView release = tabs.findViewById(R.id.rv_two_fg);
        // Release list position 1 is the new-house form. Only the logged-in user from the data
        // file may open it, which the last test checks for an ordinary user.
        tap(release, 1);
        Activity form = Host.next(2000);
        assertEquals(NewHouseReleaseActivity.class, form.getClass());
        run(500);
        form.findViewById(R.id.sbt_sure).performClick();
        // The first required field checked on an empty form is the city.
        assertEquals("请选择城市", ShadowToast.getTextOfLatestToast());
        // District position 0 and an estate search for "翡翠". The stored areaid 10101 and
        // communityid 1 asserted later come from these choices.
        fill(form, 0, "翡翠", "翡翠花园新房三房");

        // the map point: found from the address, then moved by a tap east of it
        ((EditText) form.findViewById(R.id.et_dw)).setText("潜山路100号");
        // Looks up the map point from the typed address.
        form.findViewById(R.id.tv_dw).performClick();
        run(500);
        ((SuperTextView) form.findViewById(R.id.tv_set_map)).getRightTextView().performClick();
        run(200);
        View map = form.findViewById(R.id.map);
        long now = SystemClock.uptimeMillis();
        // DOWN and UP at the same spot, 40 px right of the map's centre, form a tap east of the
        // found point at the same height. This is why the stored longitude must be above the bound
        // and the latitude close to the looked-up value.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, map.getWidth() / 2f + 40, map.getHeight() / 2f, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, map.getWidth() / 2f + 40, map.getHeight() / 2f, 0));

        // more: tags, decoration, floor
        form.findViewById(R.id.tv_more).performClick();
        // Tag and infrastructure choices. The stored tag 双气 and infrastructure 电梯 are expected
        // from these positions.
        tap((RecyclerView) form.findViewById(R.id.rv_choose), 1);
        tap((RecyclerView) form.findViewById(R.id.rv_choose3), 0);
        ((SuperTextView) form.findViewById(R.id.tv_choose_zx)).getRightTextView().performClick();
        // Decoration wheel 2 steps: 精装.
        choose(2);
        ((SuperTextView) form.findViewById(R.id.tv_choose_floor)).getRightTextView().performClick();
        View floors = popup().getContentView();
        // Floor and floor count wheels; the stored values 3 and 4 come from these turns.
        pick(floors, R.id.picker1, 2);
        pick(floors, R.id.picker2, 3);
        floors.findViewById(R.id.tv_pop_sure).performClick();

        // two pictures from the gallery, uploaded, then the second dragged before the first
        File gallery = new File(Environment.getExternalStorageDirectory(), "DCIM");
        // Makes sure the directory exists before the files are written.
        gallery.mkdirs();
        for (int i = 0; i < 2; i++) {
            File picture = new File(gallery, "house" + i + ".png");
            FileOutputStream out = new FileOutputStream(picture);
            // A 4x4 ARGB bitmap written as PNG, so each file is a real, decodable image.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            // Gives the two files distinct, increasing modification times: 1,000,000 ms and
            // 2,000,000 ms.
            picture.setLastModified(1000000L * (i + 1));
        }
        find(form.findViewById(R.id.tv_add), ImageView.class).performClick();
        // The add button shows a dialog with a ListView. Item 1 is the gallery choice, which picks
        // the two files and uploads them.
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        sheet.performItemClick(sheet.getChildAt(1), 1, 1);
        // A longer run, because both pictures must be uploaded before the list is read.
        run(1000);
        RecyclerView pictures = form.findViewById(R.id.rv_img);
        // The reference is kept and read again after the drag, so the check relies on getList
        // returning the same list the drag reorders.
        List<ImageModel> uploaded = ((GridImageAdapter) pictures.getAdapter()).getList();
        assertEquals(2, uploaded.size());
        // The upload paths are read before the drag, so the swap can be checked without knowing
        // the paths.
        String first = uploaded.get(0).getImgPath(), second = uploaded.get(1).getImgPath();
        // Drags the item at position 1 onto position 0. drag releases just inside the left edge of
        // the target, so the second picture moves in front.
        drag(pictures, 1, 0);
        assertEquals(Arrays.asList(second, first), Arrays.asList(uploaded.get(0).getImgPath(), uploaded.get(1).getImgPath()));

        // Submitting after the drag shows that the stored order follows the shown order.
        form.findViewById(R.id.sbt_sure).performClick();
        run(500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        assertTrue(form.isFinishing());
        JSONObject stored = StandIn.store().find("new", "title", "翡翠花园新房三房");
        // The stored pictures must be in the dragged order, second then first.
        assertEquals("1001 1 10101 1 3 2 1 精装 3 4 双气 电梯 " + second + "," + first, String.join(" ", Store.s(stored, "uid"), Store.s(stored, "websiteid"),
                Store.s(stored, "areaid"), Store.s(stored, "communityid"), Store.s(stored, "room"), Store.s(stored, "parlor"), Store.s(stored, "toilet"),
                Store.s(stored, "decorationcircs"), Store.s(stored, "floor"), Store.s(stored, "floorcount"), Store.s(stored, "tag"),
                Store.s(stored, "infrastructure"), imgs(stored)));
        // Latitude stays at the looked-up value within 0.001, because the map tap was at the map's
        // vertical centre.
        assertEquals(31.856, Double.parseDouble(Store.s(stored, "latitude")), 0.001);
        // Only a lower bound is checked, since the exact longitude depends on the map's scale in
        // pixels.
        assertTrue(Double.parseDouble(Store.s(stored, "longitude")) > 117.2495);

        // the second-hand and rental forms post to their own lists
        tap(release, 0);
        form = Host.next(2000);
        assertEquals(EsfReleaseActivity.class, form.getClass());
        run(500);
        // District position 1 and the estate search "滨湖". The rental stored below takes areaid
        // 10201 from these choices.
        fill(form, 1, "滨湖", "滨湖世纪城二手两房");
        form.findViewById(R.id.sbt_sure).performClick();
        run(500);
        tap(release, 2);
        form = Host.next(2000);
        assertEquals(RentReleaseActivity.class, form.getClass());
        run(500);
        fill(form, 1, "滨湖", "滨湖世纪城整租两房");
        form.findViewById(R.id.sbt_sure).performClick();
        run(500);
        // The community name is stored from the search suggestion, not from the typed "滨湖".
        assertEquals("滨湖世纪城", Store.s(StandIn.store().find("sale", "title", "滨湖世纪城二手两房"), "communityname"));
        assertEquals("10201", Store.s(StandIn.store().find("rent", "title", "滨湖世纪城整租两房"), "areaid"));

        // shown in the listings on sale
        Activity onSale = listings(tabs, 0);
        List<String> shown = Host.texts(onSale);
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(1);
        run(500);
        shown.addAll(Host.texts(onSale));
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(2);
        run(500);
        shown.addAll(Host.texts(onSale));
        // The collected texts are the failure message, so a missing title shows what was listed
        // instead.
        assertTrue(shown.toString(), shown.containsAll(Arrays.asList("滨湖世纪城二手两房", "翡翠花园新房三房", "滨湖世纪城整租两房")));
    }

    @Test
    public void wantedAdsAreStoredAndAnExistingOneOpensFilledForEditing() throws Exception {
        // Logs in as the user from the data file, so the stored wanted ads take uid 1001 and that
        // phone.
        TabActivity tabs = tabs("1");
        login(tabs, "13800000001", "123456");
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        RecyclerView release = tabs.findViewById(R.id.rv_two_fg);
        // Release position 4 is the wanted-to-buy form. Position 3, used below, is the
        // wanted-to-rent form.
        tap(release, 4);
        Activity buy = Host.next(2000);
        assertEquals(WantBuyActivity.class, buy.getClass());
        run(500);
        buy.findViewById(R.id.sbt_sure).performClick();
        // The first required field on the empty form is the station (the city).
        assertEquals("请选择站点", ShadowToast.getTextOfLatestToast());
        // City 0, district 1 and street 0. The stored AreaID joins the district and street ids
        // with a comma, as does AreaName with their names.
        place(buy, 0, 1, 0);
        // The second drop-down (tv_rent_xq1) gives the decoration stored as zhuangxiu, expected to
        // be 精装 at item 1.
        drop(buy, R.id.tv_rent_xq1, 1);
        ((EditText) buy.findViewById(R.id.et_room)).setText("3");
        ((EditText) buy.findViewById(R.id.et_hall)).setText("2");
        ((EditText) buy.findViewById(R.id.et_toilet)).setText("1");
        describe(buy, "求购滨湖新区三房");
        buy.findViewById(R.id.sbt_sure).performClick();
        run(500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JSONObject wanted = StandIn.store().find("want", "Title", "求购滨湖新区三房");
        // types 0 marks a wanted-to-buy ad. The phone was never typed into the form, so
        // mobilePhone comes from the login.
        assertEquals("0 1001 102,10201 包河区,滨湖新区 1 3 2 1 精装 200 90 13800000001", String.join(" ", Store.s(wanted, "types"), Store.s(wanted, "UID"),
                Store.s(wanted, "AreaID"), Store.s(wanted, "AreaName"), Store.s(wanted, "WebsiteID"), Store.s(wanted, "Room"), Store.s(wanted, "Parlor"),
                Store.s(wanted, "Toilet"), Store.s(wanted, "zhuangxiu"), Store.s(wanted, "Price"), Store.s(wanted, "area"), Store.s(wanted, "mobilePhone")));

        tap(release, 3);
        Activity rent = Host.next(2000);
        assertEquals(WantRentActivity.class, rent.getClass());
        run(500);
        // District 0 and street 1, stored as 蜀山区,琥珀山庄.
        place(rent, 0, 0, 1);
        // rb2 is expected to store Room as 二居.
        rent.findViewById(R.id.rb2).performClick();
        drop(rent, R.id.tv_rent_zl, 0);
        rent.findViewById(R.id.tv_rent_sj).performClick();
        ViewGroup date = popup().getContentView().findViewById(R.id.datapicker);
        WheelPicker day = (WheelPicker) date.getChildAt(2);
        // Turns the day wheel one step up if it is not on the first item, otherwise one step down.
        // This way it always moves to an existing day, whatever today's date is.
        turn(day, day.getCurrentItemPosition() > 0 ? -1 : 1);
        // Item 1 of the amenities list is expected to store 宽带.
        tap((RecyclerView) rent.findViewById(R.id.rv_rent_pt), 1);
        describe(rent, "求租琥珀山庄两房");
        rent.findViewById(R.id.sbt_sure).performClick();
        run(500);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        wanted = StandIn.store().find("want", "Title", "求租琥珀山庄两房");
        // The expected move-in date is read from the field's own label, so the check does not
        // depend on the day the test runs.
        assertEquals("1 蜀山区,琥珀山庄 二居 整租 宽带 " + ((SuperTextView) rent.findViewById(R.id.tv_rent_sj)).getLeftString(), String.join(" ",
                Store.s(wanted, "types"), Store.s(wanted, "AreaName"), Store.s(wanted, "Room"), Store.s(wanted, "zulinfangshi"), Store.s(wanted, "peitao"),
                Store.s(wanted, "zu_ruzutime")));
        // Also pins the stored date's format to yyyy-MM-dd.
        assertTrue(Store.s(wanted, "zu_ruzutime").matches("20\\d\\d-\\d\\d-\\d\\d"));

        // Mine › 房源管理 › on sale › 求购: the stored ad opens filled, and its change is kept under its id
        Activity onSale = listings(tabs, 0);
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(3);
        run(500);
        RecyclerView ads = list(onSale, SaleQgFragment.class);
        // The data file's ad 求购蜀山区三房 sits next to the one just added. Position 1 is expected to be
        // the stored one, with id 1.
        assertTrue(Host.texts(onSale).containsAll(Arrays.asList("求购蜀山区三房", "求购滨湖新区三房")));
        // The edit button inside the row opens the wanted-to-buy form filled with that ad's
        // values.
        tapChild(ads, 1, R.id.sbt_reset);
        Activity edit = Host.next(2000);
        run(500);
        assertEquals(WantBuyActivity.class, edit.getClass());
        // The stored city, district, street, title, price, size, text and contact must all be
        // shown in the opened form.
        assertTrue(Host.texts(edit).toString(), Host.texts(edit).containsAll(Arrays.asList("合肥", "蜀山区", "三里庵", "求购蜀山区三房", "150", "90", "预算150万左右", "张顾问")));
        ((EditText) edit.findViewById(R.id.et_title)).setText("求购蜀山区三房 急");
        edit.findViewById(R.id.sbt_sure).performClick();
        run(500);
        // The change is written to the ad with id 1.
        assertEquals("求购蜀山区三房 急", Store.s(StandIn.store().find("want", "id", "1"), "Title"));
        // Three ads (the stored one and the two added) show the edit replaced the ad and did not
        // add another.
        assertEquals(3, StandIn.store().table("want").size());
    }

    @Test
    public void listingsAreRefreshedEditedMovedBetweenOnSaleStockAndClosedAndDeleted() throws Exception {
        // A wanted-to-rent ad (types 1) for uid 1001, so the 求租 page has one row to delete later
        // in this test.
        StandIn.store().table("want").add(new JSONObject("{id:2,UID:1001,types:1,Title:'求租滨湖两房',AreaID:'102,10201',AreaName:'包河区,滨湖新区',"
                + "House_type_id:1,WebsiteID:1,Room:'二居',Price:2000,area:70,CreateDate:'2024-05-02T12:00:00.000'}"));
        TabActivity tabs = tabs(null);
        login(tabs, "13800000001", "123456");
        Activity onSale = listings(tabs, 0);
        // The second-hand page's list is kept and used for refresh, edit, move and delete.
        RecyclerView sales = list(onSale, SaleEsfFragment.class);
        assertTrue(Host.texts(onSale).containsAll(Arrays.asList("翡翠花园精装三房 满五唯一", "滨湖世纪城两房 近地铁")));

        // the rental opens in its release screen with its stored values
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(2);
        run(500);
        // Menu item 0 on a listing is its edit entry. Here it opens the rental release screen in
        // edit mode.
        menu(list(onSale, SaleRentFragment.class), 0, 0);
        Activity rentEdit = Host.next(2000);
        run(500);
        assertEquals(RentReleaseActivity.class, rentEdit.getClass());
        assertTrue(Host.texts(rentEdit).containsAll(Arrays.asList("租房编辑", "翡翠花园", "蜀山区", "三里庵", "2室1厅1卫", "80.0", "2500.0", "翡翠花园拎包入住两房")));
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(0);

        // refresh the second listing
        tapChild(sales, 1, R.id.on_sale_refresh);
        // Refreshing asks for confirmation, and the dialog's 确定 confirms it.
        button("确定");
        assertEquals("\"刷新成功\"", ShadowToast.getTextOfLatestToast());
        // Only the date part of the refresh time is compared with today's date.
        assertTrue(Store.s(StandIn.store().find("sale", "saleid", "2"), "refreshtime").startsWith(new SimpleDateFormat("yyyy-MM-dd").format(new Date())));

        // edit the first: the release screen opens with its stored values, and the change is kept under its id
        menu(sales, 0, 0);
        Activity edit = Host.next(2000);
        run(500);
        assertEquals(EsfReleaseActivity.class, edit.getClass());
        // Shows the optional fields so their stored values (decoration, floor 12|18, orientation)
        // count among the texts.
        edit.findViewById(R.id.tv_more).performClick();
        assertTrue(Host.texts(edit).toString(), Host.texts(edit).containsAll(Arrays.asList("合肥", "住宅", "翡翠花园", "蜀山区", "三里庵", "3室2厅1卫", "98.0", "150.0",
                "翡翠花园精装三房 满五唯一", "精装", "12|18", "南北")));
        ((EditText) edit.findViewById(R.id.et_price)).setText("145");
        edit.findViewById(R.id.sbt_sure).performClick();
        run(500);
        JSONObject first = StandIn.store().find("sale", "saleid", "1");
        // The price changed, the area and community stayed, and the table still holds 3 listings,
        // so the edit was saved under saleid 1.
        assertEquals("145 10101 1 3", String.join(" ", Store.s(first, "price"), Store.s(first, "areaid"), Store.s(first, "communityid"),
                String.valueOf(StandIn.store().table("sale").size())));

        // on sale to stock, then a tap on the row that moved up opens its own page; delete the other
        menu(sales, 0, 2);
        assertEquals("\"已转为库存\"", ShadowToast.getTextOfLatestToast());
        // first is the object read before the move. Reading state 2 from it relies on the Store
        // changing that same object.
        assertEquals("2", Store.s(first, "state"));
        // With listing 1 gone from the on-sale list, position 0 is now saleid 2. Tapping it opens
        // its detail page.
        tap(sales, 0);
        opens("http://m.housing.example/EsfHouse/Esf_details?saleid=2&");
        // Menu item 4 deletes, after the confirmation.
        menu(sales, 0, 4);
        button("确定");
        assertEquals(null, StandIn.store().find("sale", "saleid", "2"));
        // Both second-hand listings have left the on-sale list, one moved and one deleted.
        assertEquals(0, sales.getAdapter().getItemCount());

        // a wanted ad deleted
        ((ViewPager) onSale.findViewById(R.id.vp_fygl)).setCurrentItem(4);
        run(500);
        tapChild(list(onSale, SaleQzFragment.class), 0, R.id.sbt_delete);
        button("确定");
        assertEquals("删除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.store().find("want", "id", "2"));

        // stock: the moved listing to closed, the other deleted
        Activity stock = listings(tabs, 1);
        RecyclerView stocked = list(stock, KcEsfFragment.class);
        // The listing moved to stock plus the one already in stock (saleid 3).
        assertEquals(2, stocked.getAdapter().getItemCount());
        // In stock, menu item 0 moves a listing to closed after confirmation, and the state
        // becomes 3.
        menu(stocked, 0, 0);
        button("确定");
        assertEquals("\"已转为成交\"", ShadowToast.getTextOfLatestToast());
        assertEquals("3", Store.s(first, "state"));
        // Once listing 1 has moved on, position 0 is saleid 3. Menu item 2 deletes it.
        menu(stocked, 0, 2);
        button("确定");
        assertEquals("\"删除成功\"", ShadowToast.getTextOfLatestToast());
        assertEquals(null, StandIn.store().find("sale", "saleid", "3"));

        // closed: the listing is there; no closed rentals shows the empty state
        Activity closed = listings(tabs, 2);
        assertTrue(Host.texts(closed).contains("翡翠花园精装三房 满五唯一"));
        ((ViewPager) closed.findViewById(R.id.vp_fygl)).setCurrentItem(2);
        run(500);
        // Page 2 of the closed screen has no rows, so its empty view text is shown.
        assertTrue(Host.texts(closed).contains("暂无数据"));
    }

    @Test
    public void releasingAndManagingAskForLoginAndOnlyAgentsPublishNewHouses() throws Exception {
        TabActivity tabs = tabs("1");
        RecyclerView release = tabs.findViewById(R.id.rv_two_fg);
        // Without a login the release list refuses with a toast and starts nothing.
        tap(release, 0);
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(4).performClick();
        // The first 我的 entry (房源管理) also needs a login.
        tap((RecyclerView) tabs.findViewById(R.id.rv_user_item), 0);
        assertEquals("您还没有登录，请先登录", ShadowToast.getTextOfLatestToast());
        // This account is an ordinary user, which the new-house refusal below relies on.
        login(tabs, "13900000002", "654321");
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(1).performClick();
        tap(release, 1);
        assertEquals("普通用户不能发布新房，请先申请成为经纪人", ShadowToast.getTextOfLatestToast());
        // The refusal starts no activity. login cleared the list of started activities, so nothing
        // earlier shows up here.
        assertEquals(null, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        tap(release, 2);
        // The rental form is open to ordinary users. Only the started intent's class is checked;
        // the form is not launched.
        assertEquals(RentReleaseActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    /** The new app's start as the user goes through it: the guide's last page opens the tabs. */
    private static TabActivity tabs(String releaseType) throws Exception {
        // Launches the intro guide, whose second page holds the view that starts the tabs.
        Activity intro = Host.launch(new Intent(RuntimeEnvironment.getApplication(), IntroActivity.class));
        ViewPager pager = intro.findViewById(R.id.vp_splash);
        pager.setCurrentItem(1);
        run(100);
        // The view tagged 1 exists only on the page just selected, so the page change must run
        // first.
        pager.findViewWithTag(1).performClick();
        Intent next = shadowOf(intro).getNextStartedActivity();
        // The extra is added before the launch, so the tabs screen has it from creation. null
        // leaves it out.
        if (releaseType != null) {
            next.putExtra("ReleaseType", releaseType);
        }
        return (TabActivity) Host.launch(next);
    }

    /** Lets the app run for the given time on its clock (a tenth of it in real time), and on until its requests and tasks are done. */
    static void run(long millis) throws Exception {
        // OkGo's dispatcher counts running and queued HTTP calls, and the AsyncTask pool counts
        // active tasks. Together they tell when the app's background work is done.
        Dispatcher calls = OkGo.getInstance().getOkHttpClient().dispatcher();
        ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // && binds tighter than ||, so the loop runs at least millis of app time, then keeps going
        // while work is pending, up to 20000 ms. Each step is 50 ms of app time and 5 ms of real
        // sleep. For example, run(500) takes at least 10 steps, while pending calls can stretch it
        // to 400 steps.
        for (long t = 0; t < millis || calls.runningCallsCount() + calls.queuedCallsCount() + tasks.getActiveCount() > 0 && t < 20000; t += 50) {
            // The real sleep gives network and task threads time to finish and post their results
            // to the main looper.
            Thread.sleep(5);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // Runs whatever is due on the main looper at the final clock time.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A tap on a RecyclerView's item, as touch events (BRVAH's item listeners need them), apart from the last tap. */
    static void tap(RecyclerView list, int position) throws Exception {
        // The item must be laid out, because findViewByPosition only returns views attached to the
        // list. The run before it gives the list time to load and lay out.
        run(400);
        View item = list.getLayoutManager().findViewByPosition(position);
        // Item bounds are in the list's own coordinates, so the centre of the item is the centre
        // of the touch.
        float x = item.getLeft() + item.getWidth() / 2f, y = item.getTop() + item.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();

        // Both events share one down time and land 50 ms apart at the same point, which makes a
        // tap and not a long press.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        run(100);
    }

    /** Logs in through Mine and its login screen; the tabs come back (single task) as they were. */
    static void login(TabActivity tabs, String phone, String password) throws Exception {
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(4).performClick();
        run(200);
        tabs.findViewById(R.id.iv_user).performClick();
        // Clicking the avatar while logged out opens the login screen.
        Activity login = Host.next(2000);
        ((EditText) login.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.sbt_login).performClick();
        run(500);
        // A successful login finishes the login screen.
        assertTrue(login.isFinishing());
        // Clears the record of started activities, so later checks of the next started activity
        // see only what comes after the login.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
    }

    /** Mine › 房源管理 › the entry at the position (on sale, stock, closed). */
    static Activity listings(TabActivity tabs, int position) throws Exception {
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(4).performClick();
        // The 我的 tab's first entry is 房源管理.
        tap((RecyclerView) tabs.findViewById(R.id.rv_user_item), 0);
        Activity fygl = Host.next(2000);
        // Position 0, 1 or 2 picks on sale, stock or closed.
        tap((RecyclerView) fygl.findViewById(R.id.rv_fygl), position);
        Activity list = Host.next(2000);
        run(500);
        return list;
    }

    /** Fills the release form's required part: the city, type, district (at the position), street, estate (searched), layout, area, price, title. */
    static void fill(Activity form, int district, String estate, String title) throws Exception {
        ((SuperTextView) form.findViewById(R.id.tv_choose_city)).getRightTextView().performClick();
        // City and house type both take the sheet's first entry.
        choose(0);
        ((SuperTextView) form.findViewById(R.id.tv_house_type)).getRightTextView().performClick();
        choose(0);
        ((SuperTextView) form.findViewById(R.id.tv_choose_qy)).getRightTextView().performClick();
        choose(district);
        ((SuperTextView) form.findViewById(R.id.tv_choose_jd)).getRightTextView().performClick();
        choose(0);
        AutoCompleteTextView community = form.findViewById(R.id.aclt_input);
        community.setText(estate);
        // The estate suggestions arrive through a request, so the run must come before a
        // suggestion is selected.
        run(500);
        community.setListSelection(0);
        // Completes with the first suggestion. The form then looks up that estate, which the next
        // run lets finish.
        community.performCompletion();
        run(300);
        ((SuperTextView) form.findViewById(R.id.tv_choose_hx)).getRightTextView().performClick();
        View layouts = popup().getContentView();
        // Same layout turns as in the entrust test: 3, 2 and 1 steps for rooms, halls and
        // bathrooms.
        pick(layouts, R.id.picker1, 3);
        pick(layouts, R.id.picker2, 2);
        pick(layouts, R.id.picker3, 1);
        layouts.findViewById(R.id.tv_pop_sure).performClick();
        ((EditText) form.findViewById(R.id.et_mj)).setText("96");
        ((EditText) form.findViewById(R.id.et_price)).setText("160");
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
    }

    /** Drags an item of a list onto an item left of it, past that item's left edge: a long press, moves, and the release. */
    static void drag(RecyclerView list, int from, int to) throws Exception {
        // Both items must be laid out, because their positions come from findViewByPosition.
        run(400);
        View a = list.getLayoutManager().findViewByPosition(from), b = list.getLayoutManager().findViewByPosition(to);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        // The target point is 4 px inside the target item's left edge, so the dragged item's
        // centre goes past that edge and the item is moved before it.
        float tx = b.getLeft() + 4, ty = b.getTop() + b.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Waits past the platform's long-press timeout while the finger stays down, so the list
        // starts a drag and not a scroll.
        run(700);
        for (int i = 1; i <= 5; i++) {
            // Five evenly spaced moves. Step i is i/5 of the way, so step 1 is a fifth of the
            // distance and step 5 lands on the target point.
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + (tx - x) * i / 5, y + (ty - y) * i / 5, 0));
            run(50);
        }
        // Releasing at the target ends the drag, and the run lets the list settle.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, tx, ty, 0));
        run(300);
    }

    /** A stored listing's picture paths, in order. */
    static String imgs(JSONObject listing) {
        StringBuilder paths = new StringBuilder();
        // Joins each element's imgpath with commas, keeping the array's order. Two entries a and b
        // give "a,b".
        for (int i = 0; i < listing.optJSONArray("imgs").length(); i++) {
            paths.append(i > 0 ? "," : "").append(Store.s(listing.optJSONArray("imgs").optJSONObject(i), "imgpath"));
        }
        return paths.toString();
    }

    /** The wanted ad's city, district and street, each from its drop-down list. */
    static void place(Activity form, int city, int district, int street) throws Exception {
        // The three fields must be set in this order, because each drop-down's content depends on
        // the choice above it.
        drop(form, R.id.tv_rent_zd, city);
        drop(form, R.id.tv_rent_qy, district);
        drop(form, R.id.tv_rent_qy2, street);
    }

    /** Opens a field's drop-down list and taps the item at the position. */
    static void drop(Activity form, int field, int position) throws Exception {
        form.findViewById(field).performClick();
        // Taps the item in the first RecyclerView inside the pop-up that the click showed.
        tap(find(popup().getContentView(), RecyclerView.class), position);
    }

    /** The wanted ad's price, size, title, explanation and contact. */
    static void describe(Activity form, String title) {
        ((EditText) form.findViewById(R.id.et_qw_zj)).setText("200");
        ((EditText) form.findViewById(R.id.et_qw_mj)).setText("90");
        ((EditText) form.findViewById(R.id.et_title)).setText(title);
        ((EditText) form.findViewById(R.id.et_description)).setText("预算两百万以内");
        ((EditText) form.findViewById(R.id.et_username)).setText("张先生");
    }

    /** A tap on a child view (by id) of a list's item. */
    static void tapChild(RecyclerView list, int position, int child) throws Exception {
        run(400);
        // The child's id is looked up inside the row at the position, so a row's own button can be
        // tapped even when every row has the same ids.
        View item = list.getLayoutManager().findViewByPosition(position), view = item.findViewById(child);
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        // Converts the child's bounds into the list's coordinates, so the touch lands on the
        // child's centre through the list.
        list.offsetDescendantRectToMyCoords(view, rect);
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        // The longer run leaves time for the dialog or screen the button opens.
        run(300);
    }

    /** The list of a listings screen's page, by the page's fragment. */
    static RecyclerView list(Activity screen, Class<?> page) {
        // Fragments are matched by exact class, so a subclass is not found. A page whose fragment
        // has not been created yet gives null.
        for (Fragment f : ((FragmentActivity) screen).getSupportFragmentManager().getFragments()) {
            if (f.getClass() == page) {
                // Every listings page keeps its list under the same id, rv_esf.
                return f.getView().findViewById(R.id.rv_esf);
            }
        }
        return null;
    }

    /** Opens a listing's menu (its "more" button) and taps the item there. */
    static void menu(RecyclerView list, int position, int item) throws Exception {
        // The row's more button opens a dialog with a ListView of actions.
        tapChild(list, position, R.id.on_sale_domore);
        ListView sheet = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // Both the position and the id passed are the item index.
        sheet.performItemClick(sheet.getChildAt(item), item, item);
        run(500);
    }

    /** Taps the button of the dialog showing. */
    static void button(String text) throws Exception {
        ArrayList<View> found = new ArrayList<View>();
        // Collects the views in the latest dialog whose text contains the given text and clicks
        // the first one. With no match, get(0) throws.
        ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
        run(500);
    }

    /** The picker sheet or drop-down list showing. */
    static PopupWindow popup() throws Exception {
        // The short run lets the pop-up be shown before it is taken.
        run(100);
        // Returns the application's latest pop-up window, so it must be read right after the click
        // that opens it.
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Turns a wheel of a picker sheet by the given steps with a tap on the item there. */
    static void pick(View sheet, int wheel, int steps) throws Exception {
        turn((WheelPicker) sheet.findViewById(wheel), steps);
    }

    /** Turns a wheel by the given steps with a tap on the item there. */
    static void turn(WheelPicker picker, int steps) throws Exception {
        // The tap is placed steps item heights away from the wheel's centre, each height being 36
        // scaled by scaledDensity and truncated to whole pixels. With scaledDensity 1 and steps 3,
        // y is the centre plus 108. Negative steps tap above the centre.
        float y = picker.getHeight() / 2f + steps * (int) (36 * picker.getResources().getDisplayMetrics().scaledDensity);
        long now = SystemClock.uptimeMillis();
        // A tap at x = 10, near the wheel's left edge, picks the item drawn at y.
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 10, y, 0));
    }

    /** Turns the sheet's one wheel and taps its sure button. */
    static void choose(int steps) throws Exception {
        View sheet = popup().getContentView();
        // Every one-wheel sheet uses the wheel id wp_qy and the confirm id tv_pop_sure.
        pick(sheet, R.id.wp_qy, steps);
        sheet.findViewById(R.id.tv_pop_sure).performClick();
        // The choice can start loading the next field's entries, such as the streets of a
        // district.
        run(300);
    }

    /** The app opens its web screen, which loads the page (with the query the screen adds). */
    static void opens(String page) throws Exception {
        Activity web = Host.next(2000);
        // The screen's WebView is found by type, and the URL it last loaded is checked.
        String url = shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
        // Prefix matching lets the web screen add its own query. The URL is the failure message.
        assertTrue(url, url.startsWith(page) && web instanceof WebLoginActivity);
    }

    /**
     * Depth-first search for the first view of the given type. The root itself is checked first,
     * then its children in order. Returns null if none matches.
     */
    static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        // The instanceof test in the loop condition ends the loop at once for a leaf view.
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            T found = find(((ViewGroup) root).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
