// Stand-in for the WeChat open SDK (com.tencent.mm.opensdk): the served jar fails the JVM's bytecode verifier, and no WeChat app is here.
package com.tencent.mm.opensdk.modelpay;

import com.tencent.mm.opensdk.modelbase.BaseReq;

/**
 * A payment order for the WeChat app to pay.
 */
public class PayReq extends BaseReq {
    public String appId;
    public String partnerId;
    public String prepayId;
    public String packageValue;
    public String nonceStr;
    public String timeStamp;
    public String sign;
}
