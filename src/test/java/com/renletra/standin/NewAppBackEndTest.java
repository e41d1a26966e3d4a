/*
 * Logs in through HttpUtils.post, first with a wrong password and then a right one, and parses the
 * successful reply into a UserModel. It then asks for that user's favourites with two typeno
 * values and parses the first reply into a CollectModel list. The private post helper turns the
 * callback-based call into a blocking one: it polls the main looper until a callback fills a
 * one-element array.
 */
package com.renletra.standin;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.renletra.main.callback.HttpCallback;
import com.renletra.main.model.CollectModel;
import com.renletra.main.model.UserModel;
import com.renletra.main.utils.HttpUtils;
import com.renletra.main.utils.JsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The new app's own HttpUtils reaches the stand-in server through the proxy setting: the login
 * is checked against the stored users, and the user's stored favourites come back as the list
 * the collect screens parse.
 */
@RunWith(RobolectricTestRunner.class)
public class NewAppBackEndTest {

	@Before
	public void setUp() throws Exception {
		StandIn.start("stubs/server/data.json");
	}

	@After
	public void tearDown() throws Exception {
		StandIn.stop();
	}

	@Test
	public void httpUtilsLogsInAndReadsTheStoredFavourites() throws Exception {
		Map<String, String> login = new HashMap<String, String>();
		login.put("username", "13900000002");
		login.put("password", "wrong");
		// A refused login still arrives through onSuccess as a quoted JSON string; onError would
		// have produced "error" instead.
		assertEquals("\"账号密码错误\"", post("http://api2.homes.example/Login/UserLogin", login));
		login.put("password", "654321");
		// The uid read from this reply is passed as webuid in the favourites query below.
		UserModel user = JsonUtils.fromJson(post("http://api2.homes.example/Login/UserLogin", login), UserModel.class);
		assertEquals("1002", user.getUid());

		Map<String, String> page = new HashMap<String, String>();
		page.put("webuid", user.getUid());
		page.put("startindex", "1");
		page.put("pageSite", "10");
		page.put("typeno", "1");
		// The TypeToken keeps the ArrayList<CollectModel> element type that erasure would drop, so
		// the parser builds CollectModel items.
		List<CollectModel> favourites = JsonUtils.fromJson(post("http://api2.listings.example/Fav/list", page),
				new TypeToken<ArrayList<CollectModel>>() {
				}.getType());
		assertEquals(1, favourites.size());
		assertEquals("翡翠花园精装三房 满五唯一", favourites.get(0).getTitle());
		// The same map is reused, so only typeno changes; for this type the body is a quoted
		// string rather than a list.
		page.put("typeno", "5");
		assertEquals("\"没有数据\"", post("http://api2.listings.example/Fav/list", page));
	}

	/** HttpUtils.post, waiting on the main looper for the body its callback hears. */
	private static String post(String url, Map<String, String> params) throws InterruptedException {
		// A one-element array is used because the anonymous callback can only capture effectively
		// final locals; null means no callback has fired yet.
		final String[] body = new String[1];
		Context context = RuntimeEnvironment.getApplication();
		HttpUtils.post(context, params, url, new HttpCallback() {
			@Override
			public void onStart(Request<String, ? extends Request> request) {
			}

			@Override
			public void onSuccess(String s) {
				body[0] = s;
			}

			@Override
			public void onError(Response<String> response) {
				// A fixed marker makes a failure show up as an assertion mismatch instead of a
				// null.
				body[0] = "error";
			}

			@Override
			public void onFinish() {
			}
		});
		// Polls at most 500 times with 10 ms sleeps, about 5 seconds in all. Each round runs the
		// queued main-looper tasks so callbacks posted there are delivered. If nothing arrives,
		// the helper returns null.
		for (int i = 0; i < 500 && body[0] == null; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		return body[0];
	}
}
