/*
 * Shows a web page in a BrowserView. Callers pass either a URL or, through showRuleByType, a
 * protocol type. For a protocol type, the URL is fetched from the server and then loaded. The
 * title comes from the intent, or from the page when the intent gives none. The chrome client
 * drives the progress bar and ends the loading state at 100 percent. The view client hides the bar
 * when a page finishes and shows an error state whose retry reloads the page. The back key steps
 * back through web history before it closes the screen.
 */
package com.renlevio.transport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renlevio.transport.base.R;
import com.renlevio.transport.base.action.StatusAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.tencent.bugly.crashreport.CrashReport;

public final class BrowserActivity extends BaseActivity implements StatusAction {

    /**
     * Intent extra key for the address; the title and protocol type travel under the literal keys
     * title and type.
     */
    private static final String INTENT_KEY_IN_URL = "url";// 网页地址

    private String title;//标题
    private String protocolType;//协议类型
    private BrowserView mBrowserView;
    private ProgressBar mProgressBar;
    private StatusLayout mStatusLayout;
    private AppBrowserViewClient appBrowserViewClient;

    /**
     * 展示 用户协议 隐私政策 等页面
     *
     * @param context
     * @param type
     */
    public static void showRuleByType(Context context, String type) {
        // Maps the four known protocol types to display titles. Any other type gives a null title,
        // so the page's own title is used later.
        String title = AppConfig.USERAGREEMENT.equals(type) ? "用户协议" :
                AppConfig.PRIVACYPOLICY.equals(type) ? "隐私政策" :
                        (AppConfig.WALLET_POLICY.equals(type) ? "电子钱包协议" :
                                (AppConfig.SERVICE_MONEY_POLICY.equals(type) ? "运输圈平台服务费协议" : null));
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        // A non-activity context, such as the application, needs FLAG_ACTIVITY_NEW_TASK to start
        // an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 显示
     */
    public static void start(Context context, String url) {
        // A null or empty URL is ignored and nothing is started.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(Context context, String title, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void start(BaseActivity activity, String title, String url, OnActivityCallback callback) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(activity, BrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(activity instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // With a callback, BaseActivity's result-based start is used; without one, the page is
        // started plainly.
        if (callback != null) {
            activity.startActivityForResult(intent, callback);
        } else {
            activity.startActivity(intent);
        }
    }


    /**
     * 协议类型 查询url
     */
    void getUrlByType() {
        // Asks for the URL of protocolType by appending it to the protocol endpoint. On success,
        // the data field of the JSON body is read.
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(Actions.Common.ACTION_PROTOCOL, UrlConstants.Dict.URL_PROTOCOL + protocolType, new BaseLogic<String>() {
            @Override
            protected void success(int code, int subCode, String content, Object json) {
                // The load is handed to ObserverManager.post rather than run inside the HTTP
                // callback. WebView methods must run on the view's own UI thread.
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        String data = GsonHelper.getValue(content, "data");
                        mBrowserView.loadUrl(data);
                    }
                });
            }
        }, null);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The loading state is shown first and is cleared by showComplete once progress reaches
        // 100 or a page finishes.
        showLoading();
        appBrowserViewClient = new AppBrowserViewClient();
        mBrowserView.setBrowserViewClient(appBrowserViewClient);
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));

        // showRuleByType sets no url extra, so for protocol pages the real address is loaded later
        // by getUrlByType.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        title = getString("title");
        protocolType = getString("type");
        // An empty intent title leaves the field empty, which lets onReceivedTitle apply the
        // page's own title.
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
        if (!StringUtil.isEmpty(protocolType)) {
            getUrlByType();
        }


        // 设置支持第三方 Cookie
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(mBrowserView, true);
        }
    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View view) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back moves through the web history while there is any. Only at the first page does it
        // fall through to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            // 如果当前网页可以返回网页的上一个页面，而不是退出当前网页
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    /**
     * 重新加载网页
     */
    private void reload() {
        mBrowserView.reload();
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    @Override
    public void onReceiverNotify(int action, Object obj, int progress) {

    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {
        private AppBrowserChromeClient(BrowserView browserView) {
            super(browserView);
        }

        /**
         * 网页标题
         */
        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (title != null) {
                // The field is checked, not the parameter, so a title passed in the intent always
                // takes precedence over the page's title.
                if (TextUtils.isEmpty(BrowserActivity.this.title)) {
                    //用网页返回的标题
                    setTitle(title);
                }
            }
        }

        /**
         * 网页加载进度
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Enables Bugly's JavaScript monitoring on the view; it runs on every progress update.
            CrashReport.setJavascriptMonitor(view, true);
            mProgressBar.setProgress(newProgress);
            // Reaching 100 clears the loading state even if onPageFinished has not fired yet.
            if (newProgress >= 100) {
                showComplete();
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
        }
    }

    private class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try {
                // URLs that contain this host string return false, so the WebView loads them
                // itself instead of the parent client handling them.
                if (url.contains("wx.tenpay.com")) {
                    return false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Posted through ObserverManager. The error state's retry action calls reload, which
            // reloads the current page in the BrowserView.
            ObserverManager.getInstence().post(() -> showError(listener -> {
                // 重新加载
                BrowserActivity.this.reload();
            }));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.printD("onPageStarted url = " + url);
            // The bar is shown again at each page start because onPageFinished hides it.
            mProgressBar.setVisibility(View.VISIBLE);
        }

        @Override
        public void onPageFinished(WebView view, String url) {

            // Each time a page finishes, the bar is hidden and the status layout's current state
            // is ended.
            mProgressBar.setVisibility(View.GONE);
            showComplete();

        }

    }
}
