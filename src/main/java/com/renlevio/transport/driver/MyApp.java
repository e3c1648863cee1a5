package com.renlevio.transport.driver;

import android.util.Log;

import com.alibaba.android.arouter.launcher.ARouter;
import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.config.AppConfig;
import com.renlevio.transport.base.utils.SpUtils;

/**
 * The driver app. BaseApplication sets up the store (MMKV, read by SpUtils and by the privacy
 * flag), the toasts and activity tracking; this adds the router.
 */
public class MyApp extends BaseApplication {

    private static final String TAG = "MyApp";

    @Override
    public void onCreate() {
        super.onCreate();
        initRouter();
    }

    private void initRouter() {
        if (AppConfig.isDebug()) {
            ARouter.openLog();
            ARouter.openDebug();
        }
        try {
            ARouter.init(this);
        } catch (RuntimeException e) {
            // The router looks its generated tables up in the installed package; where there are
            // none it fails, and the routes come from registerRoutes() alone.
            Log.w(TAG, "ARouter init failed", e);
        }
        registerRoutes();
    }

    /**
     * TODO(lead): register the app's ARouter routes here ("/app/...", "/service/...", the
     * IAppService provider). Left empty on purpose.
     */
    private void registerRoutes() {
    }

    /**
     * Drops the stored account data (SpUtils.clear keeps device-level flags such as the privacy
     * consent).
     */
    public static void clearData() {
        SpUtils.clear();
    }
}
