/*
 * Hosts an in-app WebView page that is opened either with a direct URL or with a protocol type
 * whose URL is fetched from the server. The static starters put url, title and type extras on the
 * intent. initData wires the view and chrome clients, loads the URL and, when a type is present,
 * calls getUrlByType, whose response loads a second URL. The chrome client drives the progress
 * bar, the title and the header icon. The view client switches between loading, error and complete
 * states, and closes the screen with RESULT_OK once the driver name-auth page finishes loading.
 */
package com.renlevio.transport.driver.ui.other;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.renlevio.transport.base.action.StatusAction;
import com.renlevio.transport.base.app.BaseActivity;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.constants.Actions;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.http.HttpHelper;
import com.renlevio.transport.base.logic.BaseLogic;
import com.renlevio.transport.base.observer.ObserverManager;
import com.renlevio.transport.base.utils.AppLog;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.widget.BrowserView;
import com.renlevio.transport.base.widget.StatusLayout;
import com.renlevio.transport.driver.R;
import com.renlevio.transport.driver.logic.UserLogic;
import com.renlevio.transport.driver.ui.auth.ATAuth;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * 应用程序内置浏览器
 */
public class AppBrowserActivity extends BaseActivity implements StatusAction {
    /**
     * Intent extra key for the page address; the title and protocol type use the literal keys
     * "title" and "type".
     */
    private static final String INTENT_KEY_IN_URL = "url";

    protected BrowserView mBrowserView;
    private StatusLayout mStatusLayout;
    private ProgressBar mProgressBar;
    /**
     * Protocol type from the "type" extra; when non-empty it is appended to the protocol
     * dictionary URL in getUrlByType.
     */
    private String protocolType;

    /**
     * Maps a known protocol type to its Chinese page title and starts this screen with only the
     * type and title extras. An unmatched type leaves the title null, so the page's own title is
     * shown later. A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start an activity.
     */
    public static void showRuleByType(Context context, String type){
        String title = null;
        if(AppConfig.USERAGREEMENT.equals(type)){
            title = "用户协议";
        }else if(AppConfig.PRIVACYPOLICY.equals(type)){
            title = "隐私政策";
        }else if(AppConfig.WALLET_POLICY.equals(type)){
            title = "电子钱包协议";
        }else if(AppConfig.SERVICE_MONEY_POLICY.equals(type)){
            title = "运输圈平台服务费协议";
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Returns without starting anything when the url is null or empty; no title is passed, so
     * onReceivedTitle shows the page's title.
     */
    public static void start(Context context, String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * Like the one-argument start but with a fixed title; a non-empty title stops page titles from
     * replacing it.
     */
    public static void start(Context context, String title, String url){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * With a callback, the result comes back through startActivityForResult. The callback sees OK
     * only after the auth-complete page; backing out gives CANCELED.
     */
    public static void start(BaseActivity context, String title,  String url, BaseActivity.OnActivityCallback callback){
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, AppBrowserActivity.class);
        intent.putExtra(INTENT_KEY_IN_URL, url);
        intent.putExtra("title", title);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Without a callback this is a plain start and no result is delivered.
        if(callback != null){
            context.startActivityForResult(intent,callback);
        }else{
            context.startActivity(intent);
        }

    }

    @Override
    protected int getLayoutId() {
        return R.layout.browser_activity;
    }

    @Override
    protected boolean keyboardEnable() {
        return true;
    }

    /**
     * Title from the intent; while it is empty, the title bar follows the page titles reported by
     * the chrome client.
     */
    private String title;
    /**
     * Requests the dictionary entry for protocolType, reads the "data" field from the JSON
     * response and loads it in the browser. The load is handed to ObserverManager.post instead of
     * touching the WebView directly inside the HTTP callback. Only the success path is handled.
     */
    protected void getUrlByType(){
        HttpHelper.getInstance(BaseApplication.getMyAppContext()).doGet(Actions.Common.ACTION_PROTOCOL, UrlConstants.Dict.URL_PROTOCOL + protocolType,new BaseLogic<String>(){
            @Override
            protected void success(int code, int action, String data, Object inData) {
                ObserverManager.getInstence().post(new Runnable() {
                    @Override
                    public void run() {
                        String url = GsonHelper.getValue(data, "data");
                        mBrowserView.loadUrl(url);
                    }
                });
            }
        },null);
    }
    @Override
    protected void initView(Bundle savedInstanceState) {
        mStatusLayout = findViewById(R.id.hl_browser_hint);
        mProgressBar = findViewById(R.id.pb_browser_progress);
        mBrowserView = findViewById(R.id.wv_browser_view);
        mBrowserView.setLifecycleOwner(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Runs on every stop as well as on destroy, so closing the screen normally sends the
        // user-info request from both places.
        if(BaseApplication.isLogin()){
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        }
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        // The result is CANCELED until the auth-complete page sets OK.
        setResult(RESULT_CANCELED);
        // The loading state stays up until progress reaches 100 or a page finishes, and both of
        // these call showComplete.
        showLoading();
        mBrowserView.setBrowserViewClient(new AppBrowserViewClient());
        mBrowserView.setBrowserChromeClient(new AppBrowserChromeClient(mBrowserView));
        // The intent URL is loaded first even when a protocol type is given; the fetched protocol
        // URL replaces it once that request succeeds.
        mBrowserView.loadUrl(getString(INTENT_KEY_IN_URL));
        title = getString("title");
        protocolType = getString("type");
        if (!TextUtils.isEmpty(title)) {
            //把系统生成的标题改成自己的
            setTitle(title);
        }
        if(!StringUtil.isEmpty(protocolType)){
            getUrlByType();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(BaseApplication.isLogin()){
            UserLogic.getInstance().getMyUserInfo(Actions.User.ACTION_GET_MY_USERINFO);
        }
    }

    @Override
    protected int[] getObserverActions() {
        return new int[0];
    }

    @Override
    public void onReceiverNotify(int action, Object data, int code) {

    }

    @Override
    public StatusLayout getStatusLayout() {
        return mStatusLayout;
    }

    @Override
    public void onLeftClick(View v) {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps through WebView history and is consumed; only with no history left does
        // the default handling run.
        if (keyCode == KeyEvent.KEYCODE_BACK && mBrowserView.canGoBack()) {
            mBrowserView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private class AppBrowserChromeClient extends BrowserView.BrowserChromeClient {

        private AppBrowserChromeClient(BrowserView view) {
            super(view);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            // 如果有标题就设置
            if (title != null && TextUtils.isEmpty(AppBrowserActivity.this.title)) {
                setTitle(title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            // 如果有图标就添加一个
            if (icon == null) {
                return;
            }
            BitmapDrawable drawable = new BitmapDrawable(getResources(), icon);
            setRightIcon(drawable);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Bugly's JavaScript monitor is turned on for the view on every progress event.
            CrashReport.setJavascriptMonitor(view, true);
            // 网页加载进度改变就修改进度条进度
            mProgressBar.setProgress(newProgress);
            // 如果网页加载完成就显示加载完成界面
            if (newProgress >= 100) {
                showComplete();
            }
        }
    }


    class InJavaScriptLocalObj {

        @JavascriptInterface
        public void getSource(String source) {
            AppLog.printD(source);
        }
    }
    public class AppBrowserViewClient extends BrowserView.BrowserViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            try{
                // URLs containing this payment host return false, so the WebView loads them itself
                // instead of passing them to the base client. The catch covers a null url, whose
                // contains call would throw.
                if(url.contains("wx.tenpay.com")){
                    return false;
                }
            }catch (Exception e) {
                e.printStackTrace();
            }

            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // 加载失败就显示错误界面
            ObserverManager.getInstence().post(() -> {
                showError(listener -> AppBrowserActivity.this.reload());
            });
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            AppLog.printD("onPageStarted url = " +url);
            // 显示进度条
            mProgressBar.setVisibility(View.VISIBLE);

        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mProgressBar.setVisibility(View.GONE);
            // 隐藏所有界面
            showComplete();

            // 实名认证完成后的页面，根据Url判断认证完成并关闭
            if(!StringUtil.isEmpty(url) && isAuthCompletePage(url)){
                setResult(RESULT_OK);
                SpUtils.getUserInfo().setAuthStatus(UserInfoBean.AUTH_STATUS_SUCCEES);
                ATAuth.addAuthInfo(AppBrowserActivity.this);
                finish();
            }
        }
    }

    private void reload() {
        // 刷新页面
        mBrowserView.reload();
    }

    private static boolean isAuthCompletePage(String url) {
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String path = uri.getPath();
        if (host == null || path == null) {
            return false;
        }
        host = host.toLowerCase();
        boolean hostMatches = host.equals("freight-portal.example") || host.endsWith(".freight-portal.example");
        return hostMatches && path.startsWith("/user-auth/auth/driver/name");
    }
}
