/*
 * Calls the old app's bll classes against the data StandIn is started with, using ZPBApplication
 * as the test application. It checks a login by its status codes, the city list after a row is
 * added to the server table and the local city table is emptied, a user-info read, and its refusal
 * once the token is changed.
 */
package com.renletra.standin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.renletra.application.ZPBApplication;
import com.renletra.bll.CityListBll;
import com.renletra.bll.LoginPassportBll;
import com.renletra.bll.UserInfoBll;
import com.renletra.exception.LoginErrorException;
import com.renletra.model.SelectItem;
import com.renletra.model.User;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The old app's own bll classes reach the stand-in server through the proxy setting (https for
 * the login) and read back what its store holds, in the JSON envelope and over SOAP.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ZPBApplication.class)
public class OldAppBackEndTest {
	private ZPBApplication app;

	@Before
	public void setUp() throws Exception {
		StandIn.start("stubs/server/data.json");
		app = (ZPBApplication) RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() throws Exception {
		StandIn.stop();
	}

	@Test
	public void loginCityListAndSoapAnswerFromTheStore() throws Exception {
		// getUserInfo returns a status string: "2" for the wrong password and "0" on success,
		// which also fills app.userInfo.
		assertEquals("2", new LoginPassportBll(app).getUserInfo("13800000001", "wrong"));
		assertEquals("0", new LoginPassportBll(app).getUserInfo("13800000001", "123456"));
		assertEquals("1001", app.userInfo.getUid());

		// org.json's parser accepts the unquoted keys and single quotes used here.
		StandIn.store().table("city").add(new JSONObject("{siteid:'3',sitename:'安庆',latitude:'30.5',longitude:'117.0'}"));
		// Empties the local city table first; the expected list then ends with the row just added.
		new com.renletra.db.CityDB(app).deleteAll();
		ArrayList<String> names = new ArrayList<String>();
		for (SelectItem city : new CityListBll(app).cityList()) {
			names.add(city.getName());
		}
		assertEquals("[合肥, 芜湖, 安庆]", names.toString());

		User user = new User();
		// 100 is the code returned when the read succeeds, and the call also fills the User passed
		// in.
		assertEquals(100, UserInfoBll.getUserInfo(app, user));
		assertEquals("张顾问", user.getUserName());

		// With a token that has no session, getUserInfo throws LoginErrorException instead of
		// returning a code.
		app.userInfo.setToken("expired");
		try {
			UserInfoBll.getUserInfo(app, new User());
			fail("a token without a session must be refused");
		} catch (LoginErrorException expected) {
			// the app then asks for a new login
		}
	}
}
