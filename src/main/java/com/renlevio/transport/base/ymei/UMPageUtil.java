package com.renlevio.transport.base.ymei;

import android.content.Context;

import com.renlevio.transport.base.app.BaseApplication;
import com.renlevio.transport.base.constants.UrlConstants;
import com.renlevio.transport.base.manager.MyActivityManager;
import com.renlevio.transport.base.ui.BrowserActivity;

/**
 * Opens pages of the driver mall in the in-app browser, over the top activity when there is one.
 */
public class UMPageUtil {

    /**
     * Home page of the mall. UrlConstants has no entry for it.
     */
    private static final String HOME_URL = UrlConstants.HOST_URL + "h5/mall";

    private UMPageUtil() {
    }

    public static void openHomePage() {
        openUrlPage(HOME_URL);
    }

    /**
     * An empty url opens nothing.
     */
    public static void openUrlPage(String url) {
        Context context = MyActivityManager.getInstance().getTopActivity();
        if (context == null) {
            context = BaseApplication.getMyAppContext();
        }
        BrowserActivity.start(context, url);
    }
}
