// Stand-in for AgentWeb's obfuscated main class com.just.agentweb.a (not served by any registry): d()
// gives a builder that puts a real android.webkit.WebView (with a progress bar on top) into the given
// container, chains the handlers and clients the app passes (au/av handlers first, then this class's
// own progress, title, error-page, location and file-chooser handling, then the app's WebViewClient /
// WebChromeClient) and loads the URL; the instance gives the WebView's JS interfaces, reload, JS
// calls, key and activity-result handling and lifecycle.
package com.just.agentweb;

import android.Manifest;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import java.util.ArrayList;
import java.util.List;

public class a {

    private static final int FILE_CHOOSER_REQUEST = 0x2b3;

    private final Activity activity;
    private final WebView webView;
    private final FrameLayout frame;
    private ValueCallback<Uri[]> pendingFiles;

    public static Builder d(Activity activity) {
        return new Builder(activity);
    }

    private a(final Builder builder) {
        activity = builder.activity;
        webView = new WebView(activity);
        frame = new FrameLayout(activity);
        frame.addView(webView, new FrameLayout.LayoutParams(-1, -1));
        final ProgressBar progress = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        progress.setMax(100);
        if (builder.indicatorColor != -1) {
            progress.setProgressTintList(ColorStateList.valueOf(builder.indicatorColor));
        }
        int height = (int) (builder.indicatorHeightDp * activity.getResources().getDisplayMetrics().density);
        frame.addView(progress, new FrameLayout.LayoutParams(-1, height, Gravity.TOP));
        progress.setVisibility(builder.indicator ? View.VISIBLE : View.GONE);
        builder.settings.apply(webView);
        builder.parent.addView(frame, builder.layoutParams);

        au ownWebClient = new au() {
            private boolean failed;
            private View errorView;

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                failed = false;
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    failed = true;
                    showError(true);
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                showError(failed);
                super.onPageFinished(view, url);
            }

            private void showError(boolean show) {
                // With no error layout set (0), this stub never shows an error view, whereas
                // AgentWeb then falls back on its own built-in error page.
                if (errorView == null && show && builder.errorLayout != 0) {
                    errorView = LayoutInflater.from(activity).inflate(builder.errorLayout, frame, false);
                    View retry = builder.errorClickId == -1 ? errorView : errorView.findViewById(builder.errorClickId);
                    retry.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            errorView.setVisibility(View.GONE);
                            webView.reload();
                        }
                    });
                    frame.addView(errorView);
                }
                if (errorView != null) {
                    errorView.setVisibility(show ? View.VISIBLE : View.GONE);
                }
            }
        };
        ownWebClient.next = builder.webViewClient;
        WebViewClient webClient = ownWebClient;
        for (int i = builder.webHandlers.size() - 1; i >= 0; i--) {
            builder.webHandlers.get(i).next = webClient;
            webClient = builder.webHandlers.get(i);
        }
        webView.setWebViewClient(webClient);

        av ownChromeClient = new av() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progress.setProgress(newProgress);
                progress.setVisibility(builder.indicator && newProgress < 100 ? View.VISIBLE : View.GONE);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (builder.titleCallback != null) {
                    builder.titleCallback.onReceivedTitle(view, title);
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                String[] permissions = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION};
                boolean refused = builder.permissionInterceptor != null
                        && builder.permissionInterceptor.a(webView.getUrl(), permissions, "Location");
                // The location grant here depends only on the interceptor, and the user is never
                // asked for Android's runtime location permission; AgentWeb checks that permission
                // and requests it before it grants the page location.
                callback.invoke(origin, !refused, false);
            }

            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (pendingFiles != null) {
                    pendingFiles.onReceiveValue(null);
                }
                pendingFiles = filePathCallback;
                try {
                    activity.startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
                } catch (ActivityNotFoundException ex) {
                    pendingFiles = null;
                    return false;
                }
                return true;
            }
        };
        ownChromeClient.next = builder.chromeClient;
        WebChromeClient chromeClient = ownChromeClient;
        for (int i = builder.chromeHandlers.size() - 1; i >= 0; i--) {
            builder.chromeHandlers.get(i).next = chromeClient;
            chromeClient = builder.chromeHandlers.get(i);
        }
        webView.setWebChromeClient(chromeClient);
    }

    /** The WebView's JS interfaces. */
    public JsInterfaces fS() {
        return new JsInterfaces();
    }

    /** Loads the pages again. */
    public UrlLoader fT() {
        return new UrlLoader();
    }

    /** Calls the page's JS functions. */
    public JsAccess fI() {
        return new JsAccess();
    }

    /** The WebView's lifecycle, to follow the activity's. */
    public LifeCycle fG() {
        return new LifeCycle();
    }

    /** Clears the WebView's cache. */
    public void fJ() {
        webView.clearCache(true);
    }

    /** Hands the files picked for the page's file input (the chooser's activity result) to the page. */
    public void c(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILE_CHOOSER_REQUEST && pendingFiles != null) {
            pendingFiles.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
            pendingFiles = null;
        }
    }

    /** The back key goes back in the WebView's history while it can; true when it did. */
    public boolean b(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    public class JsInterfaces {
        public JsInterfaces e(String name, Object object) {
            webView.addJavascriptInterface(object, name);
            return this;
        }
    }

    public class UrlLoader {
        public void reload() {
            webView.reload();
        }
    }

    public class JsAccess {
        public void a(String method, ValueCallback<String> callback) {
            webView.evaluateJavascript(method + "()", callback);
        }
    }

    public class LifeCycle {
        public void onPause() {
            webView.onPause();
        }

        public void onResume() {
            webView.onResume();
        }

        public void onDestroy() {
            frame.removeView(webView);
            webView.destroy();
        }
    }

    public static class Builder {
        private final Activity activity;
        private ViewGroup parent;
        private ViewGroup.LayoutParams layoutParams;
        private boolean indicator;
        private int indicatorColor = -1;
        private int indicatorHeightDp = 3;
        private e settings = be.ii();
        private k.b titleCallback;
        private WebChromeClient chromeClient = new WebChromeClient();
        private WebViewClient webViewClient = new WebViewClient();
        private final List<au> webHandlers = new ArrayList<>();
        private final List<av> chromeHandlers = new ArrayList<>();
        private ax permissionInterceptor;
        private int errorLayout;
        private int errorClickId = -1;

        Builder(Activity activity) {
            this.activity = activity;
        }

        /** The container the WebView goes into, with its layout params. */
        public Builder a(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.parent = parent;
            this.layoutParams = layoutParams;
            return this;
        }

        /** Shows the progress bar. */
        public Builder ga() {
            indicator = true;
            return this;
        }

        /** The progress bar's colour (-1: the default) and height in dp. */
        public Builder s(int color, int heightDp) {
            indicatorColor = color;
            indicatorHeightDp = heightDp;
            return this;
        }

        public Builder a(e settings) {
            this.settings = settings;
            return this;
        }

        public Builder a(k.b titleCallback) {
            this.titleCallback = titleCallback;
            return this;
        }

        public Builder a(WebChromeClient chromeClient) {
            this.chromeClient = chromeClient;
            return this;
        }

        public Builder a(WebViewClient webViewClient) {
            this.webViewClient = webViewClient;
            return this;
        }

        public Builder a(au handler) {
            webHandlers.add(handler);
            return this;
        }

        public Builder a(av handler) {
            chromeHandlers.add(handler);
            return this;
        }

        public Builder a(ax interceptor) {
            permissionInterceptor = interceptor;
            return this;
        }

        /** The layout shown when the page fails to load, and the id in it that reloads (-1: all of it). */
        public Builder q(int layout, int clickId) {
            errorLayout = layout;
            errorClickId = clickId;
            return this;
        }

        /** Steps of the original builder that need no work here: the WebView is made by A(url). */
        public Builder fX() {
            return this;
        }

        public Builder fY() {
            return this;
        }

        public Builder gb() {
            return this;
        }

        /** Creates the WebView and loads the URL. */
        public a A(String url) {
            a agentWeb = new a(this);
            agentWeb.webView.loadUrl(url);
            return agentWeb;
        }
    }
}
