package com.renlevio.transport.driver.service.track.bean;

import com.google.gson.annotations.SerializedName;

/**
 * A track-query order paid by WeChat: the order id to poll and the fields of the SDK's PayReq.
 */
public class WXPayOrderBean {

    public String orderId;
    public PayData payData;

    public static class PayData {
        public String appid;
        public String partnerid;
        public String prepayid;
        @SerializedName("package")
        public String packageX;
        public String noncestr;
        public String timestamp;
        public String sign;
    }
}
