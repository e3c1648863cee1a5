package com.renlevio.transport.driver.service.recharge.bean;

/**
 * Holder of the phone top-up order rows; the list itself arrives as a DataPager.
 */
public class RechargeOrderBean {

    /**
     * One top-up order.
     */
    public static class ListBean {
        public String rechargeOrderId;
        public String rechargePhone;
        // 支付金额, decimal text
        public String rechargePrice;
        public int rechargeProductId;
        // 业务类型 (话费 / 流量 ...)
        public int rechargeServiceType;
        // 订单状态
        public int rechargeStatus;
        public String rechargeTime;
    }
}
