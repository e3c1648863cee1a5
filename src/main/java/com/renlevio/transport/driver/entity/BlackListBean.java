package com.renlevio.transport.driver.entity;

/**
 * One entry of the blacklist; the adapter reads the fields directly.
 */
public class BlackListBean {

    public String userName;
    public String cellphone;
    public String identityCardNum;
    /** Reason shown as the entry's title */
    public String remark;
}
