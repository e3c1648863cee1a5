/*
 * Bundles invitation counts (valid, carrier-complete, driver-complete and total invites) with a
 * paged list of ActivityInviteMember entries, as a plain bean. Each getter and setter just stores
 * or returns its field, so no count is derived from another or from the page.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.http.model.DataPager;

/**
 * 邀请信息
 */
public class InviteMemberDataResponse {

    private int validCount;
    private int carrierComplete;
    private int driverComplete;
    private int inviteCount;
    /**
     * Stays null until set, while the int counts default to 0.
     */
    private DataPager<ActivityInviteMember> pageInfoList;

    public int getCarrierComplete() {
        return carrierComplete;
    }

    public void setCarrierComplete(int carrierComplete) {
        this.carrierComplete = carrierComplete;
    }

    public int getDriverComplete() {
        return driverComplete;
    }

    public void setDriverComplete(int driverComplete) {
        this.driverComplete = driverComplete;
    }

    public int getInviteCount() {
        return inviteCount;
    }

    public void setInviteCount(int inviteCount) {
        this.inviteCount = inviteCount;
    }

    public int getValidCount() {
        return validCount;
    }

    public void setValidCount(int validCount) {
        this.validCount = validCount;
    }

    public DataPager<ActivityInviteMember> getPageInfoList() {
        return pageInfoList;
    }

    public void setPageInfoList(DataPager<ActivityInviteMember> pageInfoList) {
        this.pageInfoList = pageInfoList;
    }
}
