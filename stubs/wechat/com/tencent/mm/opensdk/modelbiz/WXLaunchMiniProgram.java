// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served jar fails the JVM's bytecode verifier, and no WeChat app is here.
package com.tencent.mm.opensdk.modelbiz;

import com.tencent.mm.opensdk.modelbase.BaseReq;

public class WXLaunchMiniProgram {

    /**
     * Opens a mini program by its user name and page path.
     */
    public static class Req extends BaseReq {
        public static final int MINIPROGRAM_TYPE_RELEASE = 0;

        public String userName;
        public String path;
        public int miniprogramType;
    }
}
