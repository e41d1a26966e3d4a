// Stand-in for AgentWeb's obfuscated config class com.just.agentweb.b (not served by any registry):
// g puts a cookie for a URL into the WebView's CookieManager.
package com.just.agentweb;

import android.webkit.CookieManager;

public class b {

    public static void g(String url, String cookie) {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setCookie(url, cookie);
        cookieManager.flush();
    }
}
