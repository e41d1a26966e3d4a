/*
 * Web page screen inside the app. When there is no offer extra, it loads the url extra; the target
 * extra decides whether in-page links stay inside the WebView. The offer path with flag 3 uses a
 * fixed page and computes an HMAC-SHA256 ticket from the user's uid and token. In that path the
 * page only loads once onHandleMessage runs: it sets the ticket cookie and starts getTitleTask.
 * getTitleTask fetches the page title in the background, then loads the url into the WebView and
 * shows the title.
 */
package com.renletra.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Message;
import android.util.Base64;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ZoomButtonsController;

import com.renletra.main.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.select.Elements;

@SuppressLint("NewApi")
public class AdWebActivity extends BaseActivity {
	String url;// 广告链接
	String res;
	public static final String OFFER = "offer";
	public static final String AD_TITLE = "title";
	public static final String AD_URL = "url";
	WebView webView;
	private String cookies;
	private CookieManager cookieManager;
	private int flag;
	/**
	 * Default link target. Any value other than _blank keeps links inside this WebView.
	 */
	String target = "zidai";

	@Override
	protected Context getContext() {
		return this;
	}

	@Override
	protected void init() {
		setContentView(R.layout.m_ad_web_layout);
		setRightButtonVisibility(false);
		String type = getIntent().getStringExtra(OFFER);
		// target must be resolved before initParameter, which reads it to decide whether to
		// install the WebView client.
		if (type == null) {
			target = getIntent().getStringExtra("target");
			System.out.println("target="+target);
		} 
		initParameter();
		if (type == null) {
			url = getIntent().getStringExtra(AdWebActivity.AD_URL);
			// Without an offer, loading starts at once. getTitleTask loads url into the WebView
			// after it fetches the title.
			new getTitleTask().execute(new String[] { url });
		} else {
			if (type.equals(OFFER)) {
				Intent intent = getIntent();
				flag = intent.getExtras().getInt("flag");
				// Flags other than 3 set no url and no cookie state.
				if (flag == 3) {
					cookies = "";
					res = "http://www.portal.example/app/html/about-gifts/about-gifts.html#One";
					url = res;
					syncCookies();
				}
			}
		}
	}

	/**
	 * The ticket is the Base64 of HMAC-SHA256 over the ASCII uid, keyed by the ASCII token, with
	 * no line wrap. Signed-out users keep the empty cookies value set in init, and any crypto
	 * failure also leaves it empty. The cookie manager is created either way, because
	 * onHandleMessage relies on it.
	 */
	private void syncCookies() {
		if (app.isLogined()) {
			String key = app.userInfo.getToken();
			String message = app.userInfo.getUid();
			try {
				byte[] secretByte;
				secretByte = key.getBytes("ASCII");
				SecretKey secret = new SecretKeySpec(secretByte, "HMACSHA256");
				Mac mac = Mac.getInstance("HMACSHA256");
				mac.init(secret);
				byte[] dataBytes = message.getBytes("ASCII");
				cookies = android.util.Base64.encodeToString(mac.doFinal(dataBytes), android.util.Base64.NO_WRAP);
			} catch (NoSuchAlgorithmException e) {
				e.printStackTrace();
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (InvalidKeyException e) {
				e.printStackTrace();
			}
		}
		CookieSyncManager.createInstance(this);
		cookieManager = CookieManager.getInstance();
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initParameter() {
		webView = (WebView) findViewById(R.id.webview_ad);
		// With no custom client, a WebView hands link clicks to the system, so _blank links leave
		// the app.
		if (!target.equals("_blank")) {
			System.out.println("!target.equals(blank)_____>");
			webView.setWebViewClient(new WebViewClientS());
		}
		System.out.println("target.equals(blank)_____>");
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings webSettings = webView.getSettings();
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setJavaScriptEnabled(true);
		// 设置屏幕放大缩小按钮
		if (Build.VERSION.SDK_INT >= 11) {
			webSettings.setBuiltInZoomControls(true);
			webSettings.setDisplayZoomControls(false);
		} else {
			webSettings.setSupportZoom(true);
			webSettings.setBuiltInZoomControls(true);
			setZoomControlGone(webView);
		}
	}

	// ---------隐藏缩放控件
	public void setZoomControlGone(View view) {
		Field field;
		try {
			field = WebView.class.getDeclaredField("mZoomButtonsController");
			field.setAccessible(true);
			ZoomButtonsController mZoomButtonsController = new ZoomButtonsController(view);
			mZoomButtonsController.getZoomControls().setVisibility(View.GONE);
			try {
				field.set(view, mZoomButtonsController);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			}
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		}
	}

	// 捕获回退键设置webView回退
	public void onBackPressed() {
		if (webView.canGoBack())
			webView.goBack();
		else
			super.onBackPressed();
	}

	/**
	 * Loading in the offer path depends on this message. When flag is 3, all existing cookies are
	 * cleared before the Ticket cookie of uid, a dash and the HMAC is set, then synced. Nothing
	 * happens if the activity is finishing.
	 */
	protected void onHandleMessage(android.os.Message msg) {
		super.onHandleMessage(msg);
		if (isFinishing()) {

		} else {
			if (flag == 3) {
				cookieManager.setAcceptCookie(true);
				cookieManager.removeAllCookie();
				cookieManager.setCookie("m.portal.example",
						"Ticket=" + app.userInfo.getUid() + "-" + cookies + "; domain=m.portal.example");
				CookieSyncManager.getInstance().sync();
			}
			new getTitleTask().execute(new String[] { url });
		}
	};

	private class WebViewClientS extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			findViewById(R.id.progressBar1).setVisibility(View.GONE);
		}

	}

	/**
	 * 刷新网页
	 * 
	 * @param v
	 */
	public void onRefresh(View v) {
		webView.reload();
	}

	public void onBack(View v) {
		if (webView.canGoBack())
			webView.goBack();
	}

	public void onFront(View v) {
		if (webView.canGoForward())
			webView.goForward();
	}

	/**
	 * 获取网页标题
	 * 
	 *
	 */
	class getTitleTask extends AsyncTask<String, String, String> {

		@Override
		protected String doInBackground(String... url) {
			String title = "";
			try {
				Document doc = Jsoup.connect(url[0]).get();
				if (doc != null) {
					Elements titles = doc.select("title");
					title = titles.get(0).ownText();
				} else {
					title = null;
				}
			} catch (Exception e) {
			}
			return title;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Loads the activity's url field whether or not a title was found.
			webView.loadUrl(url);
			try {
				// Keeps the text before the first dash: a title such as "Gifts - Portal" shows
				// "Gifts ". A null title throws here and the title is left unchanged.
				setTitleText(result.split("-")[0]);
			} catch (Exception e) {
			}
		}

	}

}
