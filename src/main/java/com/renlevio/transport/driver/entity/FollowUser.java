/*
 * Holds one follow relationship between a driver and a carrier as a plain mutable bean, with the
 * carrier's profile, memos, praise, waybill count and attention times. The status code drives both
 * methods that use it: setFollow writes only 1 or 0, while isFollowed also treats code 3 as
 * followed. Identity rests on id alone, because equals and hashCode compare only getId(). Two
 * records with the same id but different status or memos are therefore equal and collide in hash
 * sets and maps.
 */
package com.renlevio.transport.driver.entity;

import java.util.Objects;

public class FollowUser {

    private int id;

    private int driverId;

    private int carrierId;

    //1 男 0 女
    private int carrierGender;

    private String carrierName;

    private String carrierAvatar;

    //0 未认证 1 已认证
    private int carrierAuthState;

    //备注
    private String driverMemo;

    private String carrierMemo;

    //请求关注状态 1已关注 0未关注 2 待审核 3 重新关注
    private int status;

    private float praise;

    private int waybillNum;

    private String releaseTime;

    private String driverAttentionTime;

    private String carrierAttentionTime;

    /**
     * Turns the float praise into an int score by truncating toward zero, so 97.8 gives 97 and
     * -0.5 gives 0. A NaN praise yields 100 instead of the 0 that intValue would give.
     */
    public int getScore () {
        if(Float.isNaN(praise)){
            return 100;
        }
        return Float.valueOf(praise).intValue();
    }

    /**
     * Writes only 1 or 0, so it can never set the pending (2) or re-follow (3) states, and a
     * record in state 3 set to true becomes 1.
     */
    public void setFollow(boolean follow){
        this.status = follow?1:0;
    }

    /**
     * Both 1 and 3 count as followed; 0, 2 and any other code return false.
     */
    public boolean isFollowed(){
        return status == 1 || status == 3;
    }

    /**
     * Uses instanceof, so an instance of a subclass with the same id is also equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof FollowUser)) return false;
        FollowUser that = (FollowUser) o;
        return getId() == that.getId();
    }

    @Override
    public int hashCode() {
        return Objects.hash(getId());
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public int getCarrierGender() {
        return carrierGender;
    }

    public void setCarrierGender(int carrierGender) {
        this.carrierGender = carrierGender;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierAvatar() {
        return carrierAvatar;
    }

    public void setCarrierAvatar(String carrierAvatar) {
        this.carrierAvatar = carrierAvatar;
    }

    public int getCarrierAuthState() {
        return carrierAuthState;
    }

    public void setCarrierAuthState(int carrierAuthState) {
        this.carrierAuthState = carrierAuthState;
    }

    public String getDriverMemo() {
        return driverMemo;
    }

    public void setDriverMemo(String driverMemo) {
        this.driverMemo = driverMemo;
    }

    public String getCarrierMemo() {
        return carrierMemo;
    }

    public void setCarrierMemo(String carrierMemo) {
        this.carrierMemo = carrierMemo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getDriverAttentionTime() {
        return driverAttentionTime;
    }

    public void setDriverAttentionTime(String driverAttentionTime) {
        this.driverAttentionTime = driverAttentionTime;
    }

    public String getCarrierAttentionTime() {
        return carrierAttentionTime;
    }

    public void setCarrierAttentionTime(String carrierAttentionTime) {
        this.carrierAttentionTime = carrierAttentionTime;
    }

    public int getWaybillNum() {
        return waybillNum;
    }

    public void setWaybillNum(int waybillNum) {
        this.waybillNum = waybillNum;
    }

    public float getPraise() {
        return praise;
    }

    public void setPraise(float praise) {
        this.praise = praise;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }
}
