/*
 * Holds a driver's identity-card and vehicle-licence verification record and moves it between
 * Android components as a Parcel. The Parcel constructor reads fields in exactly the order
 * writeToParcel writes them, and CREATOR sends every unparcel through that constructor, so these
 * three must change together. Every field is a String except identityCardStatus, a nullable
 * Integer carried behind a presence byte. clone gives a shallow field-by-field copy. The getters
 * and setters read and write single fields with no checks.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Implementing Cloneable is what lets the Object.clone call inside clone() copy the fields instead
 * of throwing.
 */
public class UserAuthBean implements Parcelable, Cloneable {

    private String cellphone;

    private String drivingLicence;

    private String drivingLicenceCopy;

    private String drivingLicenceMain;

    /**
     * 车辆行驶证审核状态
     */
    private String drivingLicenceStatus;

    private String id;

    /**
     * Backs both getIdentityCardTime and getIdentityCardExpire, so setting the value under either
     * name changes what the other returns.
     */
    private String identityCardTime;

    private String identityCardName;

    private String identityCardNum;

    private String identityCardPathBack;

    private String identityCardPathFront;

    /**
     * Stays null until it is set or read from a Parcel whose presence byte is nonzero, so callers
     * must handle null before unboxing.
     */
    private Integer identityCardStatus;
    private String identityCardNation;
    private String identityCardGender;

    private String identityCardBirthTime;

    private String identityCardHome;
    /**
     * 车牌号
     */
    private String drivingLicenceTruck;

    /**
     * 车辆类型
     */
    private String drivingLicenceTruckType;

    /**
     * 车辆行驶证初次登记时间
     */
    private String drivingLicenceFirstTime;

    /**
     * 车辆行驶证有效期
     */
    private String drivingLicenceTime;

    private String customerId;

    /**
     * 身份证认证的事务ID
     */
    private String transactionNo;

    private String fddUrl;

    private String qualificationNum;

    private String createTime;

    private String lastModifyTime;

    /**
     * Leaves every field null, including identityCardStatus; the clone fallback builds on this
     * empty state.
     */
    public UserAuthBean() {
    }

    /**
     * Parcel stores values by position, not by name, so these reads must follow writeToParcel's
     * sequence exactly. A read that is reordered, added or dropped shifts every later field onto
     * the wrong value.
     */
    protected UserAuthBean(Parcel in) {
        cellphone = in.readString();
        drivingLicence = in.readString();
        drivingLicenceCopy = in.readString();
        drivingLicenceMain = in.readString();
        drivingLicenceStatus = in.readString();
        id = in.readString();
        identityCardTime = in.readString();
        identityCardName = in.readString();
        identityCardNum = in.readString();
        identityCardPathBack = in.readString();
        identityCardPathFront = in.readString();
        // A zero byte marks a null status, and any other byte means an int follows. For a status
        // of 2 the parcel holds byte 1 then int 2. A null status holds only byte 0, so readInt is
        // skipped and the next read goes to identityCardNation.
        if (in.readByte() == 0) {
            identityCardStatus = null;
        } else {
            identityCardStatus = in.readInt();
        }
        identityCardNation = in.readString();
        identityCardGender = in.readString();
        identityCardBirthTime = in.readString();
        identityCardHome = in.readString();
        drivingLicenceTruck = in.readString();
        drivingLicenceTruckType = in.readString();
        drivingLicenceFirstTime = in.readString();
        drivingLicenceTime = in.readString();
        customerId = in.readString();
        transactionNo = in.readString();
        fddUrl = in.readString();
        qualificationNum = in.readString();
        createTime = in.readString();
        lastModifyTime = in.readString();
    }

    /**
     * Writes the fields in the same order the Parcel constructor reads them; a new field must be
     * added at the same position in both places. The flags argument is not consulted.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(cellphone);
        dest.writeString(drivingLicence);
        dest.writeString(drivingLicenceCopy);
        dest.writeString(drivingLicenceMain);
        dest.writeString(drivingLicenceStatus);
        dest.writeString(id);
        dest.writeString(identityCardTime);
        dest.writeString(identityCardName);
        dest.writeString(identityCardNum);
        dest.writeString(identityCardPathBack);
        dest.writeString(identityCardPathFront);
        // A null Integer cannot be handed to writeInt, because unboxing it would throw
        // NullPointerException. A marker byte therefore records whether an int follows.
        if (identityCardStatus == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(identityCardStatus);
        }
        dest.writeString(identityCardNation);
        dest.writeString(identityCardGender);
        dest.writeString(identityCardBirthTime);
        dest.writeString(identityCardHome);
        dest.writeString(drivingLicenceTruck);
        dest.writeString(drivingLicenceTruckType);
        dest.writeString(drivingLicenceFirstTime);
        dest.writeString(drivingLicenceTime);
        dest.writeString(customerId);
        dest.writeString(transactionNo);
        dest.writeString(fddUrl);
        dest.writeString(qualificationNum);
        dest.writeString(createTime);
        dest.writeString(lastModifyTime);
    }

    /**
     * Returns 0 because the parcel carries only strings, bytes and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's unparcelling finds this field by the name CREATOR. createFromParcel hands the
     * Parcel to the protected constructor, and newArray returns an array of nulls of the requested
     * size for typed-array reads.
     */
    public static final Creator<UserAuthBean> CREATOR = new Creator<UserAuthBean>() {
        @Override
        public UserAuthBean createFromParcel(Parcel in) {
            return new UserAuthBean(in);
        }

        @Override
        public UserAuthBean[] newArray(int size) {
            return new UserAuthBean[size];
        }
    };

    /**
     * Object.clone copies every field reference. Because Strings and Integer are immutable,
     * setters on the copy never affect the original.
     */
    @Override
    public UserAuthBean clone() {
        try {
            return (UserAuthBean) super.clone();
        } catch (CloneNotSupportedException e) {
            // If super.clone throws, the stack trace is printed and a new bean is returned instead
            // of propagating the failure.
            e.printStackTrace();
            // This fallback bean carries only the id; every other field stays null, including
            // identityCardStatus.
            UserAuthBean bean  = new UserAuthBean();
            bean.setId(getId());
            return bean;
        }
    }

    /**
     * Stores the value as given; a null here is parcelled as a null string and read back as null.
     */
    public void setDrivingLicenceStatus(String drivingLicenceStatus) {
        this.drivingLicenceStatus = drivingLicenceStatus;
    }

    public String getIdentityCardTime() {
        return identityCardTime;
    }

    public void setIdentityCardTime(String identityCardTime) {
        this.identityCardTime = identityCardTime;
    }

    public String getIdentityCardNation() {
        return identityCardNation;
    }

    public void setIdentityCardNation(String identityCardNation) {
        this.identityCardNation = identityCardNation;
    }

    public String getIdentityCardGender() {
        return identityCardGender;
    }

    public void setIdentityCardGender(String identityCardGender) {
        this.identityCardGender = identityCardGender;
    }

    public String getIdentityCardBirthTime() {
        return identityCardBirthTime;
    }

    public void setIdentityCardBirthTime(String identityCardBirthTime) {
        this.identityCardBirthTime = identityCardBirthTime;
    }

    public String getIdentityCardHome() {
        return identityCardHome;
    }

    public void setIdentityCardHome(String identityCardHome) {
        this.identityCardHome = identityCardHome;
    }

    public String getDrivingLicenceTruck() {
        return drivingLicenceTruck;
    }

    public void setDrivingLicenceTruck(String drivingLicenceTruck) {
        this.drivingLicenceTruck = drivingLicenceTruck;
    }

    public String getDrivingLicenceTruckType() {
        return drivingLicenceTruckType;
    }

    public void setDrivingLicenceTruckType(String drivingLicenceTruckType) {
        this.drivingLicenceTruckType = drivingLicenceTruckType;
    }

    public String getDrivingLicenceFirstTime() {
        return drivingLicenceFirstTime;
    }

    public void setDrivingLicenceFirstTime(String drivingLicenceFirstTime) {
        this.drivingLicenceFirstTime = drivingLicenceFirstTime;
    }

    public String getDrivingLicenceTime() {
        return drivingLicenceTime;
    }

    public void setDrivingLicenceTime(String drivingLicenceTime) {
        this.drivingLicenceTime = drivingLicenceTime;
    }

    public String getCustomerId() {
        return customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    public String getTransactionNo() {
        return transactionNo;
    }

    public void setTransactionNo(String transactionNo) {
        this.transactionNo = transactionNo;
    }

    public String getFddUrl() {
        return fddUrl;
    }

    public void setFddUrl(String fddUrl) {
        this.fddUrl = fddUrl;
    }

    public String getQualificationNum() {
        return qualificationNum;
    }

    public void setQualificationNum(String qualificationNum) {
        this.qualificationNum = qualificationNum;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(String lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getDrivingLicence() {
        return drivingLicence;
    }

    public void setDrivingLicence(String drivingLicence) {
        this.drivingLicence = drivingLicence;
    }

    public String getDrivingLicenceCopy() {
        return drivingLicenceCopy;
    }

    public void setDrivingLicenceCopy(String drivingLicenceCopy) {
        this.drivingLicenceCopy = drivingLicenceCopy;
    }

    public String getDrivingLicenceMain() {
        return drivingLicenceMain;
    }

    public void setDrivingLicenceMain(String drivingLicenceMain) {
        this.drivingLicenceMain = drivingLicenceMain;
    }

    public String getDrivingLicenceStatus() {
        return drivingLicenceStatus;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Reads the same identityCardTime field as getIdentityCardTime, so the two getters always
     * return the same value.
     */
    public String getIdentityCardExpire() {
        return identityCardTime;
    }

    /**
     * Writes identityCardTime, so a later getIdentityCardTime call returns this value as well.
     */
    public void setIdentityCardExpire(String identityCardExpire) {
        this.identityCardTime = identityCardExpire;
    }

    public String getIdentityCardName() {
        return identityCardName;
    }

    public void setIdentityCardName(String identityCardName) {
        this.identityCardName = identityCardName;
    }

    public String getIdentityCardNum() {
        return identityCardNum;
    }

    public void setIdentityCardNum(String identityCardNum) {
        this.identityCardNum = identityCardNum;
    }

    public String getIdentityCardPathBack() {
        return identityCardPathBack;
    }

    public void setIdentityCardPathBack(String identityCardPathBack) {
        this.identityCardPathBack = identityCardPathBack;
    }

    public String getIdentityCardPathFront() {
        return identityCardPathFront;
    }

    public void setIdentityCardPathFront(String identityCardPathFront) {
        this.identityCardPathFront = identityCardPathFront;
    }

    /**
     * May return null when no status was set or parcelled; unboxing it to int, for example
     * comparing it with an int literal, then throws NullPointerException.
     */
    public Integer getIdentityCardStatus() {
        return identityCardStatus;
    }

    /**
     * Accepts null, which writeToParcel then encodes as a single zero byte.
     */
    public void setIdentityCardStatus(Integer identityCardStatus) {
        this.identityCardStatus = identityCardStatus;
    }


}
