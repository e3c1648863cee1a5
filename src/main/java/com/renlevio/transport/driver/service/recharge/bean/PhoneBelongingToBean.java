package com.renlevio.transport.driver.service.recharge.bean;

import java.util.List;

/**
 * Where a phone number belongs (region and carrier) and the top-up products offered for it.
 */
public class PhoneBelongingToBean {

    // 归属地, e.g. "广东深圳"
    public String region;
    // 运营商: 0 移动, 1 联通, 2 电信
    public int carrier;
    public List<ProductListBean> productList;

    /**
     * One top-up amount: price is the face value, costPrice what the user pays, both as decimal
     * text.
     */
    public static class ProductListBean {
        public int id;
        public String price;
        public String costPrice;
    }
}
