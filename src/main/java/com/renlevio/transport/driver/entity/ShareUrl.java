/*
 * Carries one share record between Android components: paging values, ids, the share link, image
 * and code, details of whoever joined, invite and valid counts, and lottery counters. It
 * implements Parcelable, and the rest of the class is plain getters and setters with no logic. Any
 * change to the fields has to be mirrored in both the Parcel constructor and writeToParcel, at the
 * same position in each.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 分享链接
 */
public class ShareUrl implements Parcelable {


    /**
     * The paging values travel in the parcel together with the share data, and they come first in
     * the write order.
     */
    private int page;
    private int pageSize;
    private int pagingType;
    private int id;
    private int activityId;
    private String shareLink;
    private String shareImage;
    private String shareCode;
    private int joinId;
    private int joinType;
    private String joinPhone;
    private String joinRole;
    private int inviteCount;
    private int validCount;
    private int isFinishShare;//0没完,1 已完
    /**
     * 抽奖次数
     */
    private int lotteryCount;
    /**
     * 是否领取过奖励(1领i取过)
     */
    private int lotteryStatus;
    /**
     * 中奖次数
     */
    private int winningCount;

    /**
     * Required by the Parcelable contract. createFromParcel delegates to the protected
     * constructor, and newArray only allocates an empty array of the given size.
     */
    public static final Creator<ShareUrl> CREATOR = new Creator<ShareUrl>() {
        @Override
        public ShareUrl createFromParcel(Parcel in) {
            return new ShareUrl(in);
        }

        @Override
        public ShareUrl[] newArray(int size) {
            return new ShareUrl[size];
        }
    };

    /**
     * The no-arg constructor leaves every int at 0 and every String null, which is also what a
     * reader gets for fields never set.
     */
    public ShareUrl() {
    }

    /**
     * Reads fields positionally, so the ints and strings must come in the exact order
     * writeToParcel emits them, eighteen values in all.
     */
    protected ShareUrl(Parcel in) {
        page = in.readInt();
        pageSize = in.readInt();
        pagingType = in.readInt();
        id = in.readInt();
        activityId = in.readInt();
        shareLink = in.readString();
        shareImage = in.readString();
        shareCode = in.readString();
        joinId = in.readInt();
        joinType = in.readInt();
        joinPhone = in.readString();
        joinRole = in.readString();
        inviteCount = in.readInt();
        validCount = in.readInt();
        isFinishShare = in.readInt();
        lotteryCount = in.readInt();
        lotteryStatus = in.readInt();
        winningCount = in.readInt();
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public int getPagingType() {
        return pagingType;
    }

    public void setPagingType(int pagingType) {
        this.pagingType = pagingType;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getActivityId() {
        return activityId;
    }

    public void setActivityId(int activityId) {
        this.activityId = activityId;
    }

    /**
     * shareLink, shareImage and shareCode are Strings that may be null; Parcel writeString and
     * readString carry null through.
     */
    public String getShareLink() {
        return shareLink;
    }

    public void setShareLink(String shareLink) {
        this.shareLink = shareLink;
    }

    public String getShareImage() {
        return shareImage;
    }

    public void setShareImage(String shareImage) {
        this.shareImage = shareImage;
    }

    public String getShareCode() {
        return shareCode;
    }

    public void setShareCode(String shareCode) {
        this.shareCode = shareCode;
    }

    public int getJoinId() {
        return joinId;
    }

    public void setJoinId(int joinId) {
        this.joinId = joinId;
    }

    public int getJoinType() {
        return joinType;
    }

    public void setJoinType(int joinType) {
        this.joinType = joinType;
    }

    public String getJoinPhone() {
        return joinPhone;
    }

    public void setJoinPhone(String joinPhone) {
        this.joinPhone = joinPhone;
    }

    public String getJoinRole() {
        return joinRole;
    }

    public void setJoinRole(String joinRole) {
        this.joinRole = joinRole;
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

    public int getIsFinishShare() {
        return isFinishShare;
    }

    /**
     * Stored as an int code rather than a boolean, so it parcels through writeInt like the other
     * counters.
     */
    public void setIsFinishShare(int isFinishShare) {
        this.isFinishShare = isFinishShare;
    }

    public int getLotteryCount() {
        return lotteryCount;
    }

    public void setLotteryCount(int lotteryCount) {
        this.lotteryCount = lotteryCount;
    }

    /**
     * Also an int code, and the class itself never interprets it.
     */
    public int getLotteryStatus() {
        return lotteryStatus;
    }

    public void setLotteryStatus(int lotteryStatus) {
        this.lotteryStatus = lotteryStatus;
    }

    public int getWinningCount() {
        return winningCount;
    }

    public void setWinningCount(int winningCount) {
        this.winningCount = winningCount;
    }

    /**
     * Returns 0 because no field is a file descriptor or other special object.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the same eighteen values in the same order the constructor reads them. Adding a field
     * means adding a write here and a read there at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(page);
        dest.writeInt(pageSize);
        dest.writeInt(pagingType);
        dest.writeInt(id);
        dest.writeInt(activityId);
        dest.writeString(shareLink);
        dest.writeString(shareImage);
        dest.writeString(shareCode);
        dest.writeInt(joinId);
        dest.writeInt(joinType);
        dest.writeString(joinPhone);
        dest.writeString(joinRole);
        dest.writeInt(inviteCount);
        dest.writeInt(validCount);
        dest.writeInt(isFinishShare);
        dest.writeInt(lotteryCount);
        dest.writeInt(lotteryStatus);
        dest.writeInt(winningCount);
    }
}
