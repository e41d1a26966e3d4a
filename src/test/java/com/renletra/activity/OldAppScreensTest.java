/*
 * Opens each screen of the old app in Robolectric and fails naming the first one that throws. A
 * table pairs each activity class with the extras a caller would put on its intent. One test turns
 * each row into an intent, launches it through Host and runs it briefly, then stops location and
 * runs longer so pending work ends inside the test. A second test checks that the calculator
 * screen builds its content only once a network is back. Both tests start StandIn from the same
 * data file, and tearDown stops it after each one.
 */
package com.renletra.activity;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.amap.api.location.LocationManagerProxy;
import com.google.gson.Gson;
import com.renletra.AMap.AMapActivity;
import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.main.GuideActivity;
import com.renletra.main.MainLogoActivity;
import com.renletra.main.SwitchActivity;
import com.renletra.model.Client;
import com.renletra.model.ESFRefresh;
import com.renletra.model.EntrustHouse;
import com.renletra.model.GroupBuy;
import com.renletra.model.IDandNAME;
import com.renletra.model.NewHouse;
import com.renletra.model.SelectItem;
import com.renletra.model.User;
import com.renletra.standin.StandIn;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Every screen of the old app opens from an intent with the extras one of its callers gives
 * (orphans with those they read), without a crash or a missing resource.
 */
@RunWith(RobolectricTestRunner.class)
public class OldAppScreensTest {

    /**
     * Builds the model extras in the table from JSON literals, since fromJson(String) reads
     * leniently and accepts unquoted keys and single-quoted strings.
     */
    private static final Gson GSON = new Gson();

    /** Each screen, then its extras as key, value pairs. */
    private static final Object[][] SCREENS = {
        { MainLogoActivity.class }, { FirstSetupActivity.class }, { TabActivity.class, "index", 0 },
        { GuideActivity.class }, { SwitchActivity.class }, { ATest.class }, { TestImageShowActivity.class },
        { HomeActivity.class }, { CollectActivity.class, "typeActivity", 1 }, { PublishActivity.class }, { MySiteActivity.class },
        { SelectCityActivity.class, "typeActivity", 0 }, { BoundingListActivity.class }, { AMapActivity.class },
        { QualityNewHouseActivity.class }, { HotSecondHandHouseActivity.class }, { HotRentHouseActivity.class },
        { NewHouseActivity.class }, { SecondHandActivity.class }, { RentActivity.class }, { CalActivity.class },
        { CalResultActivity.class }, { EntrustHouseActivity.class }, { IntentionRegisterActivity.class },
        { AdWebActivity.class, "url", "http://www.portal.example/app/html/about-gifts/about-gifts.html#One",
            "title", "五月看房团", "target", "_blank" },
        { FilterActivity.class, "regionTxt", "不限", "region", "", "areacode", "", "priceTxt", "不限", "price", "",
            "housetypeTxt", "不限", "housetype", "", "areaTxt", "不限", "area", "", "lc", "", "lcbl", "不限", "cx", "",
            "cxbl", "不限", "orderby", "", "orderbybl", "默认排序" },
        { SecondHandAndRentFilterActivity.class, "regionTxt", "不限", "region", "", "priceTxt", "不限", "price", "",
            "priceType", "", "housetypeTxt", "不限", "housetype", "", "areaTxt", "不限", "area", "", "htype", "",
            "htypebl", "不限", "source", "", "sourcebl", "不限", "decorationcircs", "", "decorationcircsbl", "不限",
            "orderBy", "", "orderbybl", "默认排序" },
        { NewHouseDetailActivity.class, "sourceid", 1, "SourceModelImg", "" },
        { HotSecondHandDetailActivity.class, "sourceid", 1, "SourceModelImg", "" },
        { HotRentDetailActivity.class, "sourceid", 1, "SourceModelImg", "" },
        { NewHouseMoreResultActivity.class, "houseName", "翡翠花园" },
        { XiaoQuListActivity.class, "HouseTag", 10001, "houseName", "翡翠花园", "housesId", "1" },
        { XiaoQuDetailActivity.class, "housesId", "1", "title", "翡翠花园" },
        { PropertyDetailBasicActivity.class, "propertyName", "翡翠花园", "title", "周边设施",
            "infoList", new ArrayList<SelectItem>(Arrays.asList(new SelectItem("公交", "1路"))) },
        { PropertyDetailListActivity.class, "property", GSON.fromJson("{id:1,name:'翡翠花园'}", NewHouse.class) },
        { PurshaseLibraryPicActivity.class, "propertyId", 1, "imageCount", 1, "type", 0, "mark", 9 },
        { PurshaseShowImagActivity.class, "url", "http://img.example/upload/zygw/model-a.png" },
        { WebViewActivity.class }, { ReportOfHousesActivity.class, "saleid", 1, "typeid", 1 },
        { EntrustHouseDetailActivity.class, "purshase",
            GSON.fromJson("{newhouse01:1,newhouse02:'翡翠花园',distance:'0'}", EntrustHouse.class) },
        { Entrust2RegisterActivity.class, "id", 1, "project", "翡翠花园", "quyu", "蜀山区" },
        { LoginActivity.class }, { RegisterPassActivity.class }, { OldUser2BindingPassActivity.class },
        { BindingSucceedActivity.class }, { AccountInfoActivity.class }, { ChangePassword2Activity.class },
        { ChangePasswordActivity.class }, { BindindPhoneActivity.class }, { MyHistoryActivity.class },
        { MyPublishActivity.class }, { MyNeedsSelectActivity.class }, { ZMoreInfoActivity.class },
        { ZSuggestionActivity.class }, { ZAboutActivity.class }, { RecommendAppActivity.class }, { CancleUpdate.class },
        { ESFLoginActivity.class }, { ApplyForActivity.class, "identity", 1 },
        { ApplyZPBserviceActivity.class, "isSHH", false, "apply", true },
        { ApplySucceedButAuditNOpassActivity.class, "isType", true }, { JCompanySelectActivity.class },
        { CustomerInCommonPublishActivity.class, "isRent", true },
        { WheelViewNumActivity.class, "date", "3211" }, { WheelViewDateActivity.class, "flag", "100" },
        { JHomeActivity.class }, { JEntrustTheHouseListActivtiy.class },
        { JEntrustHouseDetailActivity.class, "cid", "1", "isUndeal", true }, { JPropertyManageActivity.class },
        { JSaleHouseSourceActivity.class }, { JRantHouseSourceActivity.class }, { JRefrashActivity.class },
        { JRefreshDetailActivity.class, "Title", "编辑出售第一次刷新", "model", 1, "refresh",
            GSON.fromJson("{bookid:1,time:'08:--',sourceList:[{id:'0',name:'全部'}]}", ESFRefresh.class) },
        { JCustomInfoCenterActivity.class }, { JSecondAreaListActivity.class, "isUpload", false, "Title", "小区地址", "webid", "1" },
        { JThirdAreaListActivity.class, "areaid", "101", "secondarea", "蜀山区", "isUpload", false, "Title", "小区地址" },
        { InputSomeInfoActivity2.class, "type", 1, "value", "张顾问" },
        { ZMultiSelectActivity.class, "Title", "房源特色（多选）",
            "list", new ArrayList<IDandNAME>(Arrays.asList(GSON.fromJson("{id:'1',name:'满五唯一'}", IDandNAME.class))) },
        { ZHomeActivity.class }, { ZPublishHouseSourceActivity.class }, { ZBindingHousesActivity.class },
        { ZChosesPicActivity.class, "picType", 1, "model", 20, "houseId", "1", "chosedIds", "", "max", 5 },
        { NetPictureDisplayActivity.class, "imageUri", "http://img.example/upload/zygw/model-a.png", "isExist", true,
            "isShowDeleteBtn", true, "isShowInsertBtn", false },
        { ZGroupBuyListActivity.class }, { ZGroupBuyDetailActivity.class, "type", 105 },
        { ZGroupBuyChoseSourceActivity.class, "groupbuy", GSON.fromJson("{gid:1,title:'翡翠花园五月团购',housesSourceList:[]}", GroupBuy.class) },
        { ZHousesSourceManageActivity.class }, { ZCustomerListManage2Activity.class }, { ZCustomerListManageActivity.class },
        { ZCustomNewActivity.class },
        { ZCustomDetailActivity.class, "client", GSON.fromJson("{client_id:1,client_fullname:'赵先生',client_cellphone:'13800000009',client_sex:1,intentionmodel:'三室',remark:'想买学区房',creationdate:'2024-05-01'}", Client.class) },
        { ZCustomInfoCenterActivity.class },
        { InputSomeInfoActivity.class, "type", 4, "user", GSON.fromJson("{userWorkAge:'3'}", User.class) },
    };

    /**
     * Runs after each test, whether it passed or failed, so StandIn never stays running into the
     * next test's start.
     */
    @After
    public void tearDown() throws Exception {
        StandIn.stop();
    }

    /**
     * All screens share one application and one StandIn run, so something a screen leaves behind
     * can affect the screens launched after it in table order.
     */
    @Test
    public void everyScreenOpensFromItsCallersIntent() throws Exception {
        // Everything the loop needs is set before the first launch: the data file, activity
        // groups, and a fixed device location of 31.8206, 117.2272 with its place name.
        StandIn.start("stubs/server/data.json");
        Host.allowActivityGroups();
        LocationManagerProxy.setDeviceLocation(31.8206, 117.2272, "合肥市蜀山区");
        for (Object[] screen : SCREENS) {
            // Column 0 of each row is always the activity class, and the rest of the row is
            // extras.
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), (Class<?>) screen[0]);
            // Reads the extras as key, value pairs, so each row must have odd length. For {
            // CollectActivity.class, "typeActivity", 1 } only i = 1 runs, taking the key from
            // screen[1] and the value from screen[2]. An even-length row would make screen[i + 1]
            // throw ArrayIndexOutOfBoundsException.
            for (int i = 1; i < screen.length; i += 2) {
                Object value = screen[i + 1];
                // Each cast picks a putExtra overload. An Integer unboxes to the int overload and
                // a Boolean to the boolean one, so a receiver calling getIntExtra or
                // getBooleanExtra finds the value under its key.
                if (value instanceof Integer) {
                    intent.putExtra((String) screen[i], (Integer) value);
                } else if (value instanceof Boolean) {
                    intent.putExtra((String) screen[i], (Boolean) value);
                } else if (value instanceof String) {
                    intent.putExtra((String) screen[i], (String) value);
                } else {
                    // Everything else goes in as Serializable: the ArrayLists and the Gson-built
                    // models. Any value that doesn't implement Serializable fails here with
                    // ClassCastException.
                    intent.putExtra((String) screen[i], (Serializable) value);
                }
            }
            // Launching and running go inside one try, so a failure in either one is reported
            // against the same screen.
            try {
                Host.launch(intent);
                // Gives each screen a short run before the next one is launched. That keeps
                // callbacks it posts at start within this iteration.
                Host.run(200);
            } catch (Throwable t) {
                // Catches Throwable, not just Exception, so errors such as a missing resource are
                // caught too. It rethrows with the screen's simple name as the message and the
                // original as the cause.
                throw new AssertionError(((Class<?>) screen[0]).getSimpleName(), t);
            }
        }
        // as the app stops locating when it exits: the screens' waits for a fix, and what they load then, end within this test
        ((ZPBApplication) RuntimeEnvironment.getApplication()).stopLocalService();
        // Runs longer than the per-screen 200 so that work still waiting on a location fix ends
        // before tearDown stops StandIn.
        Host.run(1500);
    }

    @Test
    public void aScreenOpenedOfflineStartsOnceTheNetworkIsBack() throws Exception {
        StandIn.start("stubs/server/data.json");
        // Connectivity is switched through the Robolectric shadow of the real ConnectivityManager,
        // so the screen sees the change through its normal getActiveNetworkInfo call.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Saves the default active network before clearing it so the same NetworkInfo can be
        // restored later.
        NetworkInfo wifi = cm.getActiveNetworkInfo();
        // With a null active network, getActiveNetworkInfo returns null, which is the offline
        // state the screen sees.
        shadowOf(cm).setActiveNetworkInfo(null);
        // setup() takes the activity through create, start and resume, so the first check sees the
        // screen as it is after an offline start.
        ActivityController<CalActivity> cal = Robolectric.buildActivity(CalActivity.class).setup();
        // While offline, the screen must not show its "房贷计算器" text yet.
        assertFalse(Host.texts(cal.get()).contains("房贷计算器"));
        // back from the network settings with the network on
        shadowOf(cm).setActiveNetworkInfo(wifi);
        // Pausing and resuming stands for leaving the network settings and coming back. The
        // network is restored first so that resume runs online.
        cal.pause().resume();
        // The test expects resume alone to build the screen's content, with no new intent or
        // recreation.
        assertTrue(Host.texts(cal.get()).contains("房贷计算器"));
    }
}
