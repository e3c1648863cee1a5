// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served jar fails the JVM's bytecode verifier, and no WeChat app is here.
package com.tencent.mm.opensdk.openapi;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public interface IWXAPI {

    boolean registerApp(String appId);

    void unregisterApp();

    boolean isWXAppInstalled();

    boolean sendReq(BaseReq req);
}
