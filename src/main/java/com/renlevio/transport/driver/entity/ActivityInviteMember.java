/*
 * Describes one user who joined through an invitation, with registration, verification and order
 * progress, plus display helpers that turn the stored type code and two comma-separated
 * attribution strings into text. getAddress builds on the two attribution getters, which already
 * trim each value to its last comma-separated segment.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.utils.StringUtil;

public class ActivityInviteMember {

    private int invitedType;//被邀请用户类型：1-货主，其他-司机
    
    private String invitedName;//被邀请用户名称
    private String invitedPhone;//被邀请用户手机号
    private String invitedTime;//被邀请用户注册时间
    private String authTime;//被邀请用户认证时间
    private int isAuth;//被邀请用户是否认证
    private int whetherFirstOrder; //是否已完成首单
    private int taskVolume;//已接单量

    private int sameCityOn;

    private String identityAttribution;//身份证归属地
    private String phoneAttribution;//手机号归属地

    public int getSameCityOn() {
        return sameCityOn;
    }

    public void setSameCityOn(int sameCityOn) {
        this.sameCityOn = sameCityOn;
    }

    public int getInvitedType() {
        return invitedType;
    }
    /**
     * Any value other than 1 yields the second label, including the 0 of a field that was never
     * set.
     */
    public String getInvitedTypeStr(){
        if (invitedType ==1){
            return "货主";
        }else {
            return "司机";
        }

    }

    public void setInvitedType(int invitedType) {
        this.invitedType = invitedType;
    }

    public String getInvitedName() {
        return invitedName;
    }

    public void setInvitedName(String invitedName) {
        this.invitedName = invitedName;
    }

    public String getInvitedPhone() {
        return invitedPhone;
    }

    public void setInvitedPhone(String invitedPhone) {
        this.invitedPhone = invitedPhone;
    }

    public String getInvitedTime() {
        return invitedTime;
    }

    public void setInvitedTime(String invitedTime) {
        this.invitedTime = invitedTime;
    }

    public String getAuthTime() {
        return authTime;
    }

    public void setAuthTime(String authTime) {
        this.authTime = authTime;
    }

    public int getIsAuth() {
        return isAuth;
    }

    public void setIsAuth(int isAuth) {
        this.isAuth = isAuth;
    }

    public int getWhetherFirstOrder() {
        return whetherFirstOrder;
    }

    public void setWhetherFirstOrder(int whetherFirstOrder) {
        this.whetherFirstOrder = whetherFirstOrder;
    }

    public int getTaskVolume() {
        return taskVolume;
    }

    public void setTaskVolume(int taskVolume) {
        this.taskVolume = taskVolume;
    }

    /**
     * Prefers the identity attribution and falls back to the phone attribution only when
     * StringUtil.isEmpty reports the identity value empty. Both values come from the trimming
     * getters below, so an identity value of "A,B" gives "B". The fallback is not checked, so
     * whatever the phone getter returns is passed on, an empty value included.
     */
    public String getAddress(){
        String address ="";
        String identityAtt = getIdentityAttribution();
        if (!StringUtil.isEmpty(identityAtt)){
            address = identityAtt;
        }else{
            address = getPhoneAttribution();
        }
        return address;

    }
    // 取逗号分隔的最后一段
    public String getPhoneAttribution() {
        String phoneAtt = phoneAttribution;
        if (!StringUtil.isEmpty(this.phoneAttribution)) {
            // split drops trailing empty pieces, so "A,B," yields "B". A value made only of commas
            // splits into an empty array, and the else branch then returns it whole.
            String[] phoneAtts = phoneAttribution.split(",");
            if (phoneAtts != null && phoneAtts.length > 0) {
                phoneAtt = phoneAtts[phoneAtts.length - 1];
            }else{
                phoneAtt = phoneAttribution;
            }
        }
        return phoneAtt;

    }

    public void setPhoneAttribution(String phoneAttribution) {
        this.phoneAttribution = phoneAttribution;
    }

    /**
     * Trims the same way as getPhoneAttribution: "X,Y,Z" returns "Z", and the raw field is
     * returned when StringUtil.isEmpty reports it empty.
     */
    public String getIdentityAttribution() {
        String identityAtt = identityAttribution;
        if (!StringUtil.isEmpty(this.identityAttribution)) {
            String[] identityAtts = identityAttribution.split(",");
            if (identityAtts != null && identityAtts.length > 0) {
                identityAtt = identityAtts[identityAtts.length-1];
            }else{
                identityAtt = identityAttribution;
            }
        }
        return identityAtt;
    }

    public void setIdentityAttribution(String identityAttribution) {
        this.identityAttribution = identityAttribution;
    }
}
