package com.renlevio.transport.driver;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.alibaba.android.arouter.launcher.ARouter;
import com.alibaba.android.arouter.utils.Consts;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.bean.UserInfoBean;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;

import java.util.Arrays;
import java.util.HashSet;

import cn.jpush.android.api.JPushInterface;

/**
 * The driver app. BaseApplication sets up the store (MMKV, read by SpUtils and by the privacy
 * flag), the toasts and activity tracking; this adds the router and the push alias.
 */
public class MyApp extends BaseApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
    }

    private void initRouter() {
        registerRoutes();
        if (AppConfig.isDebug()) {
            ARouter.openLog();
        }
        ARouter.init(this);
    }

    /**
     * ARouter finds its generated route tables by scanning the installed dex files, or through
     * its Gradle plugin's register step; neither exists in this build. So the app hands ARouter
     * the list of its tables (and of ARouter's own, which hold its interceptor service) the way a
     * scan leaves it cached for this version, and ARouter loads them from there.
     */
    private void registerRoutes() {
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            getSharedPreferences(Consts.AROUTER_SP_CACHE_KEY, MODE_PRIVATE).edit()
                    .putStringSet(Consts.AROUTER_SP_KEY_MAP, new HashSet<>(Arrays.asList(
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$app",
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$app",
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Root$$arouterapi",
                            Consts.ROUTE_ROOT_PAKCAGE + ".ARouter$$Providers$$arouterapi")))
                    .putString(Consts.LAST_VERSION_NAME, info.versionName)
                    .putInt(Consts.LAST_VERSION_CODE, info.versionCode)
                    .commit();
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Binds the logged-in user's id as the push alias, so pushes sent to that user reach this
     * phone. Signed out, there is no user to bind.
     */
    @Override
    public void setAlias() {
        UserInfoBean user = SpUtils.getUserInfo();
        if (!user.isEmptyUser()) {
            JPushInterface.setAlias(this, 0, user.getId());
        }
    }

    /**
     * Drops the stored account data (SpUtils.clear keeps device-level flags such as the privacy
     * consent).
     */
    public static void clearData() {
        SpUtils.clear();
    }
}
