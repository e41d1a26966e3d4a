/*
 * Robolectric tests that drive the app's account screens by clicking real views, against a StandIn
 * server that each test starts from one data file and stops afterwards. Work after a click is
 * asynchronous, so steps alternate actions with Host.run and bounded Host.until waits. Results are
 * checked in two places: on screen, through texts, toasts and the URL a web screen loads, and in
 * the StandIn store's rows. Shared helpers log in and out through the Mine screens, tap
 * RecyclerView rows with touch events, retry wheel pickers until their lists load, and wait for
 * image uploads by counting store rows.
 */
package com.renletra.main.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;

import com.aigestudio.wheelpicker.WheelPicker;
import com.aigestudio.wheelpicker.widgets.WheelDatePicker;
import com.allen.library.SuperTextView;
import com.renletra.application.ZPBApplication;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.main.ui.activity.im.ConversationActivity;
import com.renletra.main.ui.activity.im.ConversationListActivity;
import com.renletra.main.ui.custom.CustomTitleBar;
import com.renletra.main.utils.RongConnector;
import com.renletra.main.utils.SpUtils;
import com.renletra.standin.StandIn;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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
 * The new app's jobs from the screens where the user starts them, against the
 * stand-in server: favourites, chat, logging in and registering, profile and
 * certification and the account pages of the Mine tab.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Before
    public void setUp() throws Exception {
        // The assertions rely on users seeded by this file: 13900000002 with password 654321 is
        // uid 1002, and 13800000001 with 123456 is uid 1001.
        StandIn.start("stubs/server/data.json");
    }

    @After
    public void tearDown() throws Exception {
        // Stopping after every test, a failed one included, keeps one test's store changes out of
        // the next.
        StandIn.stop();
    }

    @Test
    public void favouritesAreListedOpenedAndRemoved() throws Exception {
        // The sale page later holds two rows and the rent page one, so one sale favourite and the
        // rent favourite must already be in the data file; the new-house page holds only the row
        // added here.
        StandIn.store().add("fav", "fid", new JSONObject().put("uid", "1002").put("kind", "sale").put("houseid", "2"));
        StandIn.store().add("fav", "fid", new JSONObject().put("uid", "1002").put("kind", "new").put("houseid", "1"));
        // These credentials log in as uid 1002, the owner of the favourites added above.
        TabActivity tabs = logIn(mineTab(), "13900000002", "654321");
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(3).performClick();
        // Host.run lets the work posted by the tab change run before the collect pager is
        // searched.
        Host.run(300);

        RecyclerView sale = collectPage(tabs, 0);
        // The list fills from the server asynchronously, so the count is polled for up to five
        // seconds instead of read at once.
        until(() -> sale.getAdapter().getItemCount() == 2);
        assertTrue(Host.texts(tabs).contains("翡翠花园精装三房 满五唯一"));
        assertTrue(Host.texts(tabs).contains("滨湖世纪城两房 近地铁"));
        // Deleting row 0 removes the 翡翠花园 favourite and leaves the other sale row at position 0
        // for the next tap.
        tap(sale, row(sale, 0).findViewById(R.id.btnDelete));
        assertEquals(1, sale.getAdapter().getItemCount());
        assertFalse(Host.texts(tabs).contains("翡翠花园精装三房 满五唯一"));
        tap(sale, row(sale, 0));
        // The remaining sale row opens the detail page with saleid=2, to which the web screen's
        // link adds webview=1 and history=1.
        assertEquals("http://m.listings.example/EsfHouse/Esf_details?saleid=2&webview=1&history=1", webUrl(Host.next(1000)));

        RecyclerView newHouses = collectPage(tabs, 1);
        until(() -> newHouses.getAdapter().getItemCount() == 1);
        tap(newHouses, row(newHouses, 0));
        // A new-house favourite opens the same detail page with house_type=1 after its saleid.
        assertEquals("http://m.listings.example/EsfHouse/Esf_details?saleid=1&house_type=1&webview=1&history=1", webUrl(Host.next(1000)));
        tap(newHouses, row(newHouses, 0).findViewById(R.id.btnDelete));
        assertEquals(0, newHouses.getAdapter().getItemCount());

        // 租房: all removed, at the server too, after the confirmation
        RecyclerView rent = collectPage(tabs, 2);
        until(() -> rent.getAdapter().getItemCount() == 1);
        ((View) rent.getParent().getParent()).findViewById(R.id.iv_delete_all).performClick();
        // The delete-all icon sits two parents above the list, in the page rather than in a row,
        // and first asks for confirmation.
        assertTrue(Host.texts(tabs).contains("是否确定删除所有收藏房源"));
        dialogButton("确定");
        // The expected toast keeps its double quotes, exactly as the app shows it.
        assertToast("\"删除成功\"");
        assertEquals(0, rent.getAdapter().getItemCount());
        // The store check shows the removal reached the server, not just the adapter.
        assertEquals(0, StandIn.store().where("fav", f -> f.optString("kind").equals("rent")).size());

        // 商铺: nothing kept, nothing to remove
        RecyclerView shops = collectPage(tabs, 3);
        ((View) shops.getParent().getParent()).findViewById(R.id.iv_delete_all).performClick();
        dialogButton("确定");
        // With no shop favourites kept, the same confirmation ends in the nothing-to-delete toast.
        assertToast("\"没有可删除的收藏\"");
    }

    @Test
    public void chatListsConversationsSendsAndOpensLinks() throws Exception {
        TabActivity tabs = logIn(mineTab(), "13900000002", "654321");
        // Messages can only be sent once the IM connection made after login is open, which
        // RongConnector reports through a static flag.
        until(() -> RongConnector.isConnected);
        // what the IM service keeps of the user's earlier chats
        send("1001", "您好，房子还在吗");
        send("1003", "老王你好");
        ((RadioGroup) tabs.findViewById(R.id.rg_tab)).getChildAt(2).performClick();
        // The conversation list is the first ListView found inside the IM container.
        ListView conversations = find(tabs.findViewById(R.id.rong_container), ListView.class);
        until(() -> Host.texts(tabs).contains("张顾问\n您好，房子还在吗") && Host.texts(tabs).contains("老王\n老王你好"));

        // The row is the conversation's index in the screen's texts minus the index of the 消息列表
        // title, minus one: title at 4 and conversation at 6 give row 1.
        int row = Host.texts(tabs).indexOf("张顾问\n您好，房子还在吗") - Host.texts(tabs).indexOf("消息列表") - 1;
        conversations.performItemClick(conversations.getChildAt(row), row, row);
        // Opening a conversation starts an implicit Intent, which openByFilter resolves through
        // the manifest to ConversationActivity.
        Activity chat = openByFilter(ConversationActivity.class);
        assertTrue(Host.texts(chat).contains("与张顾问聊天中"));
        assertTrue(Host.texts(chat).contains("李女士：您好，房子还在吗"));
        EditText input = find(chat.findViewById(R.id.conversation), EditText.class);
        // A listing URL is sent as chat text so that a later tap on it can be checked to open the
        // detail page.
        input.setText("http://m.listings.example/EsfHouse/Esf_details?saleid=1");
        ((ViewGroup) input.getParent()).getChildAt(1).performClick();
        until(() -> Host.texts(chat).contains("李女士：http://m.listings.example/EsfHouse/Esf_details?saleid=1"));
        // The sent message is also written to the store as a chat row from 1002 to 1001,
        // asynchronously, hence the wait.
        until(() -> StandIn.store().find("chat", "dialogto", "1001") != null);
        JSONObject record = StandIn.store().find("chat", "dialogto", "1001");
        assertEquals("1002", record.getString("dialogfrom"));
        assertEquals("http://m.listings.example/EsfHouse/Esf_details?saleid=1", record.getString("dialogcontent"));
        ListView messages = find(chat.findViewById(R.id.conversation), ListView.class);
        // Tapping the link message opens the web screen with webview=1 and history=1 appended to
        // the sent URL.
        messages.performItemClick(messages.getChildAt(1), 1, 1);
        assertEquals("http://m.listings.example/EsfHouse/Esf_details?saleid=1&webview=1&history=1", webUrl(Host.next(1000)));

        // the conversation list screen the IM service opens: a user the server does not know
        RuntimeEnvironment.getApplication().startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("rong://com.renletra.main/conversationlist")).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        // The rong scheme URI reaches ConversationListActivity only through its intent filter, and
        // the list there shows the link as the latest message of the 张顾问 conversation.
        Activity list = openByFilter(ConversationListActivity.class);
        assertTrue(Host.texts(list).contains("张顾问\nhttp://m.listings.example/EsfHouse/Esf_details?saleid=1"));
        // Uid 1009 is not among the seeded users, so the send must end in the 用户不存在 toast.
        send("1009", "在吗");
        assertToast("用户不存在");
    }

    @Test
    public void logInWithPasswordOrSmsCodeAndRegister() throws Exception {
        // Every byte printed to System.out goes both to the real stream and to console, so smsCode
        // can read the codes StandIn prints when it sends an SMS.
        ByteArrayOutputStream console = new ByteArrayOutputStream();
        PrintStream out = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                console.write(b);
            }
        }, true));
        try {
            TabActivity tabs = mineTab();
            tabs.findViewById(R.id.iv_user).performClick();
            Activity login = Host.next(1000);
            ((EditText) login.findViewById(R.id.et_user_phone)).setText("13900000002");
            ((EditText) login.findViewById(R.id.et_user_password)).setText("123456");
            login.findViewById(R.id.sbt_login).performClick();
            // The wrong password 123456 must be refused with the server's message before the right
            // one is tried.
            assertToast("\"账号密码错误\"");
            ((EditText) login.findViewById(R.id.et_user_password)).setText("654321");
            login.findViewById(R.id.sbt_login).performClick();
            assertEquals(TabActivity.class, Host.next(3000).getClass());
            // A successful login returns to the tab screen and finishes the login screen.
            assertTrue(login.isFinishing());
            until(() -> RongConnector.isConnected);
            assertTrue(((ZPBApplication) RuntimeEnvironment.getApplication()).isLogin);
            // The app token saved in shared preferences must map back to uid 1002 in the store.
            assertEquals("1002", StandIn.store().uidOf((String) SpUtils.get(login, "apptoken", "")));
            assertEquals("李女士", RongIM.getInstance().getUserInfo("1002").getName());
            // Once logged in, the first text of the tab screen is the user's name instead of the
            // login prompt.
            assertEquals("李女士", Host.texts(tabs).get(0));
            logOut(tabs);

            // 验证码登录 with the code the stand-in sends
            RongConnector.isConnected = false;
            // The connection flag was cleared just before, so the wait after this login passes
            // only when this login reconnects.
            tabs.findViewById(R.id.tv_user_name).performClick();
            Host.next(1000).findViewById(R.id.tv_yzm_login).performClick();
            Activity sms = Host.next(1000);
            ((EditText) sms.findViewById(R.id.et_user_phone)).setText("13800000001");
            sms.findViewById(R.id.sbt_yzm).performClick();
            assertToast("短信已下发到您的手机，请注意查收");
            ((EditText) sms.findViewById(R.id.et_yzm)).setText("000000".equals(smsCode(console, "13800000001")) ? "111111" : "000000");
            sms.findViewById(R.id.sbt_login).performClick();
            assertToast("验证码错误");
            ((EditText) sms.findViewById(R.id.et_yzm)).setText(smsCode(console, "13800000001"));
            // The last code printed for the number logs in as uid 1001, whose name is 张顾问.
            sms.findViewById(R.id.sbt_login).performClick();
            assertEquals(TabActivity.class, Host.next(3000).getClass());
            until(() -> RongConnector.isConnected);
            assertEquals("张顾问", Host.texts(tabs).get(0));
            logOut(tabs);

            // 注册, after reading the agreement
            tabs.findViewById(R.id.iv_user).performClick();
            Host.next(1000).findViewById(R.id.tv_regist).performClick();
            Activity register = Host.next(1000);
            register.findViewById(R.id.tv_agree).performClick();
            // The agreement link opens the web screen before the form is filled.
            assertEquals("http://m.portal.example/Login/useragreement?&history=1", webUrl(Host.next(1000)));
            ((EditText) register.findViewById(R.id.et_user_phone)).setText("13700000003");
            register.findViewById(R.id.sbt_yzm).performClick();
            assertToast("短信已下发到您的手机，请注意查收");
            ((EditText) register.findViewById(R.id.et_yzm)).setText(smsCode(console, "13700000003"));
            ((EditText) register.findViewById(R.id.et_user_password)).setText("abc123");
            ((EditText) register.findViewById(R.id.et_re_user_password)).setText("abc124");
            register.findViewById(R.id.sbt_login).performClick();
            // Passwords abc123 and abc124 must be refused with the mismatch toast before
            // registering.
            assertToast("两次输入的密码不一致");
            ((EditText) register.findViewById(R.id.et_re_user_password)).setText("abc123");
            register.findViewById(R.id.sbt_login).performClick();
            assertEquals(TabActivity.class, Host.next(3000).getClass());
            // Registering creates a user row keyed by Telephone with the password as typed, and
            // the app keeps the new uid under Uid.
            JSONObject user = StandIn.store().find("user", "Telephone", "13700000003");
            assertEquals("abc123", user.getString("password"));
            assertEquals(user.getString("uid"), SpUtils.get(register, "Uid", ""));
            until(() -> RongConnector.isConnected);
        } finally {
            // Restoring the real stream even after a failure keeps later tests from writing into
            // this buffer.
            System.setOut(out);
        }
    }

    @Test
    public void profileCertificationsPasswordAndLogout() throws Exception {
        // An 8×8 PNG in the external Pictures folder gives the album item of the action sheet a
        // picture to upload.
        File pictures = new File(Environment.getExternalStorageDirectory(), Environment.DIRECTORY_PICTURES);
        pictures.mkdirs();
        try (FileOutputStream file = new FileOutputStream(new File(pictures, "me.png"))) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, file);
        }
        TabActivity tabs = mineTab();
        logIn(tabs, "13900000002", "654321");
        RecyclerView grid = tabs.findViewById(R.id.rv_user_item);
        // Position 3 of the Mine grid opens the personal profile screen.
        tap(grid, row(grid, 3));
        Activity person = Host.next(1000);
        until(() -> Host.texts(person).contains("李女士"));
        person.findViewById(R.id.iv_preson).performClick();
        // Item 1 of the avatar sheet picks from the album; sheetItem waits until the image table
        // grows.
        sheetItem(1);
        ((SuperTextView) person.findViewById(R.id.stv_pereson_birthday)).performClick();
        // The birthday picker is the latest popup; turning its first wheel to position 30 must
        // give a birthday in 1990.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelDatePicker date = popup.getContentView().findViewById(R.id.datapicker);
        ((WheelPicker) date.getChildAt(0)).setSelectedItemPosition(30);
        popup.getContentView().findViewById(R.id.tv_pop_sure).performClick();
        ((EditText) person.findViewById(R.id.et_person_name)).setText("李美丽");
        ((EditText) person.findViewById(R.id.et_person_address)).setText("合肥市蜀山区长江西路9号");
        ((CustomTitleBar) person.findViewById(R.id.base_title_bar)).getmTvRight().performClick();
        // Saving through the title bar's right text sends name, address, birthday and the uploaded
        // photo path together.
        assertToast("\"修改成功\"");
        JSONObject me = StandIn.store().find("user", "uid", "1002");
        assertEquals("李美丽", me.getString("NetName"));
        assertTrue(me.getString("birthday").startsWith("1990-"));
        assertEquals("合肥市蜀山区长江西路9号", me.getString("ADDRESS"));
        // Photo holds the server path of the uploaded avatar, under upload/sale/.
        assertTrue(me.getString("Photo").startsWith("upload/sale/"));

        // 经纪人认证: city, district, street, company search
        ((SuperTextView) person.findViewById(R.id.stv_jjr_rz)).performClick();
        Activity agent = Host.next(1000);
        Host.run(300);
        // Submitting the empty form must stop first at the real-name check.
        agent.findViewById(R.id.sbt_sure).performClick();
        assertToast("请输入真实姓名");
        // Each pick waits for its list, so city, district and street are chosen in order; district
        // 1 with street 0 ends as areaid 10201.
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_city), 0);
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_qy), 1);
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_jd), 0);
        AutoCompleteTextView company = agent.findViewById(R.id.aclt_input);
        company.setText("地产");
        // The company field shows server suggestions in a popup, which must be showing before the
        // first one can be completed.
        until(company::isPopupShowing);
        company.setListSelection(0);
        company.performCompletion();
        ((EditText) agent.findViewById(R.id.et_user_name)).setText("李美丽");
        ((EditText) agent.findViewById(R.id.et_user_phone)).setText("13900000002");
        agent.findViewById(R.id.iv_agent_sf).performClick();
        // Item 0 of the ID-photo sheet takes a camera picture, which is uploaded like the avatar.
        sheetItem(0);
        agent.findViewById(R.id.sbt_sure).performClick();
        assertToast("\"已经提交申请请耐心等待审核\"");
        me = StandIn.store().find("user", "uid", "1002");
        // The chosen company gives intermediaryid 2, and storename takes the real name typed
        // above.
        assertEquals("2", me.getString("intermediaryid"));
        assertEquals("10201", me.getString("areaid"));
        assertEquals("李美丽", me.getString("storename"));
        assertTrue(me.getString("IDCardPath").startsWith("upload/agentavatar/"));

        // 公司认证 with its logo
        ((SuperTextView) person.findViewById(R.id.stv_company_rz)).performClick();
        Activity agency = Host.next(1000);
        Host.run(300);
        pick((SuperTextView) agency.findViewById(R.id.tv_choose_city), 0);
        pick((SuperTextView) agency.findViewById(R.id.tv_choose_qy), 0);
        pick((SuperTextView) agency.findViewById(R.id.tv_choose_jd), 0);
        agency.findViewById(R.id.iv_agent).performClick();
        sheetItem(1);
        ((EditText) agency.findViewById(R.id.et_user_person)).setText("李美丽");
        ((EditText) agency.findViewById(R.id.et_user_phone)).setText("1390000");
        ((EditText) agency.findViewById(R.id.et_company_address)).setText("合肥市蜀山区长江西路1号");
        // A non-empty but seven-digit phone number must still be refused with 请输入手机号.
        agency.findViewById(R.id.sbt_sure).performClick();
        assertToast("请输入手机号");
        ((EditText) agency.findViewById(R.id.et_user_phone)).setText("13900000002");
        agency.findViewById(R.id.sbt_sure).performClick();
        // The application row is matched by zpuid; with district and street both at index 0 its
        // areaid is 10101.
        until(() -> StandIn.store().find("companyapply", "zpuid", "1002") != null);
        JSONObject apply = StandIn.store().find("companyapply", "zpuid", "1002");
        assertEquals("10101", apply.getString("areaid"));
        assertTrue(apply.getString("Logo").startsWith("upload/agentavatar/"));

        // 修改密码 over https
        ((SuperTextView) person.findViewById(R.id.stv_person_repass)).performClick();
        Activity password = Host.next(1000);
        ((EditText) password.findViewById(R.id.et_password)).setText("123456");
        ((EditText) password.findViewById(R.id.et_password2)).setText("111111");
        ((EditText) password.findViewById(R.id.et_password3)).setText("111111");
        password.findViewById(R.id.sbt_save).performClick();
        // A wrong current password must be refused; the new one is typed the same twice.
        assertToast("原密码错误");
        ((EditText) password.findViewById(R.id.et_password)).setText("654321");
        password.findViewById(R.id.sbt_save).performClick();
        assertToast("密码修改成功");
        assertTrue(password.isFinishing());
        // After success the screen finishes and the store holds the new password.
        assertEquals("111111", StandIn.store().find("user", "uid", "1002").getString("password"));

        // with the network down the profile does not stay open, so no save can send an empty form
        String port = System.getProperty("http.proxyPort");
        // With the proxy port set to 1 the profile request fails, which must show 网络出错 and close
        // the screen.
        System.setProperty("http.proxyPort", "1");
        try {
            tap(grid, row(grid, 3));
            Activity offline = Host.next(1000);
            assertToast("网络出错");
            assertTrue(offline.isFinishing());
        } finally {
            // The saved port is restored even if the assertions fail, so the logout below reaches
            // the server again.
            System.setProperty("http.proxyPort", port);
        }

        logOut(tabs);
        // Logging out stores Uid as an empty string; the default ? would come back only if the key
        // were missing.
        assertEquals("", SpUtils.get(tabs, "Uid", "?"));
        assertEquals("注册/登录", Host.texts(tabs).get(0));
        assertFalse(((ZPBApplication) RuntimeEnvironment.getApplication()).isLogin);
        tabs.findViewById(R.id.iv_user).performClick();
        // Once logged out, the avatar leads to the login screen again.
        assertEquals(LoginActivity.class, Host.next(1000).getClass());
    }

    @Test
    public void agentCertificationAsksForTheDistrictAgainAfterTheCityChanges() throws Exception {
        TabActivity tabs = mineTab();
        logIn(tabs, "13900000002", "654321");
        RecyclerView grid = tabs.findViewById(R.id.rv_user_item);
        tap(grid, row(grid, 3));
        Activity person = Host.next(1000);
        ((SuperTextView) person.findViewById(R.id.stv_jjr_rz)).performClick();
        Activity agent = Host.next(1000);
        Host.run(300);
        ((EditText) agent.findViewById(R.id.et_user_name)).setText("李美丽");
        ((EditText) agent.findViewById(R.id.et_user_phone)).setText("13900000002");
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_city), 0);
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_qy), 1);
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_jd), 0);
        // Choosing another city after a street must clear the district, so the submit stops at
        // 请选择区域 and storename stays null.
        pick((SuperTextView) agent.findViewById(R.id.tv_choose_city), 1);
        agent.findViewById(R.id.sbt_sure).performClick();
        assertToast("请选择区域");
        assertTrue(StandIn.store().find("user", "uid", "1002").isNull("storename"));
    }

    @Test
    public void accountPagesLoadTheirUrlWithTheLoginCookie() throws Exception {
        TabActivity tabs = mineTab();
        RecyclerView grid = tabs.findViewById(R.id.rv_user_item);
        // Position 1 needs a login and position 4 needs agent status; uid 1002 is refused at
        // position 4 while uid 1001 is let through.
        tap(grid, row(grid, 1));
        assertToast("您还没有登录，请先登录");
        logIn(tabs, "13900000002", "654321");
        tap(grid, row(grid, 4));
        assertToast("请先申请成为经纪人，才可使用此功能");
        tap(grid, row(grid, 1));
        assertPageWithLoginCookie(Host.next(1000), "http://m.house-app.example/UserCenter/Entrust/EntrustList?&history=1", "1002");
        logOut(tabs);

        logIn(tabs, "13800000001", "123456");
        tap(grid, row(grid, 4));
        assertPageWithLoginCookie(Host.next(1000), "http://m.house-app.example/UserCenter/SetRefresh/index?&history=1", "1001");
        tap(grid, row(grid, 5));
        // Position 5 opens a list whose URL carries a fixed v_f parameter.
        assertPageWithLoginCookie(Host.next(1000), "http://m.house-app.example/UserCenter/Entrust/BookList?v_f=74204&history=1", "1001");
        // The shop link is shown only after the user's data loads, so it is waited for before the
        // click.
        until(() -> tabs.findViewById(R.id.tv_user_look).isShown());
        tabs.findViewById(R.id.tv_user_look).performClick();
        assertPageWithLoginCookie(Host.next(1000), "http://m.house-app.example/Agent/AgentShop?sid=1001&history=1", "1001");
    }

    /** The page the web screen loads, and the login cookie it sets as the page starts. */
    private static void assertPageWithLoginCookie(Activity web, String url, String uid) throws Exception {
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // No page really loads here, so onPageStarted is called by hand; the app's client sets the
        // login cookie there.
        shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
        String cookie = CookieManager.getInstance().getCookie(url);
        // The value after the URL-encoded cookie name is JSON, so its Uid is read with JSONObject;
        // the whole cookie is the failure message.
        assertTrue(cookie, cookie.startsWith("_uf%2Bs={"));
        assertEquals(uid, new JSONObject(cookie.substring("_uf%2Bs=".length())).getString("Uid"));
    }

    private static TabActivity mineTab() throws Exception {
        // The tab screen is launched with ReleaseType 4, and the avatar, grid and settings views
        // the helpers use are looked up on it.
        return (TabActivity) Host.launch(new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("ReleaseType", "4"));
    }

    /** Mine › avatar › 登录; the tab screen the app goes back to. */
    private static TabActivity logIn(TabActivity tabs, String phone, String password) throws Exception {
        tabs.findViewById(R.id.iv_user).performClick();
        Activity login = Host.next(1000);
        ((EditText) login.findViewById(R.id.et_user_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_user_password)).setText(password);
        login.findViewById(R.id.sbt_login).performClick();
        TabActivity back = (TabActivity) Host.next(3000);
        // The saved Rongyun value shows the app stored the IM token after login, so chat can
        // connect; the run lets the tab screen refresh.
        until(() -> !"".equals(SpUtils.get(login, "Rongyun", "")));
        Host.run(300);
        return back;
    }

    /** Mine › 设置 › 退出登录. */
    private static void logOut(TabActivity tabs) throws Exception {
        tabs.findViewById(R.id.iv_setting).performClick();
        Activity settings = Host.next(1000);
        settings.findViewById(R.id.tv_logout).performClick();
        // The settings screen must finish on logout; the short run lets the tab screen update.
        assertTrue(settings.isFinishing());
        Host.run(100);
    }

    private static void send(String to, String text) throws Exception {
        // Messages go out as private text conversations with no callbacks; the run lets the IM
        // work post its results.
        RongIM.getInstance().sendMessage(Message.obtain(to, Conversation.ConversationType.PRIVATE, TextMessage.obtain(text)), null, null, null);
        Host.run(100);
    }

    /** Launches the activity the app asked for by an Intent that the manifest's filters resolve. */
    private static Activity openByFilter(Class<? extends Activity> expected) throws Exception {
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // A null component shows the app started an implicit Intent, so the package manager must
        // resolve it through the manifest's filters to the expected class.
        assertNull(intent.getComponent());
        android.content.pm.ActivityInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        assertEquals(expected.getName(), info.name);
        // Robolectric records started activities without creating them, so the resolved class is
        // set on the Intent and launched through Host.
        Activity activity = Host.launch(intent.setClassName(info.packageName, info.name));
        Host.run(300);
        return activity;
    }

    /** The list of the 我的收藏 page, after a tap on its tab. */
    private static RecyclerView collectPage(Activity tabs, int page) throws Exception {
        ((ViewGroup) ((ViewGroup) tabs.findViewById(R.id.tab_collect)).getChildAt(0)).getChildAt(page).performClick();
        Host.run(300);
        ViewPager pager = tabs.findViewById(R.id.vp_collect);
        // The shown page is the fragment whose view is a direct child of the pager and whose
        // user-visible hint is set; null comes back when none matches.
        for (Fragment f : ((TabActivity) tabs).getSupportFragmentManager().getFragments()) {
            if (f.getView() != null && f.getView().getParent() == pager && f.getUserVisibleHint()) {
                return f.getView().findViewById(R.id.rv_esf);
            }
        }
        return null;
    }

    private static View row(RecyclerView list, int position) {
        // Only rows already laid out have a view holder; a position not laid out gives null here.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** A finger's tap (down and up) on a view of a RecyclerView's row. */
    private static void tap(RecyclerView list, View view) throws Exception {
        Host.run(400);
        // The view's bounds are moved into the list's coordinates so the touch lands at its
        // centre: a 100×40 row at y 80 is touched at (50, 100).
        Rect rect = new Rect(0, 0, view.getWidth(), view.getHeight());
        list.offsetDescendantRectToMyCoords(view, rect);
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, rect.centerX(), rect.centerY(), 0));
        // Down and up at one point 50 ms apart count as a click for the list's touch handling; the
        // runs before and after let layout settle and the click's work finish.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, rect.centerX(), rect.centerY(), 0));
        Host.run(400);
    }

    /** A row's picker: its wheel turned to the item, then 确定 (again while its list is still loading). */
    private static void pick(SuperTextView row, int item) throws Exception {
        row.getRightTextView().performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        WheelPicker wheel = popup.getContentView().findViewById(R.id.wp_qy);
        // Before its items load the wheel has nothing to select, so the selection and 确定 are
        // repeated until the row's text no longer starts with 请选择.
        until(() -> {
            wheel.setSelectedItemPosition(item);
            popup.getContentView().findViewById(R.id.tv_pop_sure).performClick();
            return !row.getRightString().startsWith("请选择");
        });
        Host.run(300);
    }

    /** An item of the action sheet shown (相机 0, 相册 1); the picture it gives is uploaded. */
    private static void sheetItem(int item) throws Exception {
        Host.run(100);
        ListView list = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class);
        // The image count is taken before the tap, so the wait ends only when this pick's upload
        // arrives.
        int uploads = StandIn.store().table("image").size();
        list.performItemClick(list.getChildAt(item), item, item);
        until(() -> StandIn.store().table("image").size() > uploads);
        Host.run(300);
    }

    private static void dialogButton(String text) throws Exception {
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        java.util.ArrayList<View> found = new java.util.ArrayList<>();
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        // findViewsWithText also matches texts that merely contain the label, so only views whose
        // text equals it exactly are clicked, every one of them.
        for (View v : found) {
            if (text.equals(((android.widget.TextView) v).getText().toString())) {
                v.performClick();
            }
        }
    }

    private static String webUrl(Activity web) {
        return shadowOf(find(web.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl();
    }

    /** The last SMS code the stand-in printed for the phone, as the phone shows it. */
    private static String smsCode(ByteArrayOutputStream console, String phone) throws Exception {
        // The loop keeps the last match, so a resent code replaces an earlier one; null comes back
        // when no code was printed for the phone.
        Matcher m = Pattern.compile("to " + phone + ": verification code (\\d+)").matcher(console.toString("UTF-8"));
        String code = null;
        while (m.find()) {
            code = m.group(1);
        }
        return code;
    }

    private static void assertToast(String expected) throws Exception {
        // The wait's result is ignored; the assertEquals after it reports the latest toast's
        // actual text when the wait times out.
        Host.until(5000, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(expected, ShadowToast.getTextOfLatestToast());
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        // Each wait lasts at most five seconds and fails the test if the condition never holds.
        assertTrue(Host.until(5000, condition));
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(View view, Class<T> type) {
        // Depth-first search that returns the first view of the type, the given view included, or
        // null when none is found.
        if (type.isInstance(view)) {
            return (T) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
