// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served jar fails the JVM's bytecode verifier, and no WeChat app is here.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * Hands out an API bound to the WeChat app. That app is looked up on the device; where it is not
 * installed (as here) nothing can be sent to it, so every request answers false: not paid, not
 * signed in, nothing opened.
 */
public class WXAPIFactory {
    private static final String WECHAT_PACKAGE = "com.tencent.mm";

    public static IWXAPI createWXAPI(Context context, String appId) {
        return createWXAPI(context, appId, false);
    }

    public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
        Context app = context.getApplicationContext();
        return new IWXAPI() {
            private String registered;

            @Override
            public boolean registerApp(String id) {
                registered = isWXAppInstalled() ? id : null;
                return registered != null;
            }

            @Override
            public void unregisterApp() {
                registered = null;
            }

            @Override
            public boolean isWXAppInstalled() {
                try {
                    app.getPackageManager().getPackageInfo(WECHAT_PACKAGE, 0);
                    return true;
                } catch (PackageManager.NameNotFoundException e) {
                    return false;
                }
            }

            @Override
            public boolean sendReq(BaseReq req) {
                return registered != null && req != null;
            }
        };
    }
}
