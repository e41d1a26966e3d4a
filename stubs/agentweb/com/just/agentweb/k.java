// Stand-in for AgentWeb's obfuscated chrome-client callbacks com.just.agentweb.k (not served by any
// registry): k.b is told the title of each page received.
package com.just.agentweb;

import android.webkit.WebView;

public class k {

    public interface b {
        void onReceivedTitle(WebView view, String title);
    }
}
