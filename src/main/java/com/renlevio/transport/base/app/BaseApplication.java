package com.renlevio.transport.base.app;

import android.app.Application;
import android.text.TextUtils;

import com.hjq.toast.ToastUtils;
import com.renlevio.transport.base.config.DialogToastStyle;
import com.renlevio.transport.base.constants.StaticConstant;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.route.AppRoute;
import com.renlevio.transport.base.utils.SpUtils;
import com.tencent.mmkv.MMKV;

/**
 * Base application: keeps the instance for getMyAppContext() and sets up the store (MMKV), the
 * toasts and activity tracking. SDKs and ARouter are set up by the app's subclass.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        MMKV.initialize(this);
        ToastUtils.init(this, new DialogToastStyle());
        MyActivityManager.getInstance().init(this);
    }

    /**
     * The running application (null before its onCreate).
     */
    public static BaseApplication getMyAppContext() {
        return instance;
    }

    /**
     * Logged in while a token is stored.
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(SpUtils.getString(StaticConstant.SP.ACCESS_TOKEN, ""));
    }

    /**
     * Drops the token and the user (SpUtils.clear keeps device-level flags) and opens the login
     * screen.
     */
    public static void logout() {
        SpUtils.clear();
        AppRoute.startLogin();
    }

    /**
     * Finishes every activity.
     */
    public static void exitApp() {
        MyActivityManager.getInstance().finishAllActivities();
    }

    /**
     * True once the user accepted the privacy policy (stored under "privacy_state").
     */
    public boolean isPrivacyAgree() {
        return SpUtils.getBoolean(StaticConstant.SP.PRIVACY_STATE, false);
    }

    /**
     * Binds the push alias to the logged-in user. The base holds no push SDK, so this does
     * nothing; the app's subclass, which has one, overrides it.
     */
    public void setAlias() {
    }
}
