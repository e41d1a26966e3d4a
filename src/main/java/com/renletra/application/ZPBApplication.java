/*
 * Holds process-wide app state: the open activities, the signed-in user, the current city,
 * location flags and device details. onCreate creates the activity list and user object first. It
 * then reads the IMEI and app version and restores the saved city, clearing the city table once it
 * is seven or more days old. Next it reads the channel from an asset file and loads the stored
 * login into userInfo, mirroring it into the static userInfo2. Last it starts push, the image
 * loader and the network-type record. Activities register through addActivity and removeActivity,
 * so backToHomeActivity, exit and extiAll can finish them newest first.
 */
package com.renletra.application;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.telephony.TelephonyManager;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.renletra.broadcastreceiver.NetStateChangeReceiver;
import com.renletra.db.CityDB;
import com.renletra.imageloader.CustomImageLoader;
import com.renletra.main.model.UserModel;
import com.renletra.main.utils.SpUtils;
import com.renletra.model.City;
import com.renletra.model.LoginDetails;
import com.renletra.model.NewHouse;
import com.renletra.model.SelectItem;
import com.renletra.model.UserInfo;
import com.renletra.service.LocalService;
import com.renletra.service.UpdateVersionService;
import com.renletra.util.AppInfo;
import com.renletra.util.PhoneInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;

@SuppressLint("HandlerLeak")
public class ZPBApplication extends Application {

	private static final String TAG = "ZPBNewApplication";

	/**
	 * Only loadUserInfo copies userInfo's fields in here, so a change made to userInfo shows up
	 * here only after the next loadUserInfo.
	 */
	public static volatile UserInfo userInfo2 = new UserInfo();// 其他界面需要用到的UserInfo
	/**
	 * Rewritten every time getPassportName runs.
	 */
	public static String passportName = ""; // 登录的登录名稱

	/**
	 * Created in onCreate and kept in registration order, so the last index holds the newest
	 * activity.
	 */
	private ArrayList<Activity> activities;
	public volatile UserInfo userInfo;
	public volatile boolean isLocating; // 是否正在定位
	public NetStateChangeReceiver netStateChangeReceiver;

	public Intent updateIntent;
	public String appVersion;
	public String imei;
	public City city; // 當前城市
	public LoginDetails loginDetails = new LoginDetails(); // 登录返回的信息
	public NewHouse newHouse = new NewHouse(); // 置业顾问所属的楼盘

	public String positionDesc;// GPS描述
	public double latitude; // 緯度
	public double longitude;// 經度

	public Intent updateService = null;
	public ArrayList<SelectItem> cityList = null;
	public int toModel; // 跳轉到個人中心模塊
	public int toWitchHome; // 跳轉到新房，二手房或者租房
	public boolean isHouseManageRunning;// 买房管家线程是否开启
	public boolean isLogin; // 新版是否已登录
	public int websiteId = 1; // 新版当前城市站点
	
	/**
	 * Settings keys shared by saveUserInfo, loadUserInfo and logout. A value must be saved, loaded
	 * and cleared under the same key to round-trip.
	 */
	public final String TOKEN = "token";
	public final String TELEPHONE = "Telephone";
	public final String ISESF = "isESF";
	public final String ISZYGW = "isZYGW";
	public final String UID = "UID";
	public final String ZPUID = "zpuid";
	public final String GYUID = "gyuid";
	public final String PASSPORT = "passport";
	public final String MSG = "msg";
	public final String ERRORCODE = "errorcode";
	public final String EMAIL = "Email";
	public final String NETNAME = "NetName";
	public final String ESFUID = "esfuid";
	public final String WEBID = "webid";
	public final String WEBNAME = "webname";

	public ZPBApplication() {
		super();
	}

	public void addActivity(Activity ac) {
		this.activities.add(ac);
	}

	public void removeActivity(Activity ac) {
		this.activities.remove(ac);
	}

	/**
	 * With end 0, indexes size-1 down to 1 are finished and index 0 is kept. For example, with 4
	 * activities it finishes 3, 2 and 1.
	 */
	public void backToHomeActivity() { // 关闭除首页外所有的Activtiy
		finishActivity(this.activities.size() - 1, 0);
	}

	public int getActicityCount() {
		return activities.size();
	}

	/**
	 * 关闭start到end之间的那些Activity,start包含在内,end不包含
	 */
	private void finishActivity(int start, int end) {

		// Counts downward, so a start at or below end does nothing. finish does not take entries
		// out of the list; that happens only through removeActivity.
		for (int i = start; i > end; i--) {
			Activity ac = activities.get(i);
			ac.finish();
		}
	}

	public void exit() {
		try {
			// An end of -1 includes index 0, so every registered activity is finished. If
			// finishing throws, the empty catch also skips System.exit.
			finishActivity(this.activities.size() - 1, -1);
			System.exit(0);
		} catch (Exception e) {
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate() {
		super.onCreate();
		// Must come first, because loadUserInfo and the other calls below use the list and the
		// userInfo created here.
		this.activities = new ArrayList<Activity>();
		this.userInfo = new UserInfo();

		/* 获取IMEI&AppVersion&UpdateIntent */
		Context context = getApplicationContext();
		TelephonyManager telephonyManager = (TelephonyManager) context
				.getSystemService(Context.TELEPHONY_SERVICE);
		this.imei = telephonyManager.getDeviceId();
		this.appVersion = getAppVersion();
		this.updateIntent = new Intent(getApplicationContext(),
				UpdateVersionService.class);

		// Must exist before initSettingCityData, which writes the saved id and name into it.
		this.city = new City();
		this.cityList = new ArrayList<SelectItem>();
		
		/** 根据缓存里面的信息决定是否需要刷新城市列表的数据 */
		this.initSettingCityData();
		this.initOther();
		this.loadUserInfo();
		this.isHouseManageRunning = false;
		/************************************************
		 * 集成极光推送
		 ******************************************************/
		JPushInterface.setDebugMode(false); // 关闭调试日志
		JPushInterface.init(this); // 初始化 JPush
		// 初始化图片加载器
		CustomImageLoader.initCustomImageLoader(context);
		
		//初始化当前网络状态
		AppInfo.netWorkdType=PhoneInfo.getNewWorkType(context);
		System.out.println(AppInfo.netWorkdType+"~~~~~~~~~~~~~~``networkstate");
		//初始化房源图片显示
		AppInfo.downLoadImageOrNot();		
	}

	private void initOther() {
		// The background task reads AppChannel.txt with the arguments 2 and 3, only to log the
		// result. Failures just print a stack trace.
		AsyncTask<String, String, Integer> task = new AsyncTask<String, String, Integer>() {

			@Override
			protected Integer doInBackground(String... params) {

				try {
					String txt1 = AppInfo.readTextFile(getAssets().open(
							"AppChannel.txt"), 2);
					String txt2 = AppInfo.readTextFile(getAssets().open(
							"AppChannel.txt"), 3);
					Log.i("ZPGYActivity", txt1 + "" + txt2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return null;
			}

		};
		task.execute("");

		// Runs on the calling thread and passes the result to StatService as the channel. If the
		// asset cannot be opened, the channel is never set.
		try {
			String packageName = AppInfo.readTextFile(getAssets().open(
					"AppChannel.txt"), 1);
			Log.d(TAG, packageName);
			StatService.setAppChannel(packageName);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 应用启动时执行本方法，作用：
	 * 1.读取SharedPreference中默认城市的id和名称 2.每隔七天清空一次数据库中的城市表
	 */
	private void initSettingCityData() {
		// With nothing saved, the defaults are id "1" and 南宁. A non-numeric stored id makes
		// parseInt throw NumberFormatException.
		int cityId = Integer.parseInt(AppInfo
				.getSettingFromSharedPreferences(
						getApplicationContext(),
						"cityId",
						"1") );
		this.city.setCityId(cityId);
		this.city.setCityName(AppInfo
				.getSettingFromSharedPreferences(getApplicationContext(),
						"cityName",
						"南宁"));
		// 判断上次刷新城市列表的时间，如果超过了7天，则删除城市列表
		SharedPreferences my = getApplicationContext().getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);

		long lastCreateDate = my.getLong("city_created_date",
				0L);
		long nowDate = new Date().getTime();
		// On first run the stamp is 0, so no table is cleared and only the timestamp is written.
		// Under 7 days the method returns without restamping. At 7 or more days it clears the
		// table and restamps.
		if (lastCreateDate > 0) {
			// Integer division truncates, so 6 days 23 hours counts as 6 and nothing is cleared.
			// abs makes a stamp 8 days in the future count as 8 too.
			long days = Math.abs((nowDate - lastCreateDate) / (24 * 60 * 60 * 1000)); // 距离上次刷新的天数
			if (days >= 7L) {
				CityDB cDB = new CityDB(getApplicationContext());
				cDB.deleteAll();
			} else {
				return;
			}
		}
		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				"city_created_date", nowDate);
	}

	/**
	 * Returns versionName when it is non-empty, null when it is null or empty, and "" when the
	 * lookup throws.
	 */
	public String getAppVersion() {
		String st = "";
		try {
			PackageManager manager = getApplicationContext()
					.getPackageManager();
			PackageInfo info = manager.getPackageInfo(
					getApplicationContext().getPackageName(), 0);
			st = info.versionName;
			if (st != null && st.length() > 0)
				return st;
			st = null;
		}

		catch (Exception exception) {
			exception.printStackTrace();
			Log.d("VersionInfo", "Exception");
		}
		return st;
	}

	public boolean isVersionNew() {
		SharedPreferences my = getApplicationContext().getSharedPreferences(
				"system_setting", Context.MODE_PRIVATE);
		// The default "0.0.0" makes a never-stored version count as older than the running one.
		String oldversion = my.getString("oldversion", "0.0.0");
		// Compared component by component, numeric components as numbers: "1.10.0" counts as
		// newer than "1.9.0".
		return (AppInfo.compareVersion(oldversion, this.appVersion) < 0);
	}

	/**
	 * Reads true until extiAll stores false.
	 */
	public boolean isFirstSetup() {
		return AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), "first_setup", true);
	}

	public void extiAll() {

		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				"first_setup", false);

		try {

			if (activities != null && !activities.isEmpty()) {
				for (int i = activities.size() - 1; i > -1; i--) {
					Activity ac = activities.get(i);
					ac.finish();
				}
			}
		} catch (Exception e) {
			// A failure while finishing is only printed, so the service is still stopped and the
			// process still exits.
			e.printStackTrace();
		}

		stopLocalService();

		System.exit(0);
	}

	/**
	 * Reuses one receiver instance but registers it again on every call.
	 */
	public void startNetChangeReceiver() {
		if (this.netStateChangeReceiver == null) {
			this.netStateChangeReceiver = new NetStateChangeReceiver();
		}
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(netStateChangeReceiver, mFilter);

	}

	/**
	 * The field is left set, so each call should match exactly one startNetChangeReceiver.
	 */
	public void stopNetChangeReceiver() {
		if (this.netStateChangeReceiver != null) {
			unregisterReceiver(this.netStateChangeReceiver);
		}
	}

	/**
	 * A user counts as logged in when the token is non-null and non-empty.
	 */
	public boolean isLogined() {
		return userInfo.getToken() != null && !userInfo.getToken().equals("");
	}

	public void startLocalService() {
		this.isLocating = true;
		System.out.println("~~~~~~~~~~~~~~~`starservice");
		startService(new Intent(getApplicationContext(), LocalService.class));
	}

	public void stopLocalService() {
		this.isLocating = false;
		stopService(new Intent(getApplicationContext(), LocalService.class));
	}

	public void logout() {

		AppInfo.setSettingToSharedPreferences(getApplicationContext(), GYUID,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ISESF,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ISZYGW,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				PASSPORT, "");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), TOKEN,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), UID, "");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ZPUID,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), NETNAME,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				TELEPHONE, "");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), EMAIL,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ESFUID,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), WEBID,
				"");
		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				WEBNAME, "");

		// loadUserInfo then reads back the cleared keys, leaving userInfo and userInfo2 empty, so
		// isLogined returns false. The keys written by saveUser and the isLogin field are not
		// touched.
		newHouse = new NewHouse(); // 所属楼盘随下次登录重新读取
		loadUserInfo();
	}

	public void saveUserInfo() {

		// Written under the same keys loadUserInfo reads, so a save followed by a load round-trips
		// these seven fields.
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ISESF,
				userInfo.getIsESF());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), ISZYGW,
				userInfo.getIsZYGW());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), TOKEN,
				userInfo.getToken());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), UID,
				userInfo.getUid());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), NETNAME,
				userInfo.getNetName());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(),
				TELEPHONE, userInfo.getTelephone());
		AppInfo.setSettingToSharedPreferences(getApplicationContext(), EMAIL,
				userInfo.getEmail());

	}

	/**
	 * 新版登录后保存用户信息
	 */
	public void saveUser(UserModel user) {
		// Uses SpUtils and its own key names, separate from the AppInfo keys, and also persists
		// and sets isLogin.
		SpUtils.put(this, "Uid", user.getUid());
		SpUtils.put(this, "UserTypeID", user.getUserTypeID());
		SpUtils.put(this, "Name", user.getName());
		SpUtils.put(this, "Photo", user.getPhoto());
		SpUtils.put(this, "Telephone", user.getTelephone());
		SpUtils.put(this, "apptoken", user.getApptoken());
		SpUtils.put(this, "CreateDate", user.getCreateDate());
		SpUtils.put(this, "isLogin", true);
		isLogin = true;
	}

	public void loadUserInfo() {
		// Every key is read with "" as the fallback.
		userInfo.setTelephone(AppInfo
				.getSettingFromSharedPreferences(getApplicationContext(),
						TELEPHONE,""));
		userInfo.setEmail(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), EMAIL,""));

		userInfo.setUid(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), UID,""));
		userInfo.setIsESF((String) AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), ISESF,""));
		userInfo.setIsZYGW((String) AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), ISZYGW,""));
		userInfo.setZpuid(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), ZPUID,""));
		userInfo.setGyuid(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), GYUID,""));

		userInfo.setToken(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), TOKEN,""));

		userInfo.setNetName(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), NETNAME,""));
		userInfo.setPassport(AppInfo.getSettingFromSharedPreferences(
				getApplicationContext(), PASSPORT,""));

		// Field by field copy into the separate static object, done after userInfo has been fully
		// loaded.
		userInfo2.setTelephone(userInfo.getTelephone());
		userInfo2.setEmail(userInfo.getEmail());
		userInfo2.setUid(userInfo.getUid());
		userInfo2.setIsESF(userInfo.getIsESF());
		userInfo2.setIsZYGW(userInfo.getIsZYGW());
		userInfo2.setToken(userInfo.getToken());
		userInfo2.setNetName(userInfo.getNetName());
		userInfo2.setPassport(userInfo.getPassport());
		userInfo2.setZpuid(userInfo.getZpuid());
		userInfo2.setGyuid(userInfo.getGyuid());
	}

	public String getPassportName() {

		// An empty token gives "". Otherwise the telephone is used when it is non-empty, and the
		// email when it is not.
		if (userInfo.getToken() == null || userInfo.getToken().equals("")) {
			passportName = "";
		} else {
			if (!userInfo.getTelephone().equals("")) {
				passportName = userInfo.getTelephone();
			} else {
				passportName = userInfo.getEmail();
			}
		}
		return passportName;
	}

	/**
	 * 若字符串为"null"则返回空字符串，否则原样返回
	 */
	public String checkStrWithoutNull(String str) {
		// Only the exact text "null" is replaced. A null argument throws NullPointerException from
		// equals.
		return str.equals("null") ? "" : str;
	}

	public void gotoLoginActivity() {
		// Sends only this custom-action broadcast and starts nothing itself; whatever receives the
		// action does the work.
		Intent intent = new Intent("android.intent.action.LOGOUT_BROADCAST_zpb");
		sendBroadcast(intent);
	}
}
