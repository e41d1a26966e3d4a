// Stand-in for AgentWeb's obfuscated settings interface com.just.agentweb.e (not served by any
// registry): the settings the builder applies to the WebView it creates.
package com.just.agentweb;

import android.webkit.WebView;

public interface e {
    void apply(WebView webView);
}
