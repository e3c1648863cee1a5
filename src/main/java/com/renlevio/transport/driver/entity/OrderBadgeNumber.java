package com.renlevio.transport.driver.entity;

/**
 * Counts for the order tab badges: to load, to unload and to accept.
 */
public class OrderBadgeNumber {

    /** 待装货 */
    public int statusOneNumber;
    /** 待卸货 */
    public int statusTwoNumber;
    /** 待验收 */
    public int statusThreeNumber;
}
