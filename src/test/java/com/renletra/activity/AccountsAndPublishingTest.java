/*
 * Robolectric run of the account screens of the 我的 tab, the wanted ads of the 发布 tab, my
 * publications and 更多. setUp starts StandIn from a JSON data file, lets AsyncTasks run on the
 * thread pool, and copies everything printed to System.out into console, from which smsCode reads
 * the codes StandIn prints; tearDown restores System.out and stops StandIn. The helpers find and
 * tap views by their visible text, wait on toasts and list contents through Host.until, drag
 * wheels and pass finished screens' results back. Each test seeds or reads StandIn.store() tables
 * and checks the toasts and records the screens leave behind.
 */
package com.renletra.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityThread;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.renletra.application.ZPBApplication;
import com.renletra.bll.LoginPassportBll;
import com.renletra.host.Host;
import com.renletra.main.R;
import com.renletra.model.UserInfo;
import com.renletra.standin.StandIn;
import com.renletra.standin.Store;
import com.renletra.util.AppInfo;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.function.BooleanSupplier;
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
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * The old app's account jobs from the 我的 tab: log in, register, bind an old member's account,
 * manage the account; wanted ads from the 发布 tab; my publications; 更多.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountsAndPublishingTest {

	private ZPBApplication app;
	/**
	 * Holds a copy of every byte printed while a test runs, for smsCode to search.
	 */
	private final ByteArrayOutputStream console = new ByteArrayOutputStream();
	/**
	 * The original System.out, which keeps receiving output and is put back in tearDown.
	 */
	private PrintStream out;

	@Before
	public void setUp() throws Exception {
		StandIn.start("stubs/server/data.json");
		Host.allowActivityGroups();
		app = (ZPBApplication) RuntimeEnvironment.getApplication();
		// the SMS codes' sixty-second countdowns run beside the other tasks, as when the user waits them out
		ShadowPausedAsyncTask.overrideExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		// a phone's touch screen
		ActivityThread.currentActivityThread().getInstrumentation().setInTouchMode(true);
		out = System.out;
		// Each byte goes both to the original stream and to console; autoflush is on.
		System.setOut(new PrintStream(new OutputStream() {
			@Override
			public void write(int b) {
				out.write(b);
				console.write(b);
			}
		}, true));
	}

	@After
	public void tearDown() throws Exception {
		// Restored first, so output after StandIn stops reaches the normal console.
		System.setOut(out);
		StandIn.stop();
	}

	/** The last SMS code the stand-in printed for the phone, as the phone shows it. */
	private String smsCode(String phone) throws Exception {
		// Scans all console output for codes sent to the phone and keeps the last one, so a resent
		// code wins; with no match it returns null.
		Matcher m = Pattern.compile("to " + phone + ": verification code (\\d+)").matcher(console.toString("UTF-8"));
		String code = null;
		while (m.find()) {
			code = m.group(1);
		}
		return code;
	}

	private Activity mySite() throws Exception {
		// a later start: the home tab has opened the city list once before
		AppInfo.setSettingToSharedPreferences(app, "home", false);
		TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
		// radio_button3 opens the 我的 tab; running the host 100 ms lets its activity start before
		// it is taken from the LocalActivityManager.
		tabs.findViewById(R.id.radio_button3).performClick();
		Host.run(100);
		return tabs.getLocalActivityManager().getCurrentActivity();
	}

	/** Lets the app run until it shows its next toast (at most ten seconds), and gives its text. */
	private static String nextToast(int shown) throws Exception {
		// The caller must read shownToastCount before the action that shows the toast. If none
		// arrives in time, the previous toast's text is returned and the caller's assertEquals
		// fails on it.
		Host.until(10000, () -> ShadowToast.shownToastCount() != shown);
		return ShadowToast.getTextOfLatestToast();
	}

	/** Lets the app run until the condition holds (at most ten seconds). */
	private static void until(BooleanSupplier condition) throws Exception {
		// Fails the test when the condition does not hold within ten seconds.
		assertTrue(Host.until(10000, condition::getAsBoolean));
	}

	/** Taps the view that shows the text (or the clickable row holding it). */
	private static void tap(Activity a, String text) {
		View v = find(a.getWindow().getDecorView(), text);
		// Climbs from the matched text to the first clickable ancestor, so tapping a label clicks
		// its row.
		while (!v.isClickable()) {
			v = (View) v.getParent();
		}
		v.performClick();
	}

	private static View find(View v, String text) {
		// Returns an exact-text TextView only if it is visible, stops at any view not VISIBLE
		// without searching inside it, and otherwise searches children depth first, returning the
		// first match.
		if (v.getVisibility() != View.VISIBLE || v instanceof TextView && ((TextView) v).getText().toString().equals(text)) {
			return v.getVisibility() == View.VISIBLE ? v : null;
		}
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			View found = find(((ViewGroup) v).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/** Taps the row of a list that shows the text, once the list holds it (at most ten seconds). */
	private static void pick(View list, String text) throws Exception {
		// Takes either a ListView or a popup's content view holding R.id.listview.
		ListView listView = list instanceof ListView ? (ListView) list : (ListView) list.findViewById(R.id.listview);
		until(() -> {
			for (int i = 0; i < listView.getAdapter().getCount(); i++) {
				// Builds each row fresh from the adapter instead of reading on-screen children, so
				// rows scrolled out of view can match, and clicks with that fresh view; until
				// polls this until a click happens.
				if (find(listView.getAdapter().getView(i, null, listView), text) != null) {
					return listView.performItemClick(listView.getAdapter().getView(i, null, listView), i, listView.getAdapter().getItemId(i));
				}
			}
			return false;
		});
	}

	/** The row on screen of a list that shows a text holding the given one. */
	private static View row(View list, String text) {
		// Only rows currently attached as children are searched, and the first whose text contains
		// the given text is returned.
		for (int i = 0; i < ((ListView) list).getChildCount(); i++) {
			if (shows(((ListView) list).getChildAt(i), text)) {
				return ((ListView) list).getChildAt(i);
			}
		}
		return null;
	}

	/** Taps the row on screen of a list that shows a text holding the given one, once it shows (at most ten seconds). */
	private static void open(View list, String text) throws Exception {
		// Waits for the row, then maps it to its adapter position, which counts header rows,
		// before clicking.
		until(() -> row(list, text) != null);
		ListView listView = (ListView) list;
		int position = listView.getPositionForView(row(list, text));
		listView.performItemClick(row(list, text), position, listView.getItemIdAtPosition(position));
	}

	private static boolean shows(View v, String text) {
		// Matches on substrings. A match counts only when the matching view and every view between
		// it and v are VISIBLE, since each level ands its result with its own visibility.
		boolean shows = v instanceof TextView && ((TextView) v).getText().toString().contains(text);
		for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
			shows |= shows(((ViewGroup) v).getChildAt(i), text);
		}
		return shows && v.getVisibility() == View.VISIBLE;
	}

	/** Turns a wheel by dragging it up the given number of rows. */
	private static void drag(View wheel, int rows) throws Exception {
		Host.run(100);
		// The drag distance is rows times the first child's height: 3 rows of 60 px is 180 px,
		// moved in ten steps of 18 px over one second.
		float x = wheel.getWidth() / 2f, y = wheel.getHeight() / 2f, dy = rows * ((ViewGroup) wheel).getChildAt(0).getHeight();
		long t = SystemClock.uptimeMillis();
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, MotionEvent.ACTION_MOVE, x, y - dy * i / 10, 0));
		}
		// held still before letting go, so the wheel stops where it was dragged instead of flinging on
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1400, MotionEvent.ACTION_MOVE, x, y - dy, 0));
		wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 1500, MotionEvent.ACTION_UP, x, y - dy, 0));
		// Gives the wheel time to settle and snap to a row.
		Host.run(500);
	}

	/** Hands the caller the result the finished screen set, as the system does. */
	private static void returnResult(Activity caller, Activity finished) {
		assertTrue(finished.isFinishing());
		// Hands the finished screen's result code and data to the caller's onActivityResult, using
		// the finished screen's own intent as the request; nested screens are returned innermost
		// first.
		shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	@Test
	public void logInRegisterAndBindAnOldMember() throws Exception {
		Activity mySite = mySite();
		// signed out, 我的发布 sends the logout broadcast, whose receiver opens the login screen
		mySite.findViewById(R.id.layout_publish).performClick();
		Activity login = Host.next(2000);
		assertTrue(login instanceof LoginActivity);
		assertEquals("请重新登录", ShadowToast.getTextOfLatestToast());
		type(login, R.id.edit_passport_username, "13900000002");
		type(login, R.id.edit_passport_password, "000000");
		// Counted before the tap so nextToast waits for the toast the tap brings.
		int shown = ShadowToast.shownToastCount();
		tap(login, "登录");
		assertEquals("通行证或密码错误", nextToast(shown));

		// 注册 with the SMS code the stand-in sends
		login.findViewById(R.id.Button_rightbutton).performClick();
		Activity register = Host.next(1000);
		assertTrue(register instanceof RegisterPassActivity);
		type(register, R.id.edit_register_passport, "13700000003");
		// with the network down, both requests end their dialog and say so
		String port = System.getProperty("http.proxyPort");
		// Proxy port 1 makes every HTTP request fail; the saved value is put back in finally even
		// when an assertion fails, so later steps reach the server again.
		System.setProperty("http.proxyPort", "1");
		try {
			shown = ShadowToast.shownToastCount();
			register.findViewById(R.id.button_register_getcode).performClick();
			assertEquals(register.getString(R.string.commom_network_error_and_try_again), nextToast(shown));
			type(register, R.id.edit_register_code, "0000");
			register.findViewById(R.id.relative1).performClick();
			shown = ShadowToast.shownToastCount();
			register.findViewById(R.id.button_next).performClick();
			assertEquals(register.getString(R.string.commom_network_error_and_try_again), nextToast(shown));
			// The progress dialog must be closed after the failed request.
			assertFalse(ShadowDialog.getLatestDialog().isShowing());
			register.findViewById(R.id.relative1).performClick();
		} finally {
			System.setProperty("http.proxyPort", port);
		}
		shown = ShadowToast.shownToastCount();
		register.findViewById(R.id.button_register_getcode).performClick();
		assertEquals("验证码已发送，请注意查收短信", nextToast(shown));
		// Read after the toast, by which time the code for this phone has been printed.
		type(register, R.id.edit_register_code, smsCode("13700000003"));
		type(register, R.id.edit_register_password, "abc123");
		type(register, R.id.edit_register_password2, "abc123");
		shown = ShadowToast.shownToastCount();
		register.findViewById(R.id.button_next).performClick();
		// The agreement was left unticked, so this check comes first; ticking it lets the next
		// submit go through.
		assertEquals("请您勾选同意安家乐居服务协议!", nextToast(shown));
		register.findViewById(R.id.relative1).performClick();
		register.findViewById(R.id.button_next).performClick();
		// Registration ends when the passport's row appears in the user table.
		until(() -> StandIn.store().find("user", "passport", "13700000003") != null);
		register.finish();

		// an old member logs in, and binds a phone as his passport
		login.findViewById(R.id.mainlogin_olduser_radio).performClick();
		type(login, R.id.edit_olduser_username, "laowang");
		type(login, R.id.edit_olduser_password, "888888");
		shown = ShadowToast.shownToastCount();
		tap(login, "登录");
		assertEquals("旧会员登陆成功，请您绑定通行证!", nextToast(shown));
		Activity bind = Host.next(1000);
		assertTrue(bind instanceof OldUser2BindingPassActivity);
		type(bind, R.id.edit_passport_username, "13600000004");
		shown = ShadowToast.shownToastCount();
		bind.findViewById(R.id.button_register_getcode).performClick();
		assertEquals("验证码已发送，请注意查收短信", nextToast(shown));
		type(bind, R.id.edit_passport_password, smsCode("13600000004"));
		shown = ShadowToast.shownToastCount();
		bind.findViewById(R.id.button_sendBinding).performClick();
		assertEquals("手机绑定成功，请用新通行证重新登陆！", nextToast(shown));
		// Binding closes its screen and writes the phone into the old member's row as its
		// passport.
		assertTrue(bind.isFinishing());
		assertEquals("13600000004", Store.s(StandIn.store().find("user", "username", "laowang"), "passport"));

		// the new passport logs in; the login fills userInfo and is kept for the next start
		login.findViewById(R.id.mainlogin_passport_radio).performClick();
		type(login, R.id.edit_passport_username, "13700000003");
		type(login, R.id.edit_passport_password, "abc123");
		shown = ShadowToast.shownToastCount();
		tap(login, "登录");
		assertEquals("登陆成功!", nextToast(shown));
		assertTrue(login.isFinishing());
		assertEquals("13700000003", app.userInfo.getTelephone());
		// Clears the in-memory user and reloads it, checking that the login was stored for the
		// next start.
		app.userInfo = new UserInfo();
		app.loadUserInfo();
		assertEquals("13700000003", app.getPassportName());
		assertEquals(Store.s(StandIn.store().find("user", "passport", "13700000003"), "uid"), app.userInfo.getUid());
	}

	@Test
	public void changeThePasswordAndBindAPhone() throws Exception {
		// A user with an email passport and an empty Telephone, so the account screen offers
		// 绑定手机号.
		StandIn.store().table("user").add(new JSONObject("{uid:'1004',passport:'zhao@example.com',password:'111111',NetName:'赵先生',"
				+ "Email:'zhao@example.com',Telephone:'',isZYGW:'0',isESF:'0'}"));
		// Signs in through LoginPassportBll before any screen opens, so 我的 already shows the
		// passport.
		assertEquals("0", new LoginPassportBll(app).getUserInfo("zhao@example.com", "111111"));
		Activity mySite = mySite();
		assertEquals("zhao@example.com", text(mySite, R.id.txt_custom_passport));
		mySite.findViewById(R.id.layout_passport).performClick();
		Activity account = Host.next(1000);
		assertEquals("赵先生", text(account, R.id.txt_custom_name));

		// no phone yet: 绑定手机号 with an SMS code
		tap(account, "绑定手机号");
		Activity bindPhone = Host.next(1000);
		type(bindPhone, R.id.txt_custom_phone, "1350000");
		tap(bindPhone, "获取验证码");
		// The short number is refused at once, so the latest toast is read without waiting.
		assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(bindPhone, R.id.txt_custom_phone, "13500000005");
		int shown = ShadowToast.shownToastCount();
		tap(bindPhone, "获取验证码");
		assertEquals("验证码已发送，请注意查收短信", nextToast(shown));
		type(bindPhone, R.id.txt_custom_code, smsCode("13500000005"));
		shown = ShadowToast.shownToastCount();
		bindPhone.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("绑定手机成功，请重新登录", nextToast(shown));
		// Handing back the result makes the account screen show the newly bound phone.
		returnResult(account, bindPhone);
		assertEquals("13500000005", text(account, R.id.txt_custom_phone));

		// 修改密码 with the old one: a wrong one is refused, the right one leads to a new login
		tap(account, "修改密码");
		Activity change = Host.next(1000);
		type(change, R.id.txt_custom_oldpwd, "999999");
		type(change, R.id.txt_custom_new1, "222222");
		type(change, R.id.txt_custom_new2, "222222");
		shown = ShadowToast.shownToastCount();
		change.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("原密码错误", nextToast(shown));
		type(change, R.id.txt_custom_oldpwd, "111111");
		change.findViewById(R.id.Button_rightbutton).performClick();
		// After a successful change the app signs out and opens the login screen, with the stored
		// passport name cleared.
		Activity login = Host.next(5000);
		assertTrue(login instanceof LoginActivity);
		assertTrue(ShadowToast.showedToast("修改成功"));
		assertEquals("", app.getPassportName());
		logIn(login, "zhao@example.com", "222222");

		// a forgotten password: changed with an SMS code to the bound phone
		mySite.findViewById(R.id.layout_passport).performClick();
		// Each screen in the chain is taken as soon as it starts: account, then change password,
		// then its SMS variant.
		tap(Host.next(1000), "修改密码");
		tap(Host.next(1000), "忘记旧密码？用手机验证码修改");
		change = Host.next(1000);
		type(change, R.id.txt_custom_phone, "13500000005");
		shown = ShadowToast.shownToastCount();
		tap(change, "获取验证码");
		assertEquals("验证码已发送，请注意查收短信", nextToast(shown));
		type(change, R.id.txt_custom_code, smsCode("13500000005"));
		type(change, R.id.txt_custom_new1, "333333");
		type(change, R.id.txt_custom_new2, "333333");
		change.findViewById(R.id.Button_rightbutton).performClick();
		logIn(Host.next(5000), "zhao@example.com", "333333");
	}

	@Test
	public void publishAWantedAd() throws Exception {
		// Signs in first, so 发布 can check the user's second-hand account.
		assertEquals("0", new LoginPassportBll(app).getUserInfo("13900000002", "654321"));
		AppInfo.setSettingToSharedPreferences(app, "home", false);
		TabActivity tabs = (TabActivity) Host.launch(new Intent(app, TabActivity.class));
		// radio_button2 opens the 发布 tab.
		tabs.findViewById(R.id.radio_button2).performClick();
		Host.run(100);
		Activity publish = tabs.getLocalActivityManager().getCurrentActivity();

		// no second-hand account yet: 发布求租 has one opened first
		tap(publish, "发布求租");
		Activity open = Host.next(5000);
		assertTrue(open instanceof ESFLoginActivity);
		assertEquals("您的二手房个人账户未开通，请开通后再发布房源", ShadowToast.getTextOfLatestToast());
		tap(open, "开通");
		assertEquals("请选择一个发布城市", ShadowToast.getTextOfLatestToast());
		tap(open, "发布城市");
		// The city choices are in the latest popup window's list.
		pick(shadowOf(app).getLatestPopupWindow().getContentView(), "合肥");
		assertEquals("合肥", text(open, R.id.txt_esf_website));
		type(open, R.id.et_apply_jjr_name, "李女士");
		type(open, R.id.et_apply_jjr_phone, "13900000002");
		int shown = ShadowToast.shownToastCount();
		tap(open, "开通");
		assertEquals("二手房个人用户账户申请成功！", nextToast(shown));
		assertTrue(open.isFinishing());

		tap(publish, "发布求租");
		Activity form = Host.next(5000);
		assertEquals("求租信息", text(form, R.id.TextView_bar_title));
		// Submitting the empty form is refused at its first check, the area.
		form.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("请选择区域", ShadowToast.getTextOfLatestToast());
		// 区域: a district, then a street in it
		form.findViewById(R.id.layout_area).performClick();
		Activity districts = Host.next(1000);
		pick(districts.findViewById(R.id.list1), "蜀山区");
		Activity streets = Host.next(1000);
		pick(streets.findViewById(R.id.list2), "琥珀山庄");
		streets.findViewById(R.id.Button_rightbutton).performClick();
		until(streets::isFinishing);
		// Streets finish first, then districts, so each result reaches the screen that started it.
		returnResult(districts, streets);
		returnResult(form, districts);
		assertEquals("蜀山区  琥珀山庄", text(form, R.id.txt_publish_area));
		// 户型 on the wheels: 3 rooms, 2 halls, 1 bathroom
		form.findViewById(R.id.layout_housetype).performClick();
		Activity wheels = Host.next(1000);
		int[] ids = { R.id.wheel_fang, R.id.wheel_ting, R.id.wheel_wei };
		for (int i = 0; i < ids.length; i++) {
			// The three wheels are dragged by 3, 2 and 1 rows, which gives 3房2厅1卫.
			drag(wheels.findViewById(ids[i]), 3 - i);
		}
		wheels.findViewById(R.id.btn_num_return).performClick();
		returnResult(form, wheels);
		assertEquals("3房2厅1卫", text(form, R.id.txt_publish_housetype));
		type(form, R.id.edt_publish_rent, "2500");
		type(form, R.id.edt_publish_title, "求租琥珀山庄三房");
		type(form, R.id.edt_publish_remark, "近地铁，学区房");
		shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("信息上传成功", nextToast(shown));
		JSONObject want = StandIn.store().find("want", "Title", "求租琥珀山庄三房");
		// The stored fields are joined with | so one assertion shows them all if any is wrong.
		assertEquals("1002|1|10102|3|2|1|2500|近地铁，学区房", Store.s(want, "UID") + "|" + Store.s(want, "types") + "|" + Store.s(want, "AreaID")
				+ "|" + Store.s(want, "Room") + "|" + Store.s(want, "Parlor") + "|" + Store.s(want, "Toilet") + "|" + Store.s(want, "Price")
				+ "|" + Store.s(want, "shuoming"));
	}

	@Test
	public void seeAndEditMyPublications() throws Exception {
		// A 求购 row (types 0) for user 1001, with all the fields the edit form shows.
		StandIn.store().table("want").add(new JSONObject("{id:'2',UID:'1001',types:'0',Title:'求购滨湖两房',AreaID:'10201',AreaName:'包河区  滨湖新区',"
				+ "House_type_id:'0',WebsiteID:'1',Room:'2',Parlor:'1',Toilet:'1',Price:'120',shuoming:'学区房',username:'张顾问',"
				+ "mobilePhone:'13800000001',CreateDate:'2024-05-02T12:00:00.000'}"));
		// A row of another type for the same user, which must not appear in the 求购 list.
		StandIn.store().table("want").add(new JSONObject("{id:'3',UID:'1001',types:'1',Price:'3000'}"));
		// Signs in as the user who owns both seeded rows.
		assertEquals("0", new LoginPassportBll(app).getUserInfo("13800000001", "123456"));
		mySite().findViewById(R.id.layout_publish).performClick();
		Activity mine = Host.next(1000);
		// 新房: the consultant's sources, each opening its detail
		open(mine.findViewById(R.id.list1), "翡翠花园 3栋1202");
		Activity detail = Host.next(1000);
		assertTrue(detail instanceof NewHouseDetailActivity);
		assertEquals(1, detail.getIntent().getIntExtra("sourceid", 0));
		// 二手房 › 出售（交易中）: the listings on sale
		tap(mine, "二手房");
		pick(shadowOf(app).getLatestPopupWindow().getContentView(), "出售（交易中）");
		open(mine.findViewById(R.id.list2), "滨湖世纪城两房");
		detail = Host.next(1000);
		assertTrue(detail instanceof HotSecondHandDetailActivity);
		assertEquals(2, detail.getIntent().getIntExtra("sourceid", 0));
		// The 编辑 button puts the rows in edit mode, showing each row's edit area.
		mine.findViewById(R.id.Button_rightbutton).performClick();
		row(mine.findViewById(R.id.list2), "滨湖世纪城两房").findViewById(R.id.layout_salepropert_right).performClick();
		Activity edit = Host.next(5000);
		assertTrue(edit instanceof JSaleHouseSourceActivity);
		assertEquals("滨湖世纪城两房 近地铁", text(edit, R.id.ed_SourceTitle));
		// 求购求租 › 求购: 编辑 shows each one's edit button, which opens it filled in
		tap(mine, "求购求租");
		pick(shadowOf(app).getLatestPopupWindow().getContentView(), "求购");
		// Waits until both 求购 rows are on screen.
		until(() -> row(mine.findViewById(R.id.list3), "包河区") != null && row(mine.findViewById(R.id.list3), "蜀山区") != null);
		ListView asks = (ListView) mine.findViewById(R.id.list3);
		// No row of the list shows the price of the row of another type.
		for (int i = 0; i < asks.getCount(); i++) {
			assertEquals(null, find(asks.getAdapter().getView(i, null, asks), "3000元/月"));
		}
		mine.findViewById(R.id.Button_rightbutton).performClick();
		row(mine.findViewById(R.id.list3), "包河区").findViewById(R.id.img_ask_detail).performClick();
		Activity form = Host.next(5000);
		assertEquals("求购信息|求购滨湖两房|包河区  滨湖新区|2房1厅1卫|120|学区房", text(form, R.id.TextView_bar_title) + "|" + text(form, R.id.edt_publish_title)
				+ "|" + text(form, R.id.txt_publish_area) + "|" + text(form, R.id.txt_publish_housetype) + "|" + text(form, R.id.edt_publish_totalprice)
				+ "|" + text(form, R.id.edt_publish_remark));
		// An empty title is refused before anything is sent.
		type(form, R.id.edt_publish_title, "");
		form.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("请输入标题内容", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edt_publish_title, "求购滨湖两房 急");
		type(form, R.id.edt_publish_totalprice, "130");
		int shown = ShadowToast.shownToastCount();
		form.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("信息上传成功", nextToast(shown));
		// The returned result makes the list reload and show the new price.
		returnResult(mine, form);
		until(() -> row(mine.findViewById(R.id.list3), "130") != null);
		// Still three rows: the edit changed row 2 in place rather than adding one.
		assertEquals(3, StandIn.store().table("want").size());
		JSONObject want = StandIn.store().find("want", "id", "2");
		assertEquals("求购滨湖两房 急|130|10201|2", Store.s(want, "Title") + "|" + Store.s(want, "Price") + "|" + Store.s(want, "AreaID") + "|" + Store.s(want, "Room"));
	}

	@Test
	public void moreFeedbackAboutAppsUpdateAndHotline() throws Exception {
		tap(mySite(), "更多");
		Activity more = Host.next(1000);
		// 更多 shows the app's own version.
		assertEquals(app.appVersion, text(more, R.id.tv_oldVersion));
		// 意见反馈: both fields are checked before it is stored
		tap(more, "意见反馈");
		Activity feedback = Host.next(1000);
		// Empty advice is refused first, then a phone number too short to be valid.
		feedback.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("请填写您的宝贵意见或建议", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edt_content, "希望增加地铁找房");
		type(feedback, R.id.edt_phone, "12345");
		feedback.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("请填写正确的手机号码", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.edt_phone, "13900000002");
		int shown = ShadowToast.shownToastCount();
		feedback.findViewById(R.id.Button_rightbutton).performClick();
		assertEquals("感谢您的宝贵建议", nextToast(shown));
		// The stored feedback keeps the phone given with it.
		assertEquals("13900000002", Store.s(StandIn.store().find("feedback", "msg", "希望增加地铁找房"), "phone"));
		// 关于我们, 推荐应用
		tap(more, "关于我们");
		assertTrue(text(Host.next(1000), R.id.contentText).contains("示例优选集团旗下品牌"));
		tap(more, "推荐应用");
		tap(Host.next(1000), "下载新房应用");
		// The download link opens the newhouse_url string as an ACTION_VIEW intent.
		Intent view = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW + " " + app.getString(R.string.newhouse_url), view.getAction() + " " + view.getDataString());
		// 检查更新 against the stand-in's version, here the one installed: nothing to offer
		// (a newer one is offered and downloaded in BackgroundJobsTest)
		Store.put(StandIn.store().table("version").get(0), "zygwVersion", app.appVersion);
		shown = ShadowToast.shownToastCount();
		tap(more, "检查更新");
		assertEquals("您当前使用的已经是最新版本", nextToast(shown));
		// 客服电话: confirmed, it dials the hotline
		tap(more, "客服电话");
		// The confirm dialog's right button places the call.
		ShadowDialog.getLatestDialog().findViewById(R.id.Button_right).performClick();
		Intent call = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL + " tel:010-55501234", call.getAction() + " " + call.getDataString());
	}

	/**
	 * Fills the passport form and taps 登录, expecting the success toast.
	 */
	private void logIn(Activity login, String passport, String password) throws Exception {
		type(login, R.id.edit_passport_username, passport);
		type(login, R.id.edit_passport_password, password);
		int shown = ShadowToast.shownToastCount();
		tap(login, "登录");
		assertEquals("登陆成功!", nextToast(shown));
	}
}
