package com.renlevio.transport.driver.service.track.bean;

/**
 * The WeChat pay request for a phone top-up; the same fields as the app's own WeChat order.
 */
public class WXPayOrder extends com.renlevio.transport.driver.entity.WXPayOrder {
}
