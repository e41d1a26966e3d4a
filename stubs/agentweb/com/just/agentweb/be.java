// Stand-in for AgentWeb's obfuscated default settings com.just.agentweb.be (not served by any
// registry): ii() gives the settings that let the pages run their scripts and keep their storage.
package com.just.agentweb;

import android.webkit.WebSettings;
import android.webkit.WebView;

public class be implements e {

    public static e ii() {
        return new be();
    }

    @Override
    public void apply(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
    }
}
