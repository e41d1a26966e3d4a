// Stand-in for AgentWeb's obfuscated chrome-client middleware com.just.agentweb.av (not served by any
// registry): a WebChromeClient that passes each callback on to the next client of the chain the builder
// makes; the app's handlers extend it and call super to pass a callback on.
package com.just.agentweb;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class av extends WebChromeClient {

    WebChromeClient next = new WebChromeClient();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        next.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        next.onReceivedTitle(view, title);
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return next.onConsoleMessage(consoleMessage);
    }

    @Override
    public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
        next.onGeolocationPermissionsShowPrompt(origin, callback);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        return next.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }
}
