/*
 * Shows a web page in an embedded web view built through the agentweb builder, starting from the
 * intent's "url" extra with extra query flags added, and adds a native agent bar with chat and
 * phone buttons for detail pages. The WebViewClient sends certain exact site URLs to native
 * screens, sets stored cookies before other pages load, and records whether the current page is a
 * detail page. When a page title arrives on a detail page, a JavaScript call returns agent fields
 * that fill the bar. Those fields are shared with the chat and phone click handlers, so the
 * handlers do nothing until a detail page has supplied data.
 */
package com.renletra.main.ui.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.ClientCertRequest;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.just.agentweb.au;
import com.just.agentweb.av;
import com.just.agentweb.ax;
import com.just.agentweb.be;
import com.just.agentweb.e;
import com.renletra.main.R;
import com.renletra.main.jsbridge.AgentWebJsBridge;
import com.renletra.main.jsbridge.AgentWebJsBridgeSecondary;
import com.renletra.main.base.BaseActivity;
import com.renletra.main.ui.activity.fyfb.WantBuyActivity;
import com.renletra.main.ui.activity.fyfb.WantRentActivity;
import com.renletra.main.ui.custom.StatusView;
import com.renletra.main.ui.custom.WebPageState;
import com.renletra.main.utils.CommonUtils;
import com.renletra.main.utils.ImageLoader;
import com.renletra.main.utils.LogUtils;
import com.renletra.main.utils.RongConnector;
import com.renletra.main.utils.SpUtils;
import com.renletra.main.utils.UnicodeUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import okhttp3.Cookie;
import okhttp3.HttpUrl;

/**
 * 详情页webview
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebLoginActivity extends BaseActivity {

    private LinearLayout webContainer;
    private LinearLayout chatLayout;//聊天布局
    private RelativeLayout errorRetryLayout;
    private TextView chatView;//聊天
    private TextView phoneView;//打电话
    private TextView companyView;//公司名称
    private TextView nameView;//经纪人名字
    private CircleImageView userAvatar;//经纪人头像
    private av webEventHandler;
    /**
     * Set in onPageStarted and onPageFinished from whether the URL contains "details"; titleClient
     * reads it to decide whether to ask the page for agent info.
     */
    private boolean isDetailsPage;//是否是详情页面

    /**
     * Set true only after a page finishes with no recorded error, and false when a load error
     * arrives.
     */
    private boolean pageReady = false;
    /**
     * Set by onReceivedError and cleared by the next onPageFinished, so one error affects only the
     * load it occurred in.
     */
    private boolean hasLoadError = false;
    /**
     * Agent fields filled by handleAgentInfo; while name or id is still the empty default, the
     * chat handler returns early, and an empty phone makes the phone handler do nothing.
     */
    private String avatarUrl = "";
    private String name = "";
    private String company = "";
    private String phone = "";
    private String id = "";

    private com.just.agentweb.a agentWeb;
    private au webClientHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_login;
    }

    @Override
    protected void initView() {
        webContainer = (LinearLayout) findById(R.id.fg_web);
        chatLayout = (LinearLayout) findById(R.id.rl_chat);
        chatView = (TextView) findById(R.id.tv_chat);
        phoneView = (TextView) findById(R.id.tv_phone);
        companyView = (TextView) findById(R.id.tv_company);
        nameView = (TextView) findById(R.id.tv_name);
        userAvatar = (CircleImageView) findById(R.id.iv_user);

        errorRetryLayout = (RelativeLayout) findById(R.id.online_error_btn_retry);

        // The chain attaches the web view to webContainer at full size (-1 is MATCH_PARENT for
        // both dimensions), registers the settings, title callback, clients, handlers and error
        // layout defined in this class, and ends by loading getUrl(). chatLayout must already be
        // found above, because getUrl toggles its visibility.
        agentWeb = com.just.agentweb.a.d(this)
                .a(webContainer, new LinearLayout.LayoutParams(-1, -1))
                .ga()
                .s(-1, 2)
                .a(getWebSettings())
                .a(titleClient)
                .a(chromeClient)
                .a(webViewClient)
                .a(getWebClientHandler())
                .a(getChromeClientHandler())
                .a(actionHandler)
                .q(R.layout.agentweb_error_page, -1)
                .fX()
                .fY()
                .gb()
                .A(getUrl());
        // Exposes two bridge objects to page scripts under the names "agentweb" and "agentweb2".
        if (agentWeb != null){
            agentWeb.fS()
                    .e("agentweb", new AgentWebJsBridge(agentWeb,this));
            agentWeb.fS()
                    .e("agentweb2", new AgentWebJsBridgeSecondary(agentWeb,this));
        }

        //开始和经纪人聊天
        chatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(id) || TextUtils.isEmpty(name)){
                    return;
                }
                // When connected: refresh the cached user info so the conversation screen shows
                // the agent, send the page title and URL as one text, and open the conversation
                // only after the send succeeds; a failed send does nothing visible.
                if (RongConnector.isConnected){
                    LogUtils.info("已经连接上");
                    Uri avatarUri;
                    // A path not starting with "http" gets the fixed image host prefix, the same
                    // rule the avatar loader below uses; an empty path yields only the prefix.
                    if (TextUtils.isEmpty(avatarUrl) || !avatarUrl.startsWith("http")){
                        avatarUri = Uri.parse("http://image.photohost.example/" + avatarUrl);
                    }else {
                        avatarUri = Uri.parse(avatarUrl);
                    }
                    RongIM.getInstance().refreshUserInfoCache(new UserInfo(id,name, avatarUri));

                    // Title and URL are joined with no separator, e.g. "Flat A" and
                    // "/details?id=7" give "Flat A/details?id=7".
                    TextMessage textMessage = TextMessage.obtain(WebPageState.title + WebPageState.pageUrl);
                    Message message = Message.obtain(id, Conversation.ConversationType.PRIVATE, textMessage);
                    RongIM.getInstance().sendMessage(message, null, null, new IRongCallback.ISendMessageCallback() {
                        @Override
                        public void onAttached(Message message) {

                        }

                        @Override
                        public void onSuccess(Message message) {
                            RongIM.getInstance().startConversation(WebLoginActivity.this, Conversation.ConversationType.PRIVATE, id, name);
                        }

                        @Override
                        public void onError(Message message, RongIMClient.ErrorCode errorCode) {

                        }
                    });
                }else {
                    // When not connected, this tap only starts a reconnect with the token stored
                    // under "Rongyun"; the user must tap again to chat.
                    LogUtils.info("没连接上，重连");
                    if (!TextUtils.isEmpty("" + SpUtils.get(WebLoginActivity.this, "Rongyun", ""))) {
                        RongConnector.connect((String) SpUtils.get(WebLoginActivity.this, "Rongyun", ""), WebLoginActivity.this);
                    }else {
                        showToast("验证失败，请重新登录");
                    }
                }
            }
        });
        //打电话给经纪人
        phoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // phone is only filled from detail page data, so the button does nothing on other
                // pages.
                if (!TextUtils.isEmpty(phone)){
                    CommonUtils.callPhone(getApplicationContext(),phone);
                }
            }
        });

    }

    @Override
    protected void initData() {
        //重新加载
        errorRetryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reloads whatever page the web view currently holds, not the launch URL.
                showLoading("重新加载中...");
                agentWeb.fT().reload();

            }
        });
    }

    @Override
    protected void initTitle() {
        // The status view stays in its loading state until onPageFinished switches it to done.
        titleBar.setVisibility(View.GONE);
        mStatusView.setState(StatusView.State.ing);

    }

    public e getWebSettings() {
        return be.ii();
    }

    /**
     * Requires a non-null "url" extra. Detail URLs get "&webview=1" and show the chat bar, and
     * every URL gets a history flag, e.g. "/details?id=7" becomes
     * "/details?id=7&webview=1&history=1", while "/list" becomes "/list?&history=1". Each call
     * also overwrites WebPageState.pageUrl with the launch URL.
     */
    public String getUrl() {
        String url = getIntent().getExtras().getString("url");
        WebPageState.pageUrl = url;
        if (url.contains("details")){
            url = url + "&webview=1";
            chatLayout.setVisibility(View.VISIBLE);
        }else {
            chatLayout.setVisibility(View.GONE);
        }
        if (url.contains("?")){
            url += "&history=1";
        }else {
            url += "?&history=1";
        }

        return url;
    }
    /**
     * Each call creates a new handler, stores it in the field and returns that same instance.
     */
    protected av getChromeClientHandler() {
        return webEventHandler = new ChromeClientHandler();
    }


    protected au getWebClientHandler() {
        return webClientHandler = new WebClientHandler();
    }
    protected ax actionHandler = new ax() {
        @Override
        public boolean a(String url, String[] permissions, String action) {
            LogUtils.info("url:" + url + "  permission:" + permissions + " action:" + action);
            /**
             * 返回false 表示使用默认处理机制
             */
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.i("Info", "result:" + requestCode + " result:" + resultCode);
        // Every activity result is passed to the agentweb object before the default handling runs.
        agentWeb.c(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // If the agentweb object reports the key event as handled, the activity's own key handling
        // is skipped.
        if (agentWeb.b(keyCode, event)) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onPause() {
        // Pause and resume are forwarded to the web view object returned by fG before the
        // superclass call.
        agentWeb.fG().onPause();
        super.onPause();

    }
    @Override
    protected void onResume() {
        agentWeb.fG().onResume();
        super.onResume();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (agentWeb != null){
            agentWeb.fJ();
        }
        agentWeb.fG().onDestroy();
    }

    //设置 Web 页面的 title 回调
    protected com.just.agentweb.k.b titleClient = new com.just.agentweb.k.b() {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            LogUtils.info("onReceivedTitle--" + title);
            // Stored so the chat handler can send the title together with the page URL.
            WebPageState.title = title;
            LogUtils.info(isDetailsPage + "");
            if (isDetailsPage){
                // Calls the page's returnJJR function, and its result arrives in onReceiveValue as
                // an object cast to String.
                agentWeb.fI().a("returnJJR", new ValueCallback() {
                    @Override
                    public void onReceiveValue(Object o) {
                        handleAgentInfo((String) o);
                    }
                    public void handleAgentInfo (String json){
                        LogUtils.info(json + "");
                        //依次为：头像,名字,id,电话,公司
                        String[] split = json.substring(1, json.length() - 1).split(",");
                        if (split.length == 5) {
                            avatarUrl = split[0];
                            name = split[1];
                            id = split[2];
                            phone = split[3];
                            company = split[4];
                            // A name starting with a literal backslash-u is treated as escaped
                            // text and decoded; company is decoded under the same test, since only
                            // name is checked.
                            if(!TextUtils.isEmpty(name)&&name.startsWith("\\u"))
                            {
                                nameView.setText(UnicodeUtil.decode(name));
                                companyView.setText(UnicodeUtil.decode(company));
                            }else {
                                nameView.setText(name);
                                companyView.setText(company);
                            }

                            // Empty avatar shows the bundled default image; a full "http" URL
                            // loads directly; anything else is prefixed with the image host.
                            if (TextUtils.isEmpty(avatarUrl)){
                                ImageLoader.loadResource( getApplicationContext(), R.mipmap.bg_touxiang, userAvatar);
                            }else {
                                if (avatarUrl.startsWith("http")){
                                    ImageLoader.loadUrl(getApplicationContext(), avatarUrl, userAvatar);
                                }else {
                                    ImageLoader.loadUrl(getApplicationContext(), "http://image.photohost.example/" + avatarUrl, userAvatar);
                                }
                            }
                        }
                    }
                });
            }

        }
    };

    protected WebChromeClient chromeClient = new WebChromeClient(){

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Progress is only logged; no progress bar is updated here.
            LogUtils.info(newProgress +"");
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            LogUtils.info("加载信息" + consoleMessage.message() + consoleMessage.sourceId() +
                    "----" + consoleMessage.lineNumber());

            // Logs the message with its source and line, then keeps the platform's default
            // handling.
            return super.onConsoleMessage(consoleMessage);
        }
    };

    public WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            LogUtils.info("加载网页错误了"  + error);
            hasLoadError = true;
            pageReady = false;
            chatLayout.setVisibility(View.GONE);
        }

        @Override
        public void onPageStarted(WebView view, final String url, Bitmap favicon) {
            LogUtils.info("onPageStarted--" + url);
            // Exact string matches, so a URL with any extra query or a different trailing slash
            // falls through to the generic branch. The ReleaseType value tells TabActivity which
            // screen to show: "1" for release, "0" for home, "4" for login.
            if (url.equals("http://m.homesite.example/UserCenter/RoomRelease/ReleaseType")){//跳到发房页面
                Bundle bundle  = new Bundle();
                bundle.putString("ReleaseType", "1");
                startFinishActivity(TabActivity.class, bundle);
            }else if (url.equals("http://m.homesite.example/")){//跳到首页
                Bundle bundle  = new Bundle();
                bundle.putString("ReleaseType", "0");
                startFinishActivity(TabActivity.class, bundle);
            }else if (url.equals("http://m.homesite.example/UserCenter/ZG/PublishQZ")){//跳到求租页面
                startFinishActivity(WantRentActivity.class);
            }else if (url.equals("http://m.homesite.example/UserCenter/ZG/PublishQG")){//跳到求购页面
                startFinishActivity(WantBuyActivity.class);
            }else if (url.equals("http://m.homesite.example/Login/index")){//跳到登录页面
                Bundle bundle  = new Bundle();
                bundle.putString("ReleaseType", "4");
                startFinishActivity(TabActivity.class, bundle);
            }else {
                if (url.contains("details")){
                    isDetailsPage = true;
                }else {
                    isDetailsPage = false;
                }
                // Only the host of the launch URL is used as the cookie domain; calling getUrl
                // here also re-runs its writes to WebPageState.pageUrl and the chat bar
                // visibility.
                HttpUrl parse = HttpUrl.parse(getUrl());
                Cookie cookie;
                Cookie.Builder builder1 = new Cookie.Builder();
                // With nothing stored under this key, the cookie is still set, with the literal
                // value "null", so the page always receives this cookie name.
                if (TextUtils.isEmpty(SpUtils.get(getApplicationContext(), "_uf%2Bs", "") + "") ){
                    cookie  = builder1.name("_uf%2Bs").value("null").domain(parse.host()).build();
                    // The second cookie is added only when a value is stored for it and
                    // application.websiteId is not 1; both branches add it the same way.
                    if (!TextUtils.isEmpty(SpUtils.get(getApplicationContext(), "_wb%2Bs%2B_%2Bit_%2Be", "") + "") && application.websiteId != 1){
                        String cookieAll1 = builder1.name("_wb%2Bs%2B_%2Bit_%2Be").value((String)SpUtils.get(getApplicationContext(), "_wb%2Bs%2B_%2Bit_%2Be","")).domain(parse.host()).build().toString();
                        com.just.agentweb.b.g(url, cookieAll1);
                    }
                }else {
                    cookie  = builder1.name("_uf%2Bs").value((String)SpUtils.get(getApplicationContext(), "_uf%2Bs","")).domain(parse.host()).build();
                    if (!TextUtils.isEmpty(SpUtils.get(getApplicationContext(), "_wb%2Bs%2B_%2Bit_%2Be", "") + "") && application.websiteId != 1){
                        String cookieAll1 = builder1.name("_wb%2Bs%2B_%2Bit_%2Be").value((String)SpUtils.get(getApplicationContext(), "_wb%2Bs%2B_%2Bit_%2Be","")).domain(parse.host()).build().toString();
                        com.just.agentweb.b.g(url, cookieAll1);
                    }
                }
                // Cookie.toString gives the header form (name, value and attributes such as
                // domain), which is passed with the page URL to com.just.agentweb.b.g.
                String cookieAll = cookie.toString();
                com.just.agentweb.b.g(url, cookieAll);
                LogUtils.info("onPageStarted--" + cookie.name());
                // Back to the loading state for each page that is not routed to a native screen.
                mStatusView.setState(StatusView.State.ing);
            }
        }

        @Override
        public void onReceivedClientCertRequest(WebView view, ClientCertRequest request) {
            super.onReceivedClientCertRequest(view, request);

        }

        @Override
        public void onReceivedLoginRequest(WebView view, String realm, String account, String args) {
            super.onReceivedLoginRequest(view, realm, account, args);
            LogUtils.info("onReceivedLoginRequest");

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // The platform's default for this overload forwards to the String overload below, so
            // that method decides for both.
            return super.shouldOverrideUrlLoading(view, request);

        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // A detail link is loaded again with webview=1 added, and true cancels the original
            // navigation, e.g. "/details?id=7" becomes "/details?id=7&webview=1" and "/details"
            // becomes "/details?webview=1". Any other URL returns false and loads normally.
            if (url.contains("details")){
                //如果返回true则手机页面不更新
                WebPageState.pageUrl = url;
                view.loadUrl(url + (url.contains("?") ? "&" : "?") + "webview=1");
            }
            LogUtils.info("执行拦截" +"shouldOverrideUrlLoading" + WebPageState.pageUrl);
            return url.contains("details");
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            LogUtils.info("onPageFinished--" + url);
            // pageUrl is set to the finished URL, including the added webview flag, which the chat
            // message then sends.
            if (url.contains("details")) {
                chatLayout.setVisibility(View.VISIBLE);

                WebPageState.pageUrl = url;
                isDetailsPage = true;
            }else {
                chatLayout.setVisibility(View.GONE);
                LogUtils.info("mRlChat");
                isDetailsPage = false;
            }
            // These scripts call $, so they only hide the footer and right-side tool elements on
            // pages that define it.
            if (!hasLoadError) {
                pageReady = true;
                view.loadUrl("javascript:$(\".lay-ft\").hide();");
                view.loadUrl("javascript:$(\".fixed-right-tool\").hide();");
            }
            // The flag is reset after every finish, and the status view is set to done whether the
            // load failed or not.
            hasLoadError = false;
            mStatusView.setState(StatusView.State.done);
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            // Only passes through to the default behavior.
            super.onLoadResource(view, url);
        }
    };

}
