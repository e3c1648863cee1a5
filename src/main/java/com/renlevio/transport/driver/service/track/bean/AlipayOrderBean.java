package com.renlevio.transport.driver.service.track.bean;

/**
 * A track-query order paid by Alipay: the order id to poll and the signed order string for the
 * Alipay SDK.
 */
public class AlipayOrderBean {

    public String orderId;
    public PayData payData;

    public static class PayData {
        public String ali_pay_trade_app_pay_response;
    }
}
