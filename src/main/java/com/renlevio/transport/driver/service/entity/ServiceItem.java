/*
 * Holds one service entry and lets it travel between Android components as a Parcelable. The entry
 * has titles, icons, a status, jump settings, a banner image, a corner mark and a list of
 * TaskProductBean products. writeToParcel and the Parcel constructor move the fields in the same
 * fixed order, and each product goes through TaskProductBean's own CREATOR, so a new field must be
 * added at the same position in both. isEnable derives availability from the status code, and the
 * other methods only get and set fields.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ServiceItem implements Parcelable {
    private int serviceId;
    private String serviceTitle;
    private String serviceSubTitle;
    private String serviceIcon;
    private String serviceIconMini;
    /**
     * Status code read by isEnable: zero means enabled, and any other value, such as 1 or -1,
     * means disabled.
     */
    private int serviceStatus;

    private int serviceSkipType;

    //跳转的H5地址
    private String serviceSkipUrl;

    /**
     * Nested product list. A null list is written as a null marker by writeTypedList and comes
     * back from createTypedArrayList as null, not as an empty list.
     */
    private ArrayList<TaskProductBean> serProductList;

    //banner图
    private String serviceBannerImg;

    //顶部title处的角标备注信息
    private String serviceMark;

    /**
     * An int field starts at zero, so an item built with the no-argument constructor and never
     * given a status counts as enabled.
     */
    public boolean isEnable() {
        return serviceStatus == 0;
    }

    public ServiceItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. A Parcel holds no field names,
     * so swapping two reads of the same type would silently put values in the wrong fields, and a
     * type mismatch would misread everything after it.
     */
    protected ServiceItem(Parcel in) {
        serviceId = in.readInt();
        serviceTitle = in.readString();
        serviceSubTitle = in.readString();
        serviceIcon = in.readString();
        serviceIconMini = in.readString();
        serviceStatus = in.readInt();
        serviceSkipType = in.readInt();
        serviceSkipUrl = in.readString();
        // Must use the same CREATOR the products were written with, because writeTypedList stores
        // each element's fields without its class name.
        serProductList = in.createTypedArrayList(TaskProductBean.CREATOR);
        serviceBannerImg = in.readString();
        serviceMark = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeString(serviceTitle);
        dest.writeString(serviceSubTitle);
        dest.writeString(serviceIcon);
        dest.writeString(serviceIconMini);
        dest.writeInt(serviceStatus);
        dest.writeInt(serviceSkipType);
        dest.writeString(serviceSkipUrl);
        dest.writeTypedList(serProductList);
        dest.writeString(serviceBannerImg);
        dest.writeString(serviceMark);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ServiceItem> CREATOR = new Creator<ServiceItem>() {
        @Override
        public ServiceItem createFromParcel(Parcel in) {
            return new ServiceItem(in);
        }

        @Override
        public ServiceItem[] newArray(int size) {
            return new ServiceItem[size];
        }
    };

    public String getServiceSubTitle() {
        return serviceSubTitle;
    }

    public void setServiceSubTitle(String serviceSubTitle) {
        this.serviceSubTitle = serviceSubTitle;
    }

    public ArrayList<TaskProductBean> getSerProductList() {
        return serProductList;
    }

    public void setSerProductList(ArrayList<TaskProductBean> serProductList) {
        this.serProductList = serProductList;
    }

    public String getServiceBannerImg() {
        return serviceBannerImg;
    }

    public void setServiceBannerImg(String serviceBannerImg) {
        this.serviceBannerImg = serviceBannerImg;
    }

    public String getServiceIconMini() {
        return serviceIconMini;
    }

    public void setServiceIconMini(String serviceIconMini) {
        this.serviceIconMini = serviceIconMini;
    }

    public String getServiceMark() {
        return serviceMark;
    }

    public void setServiceMark(String serviceMark) {
        this.serviceMark = serviceMark;
    }

    public int getServiceId() {
        return serviceId;
    }

    public void setServiceId(int serviceId) {
        this.serviceId = serviceId;
    }

    public String getServiceTitle() {
        return serviceTitle;
    }

    public void setServiceTitle(String serviceTitle) {
        this.serviceTitle = serviceTitle;
    }

    public String getServiceIcon() {
        return serviceIcon;
    }

    public void setServiceIcon(String serviceIcon) {
        this.serviceIcon = serviceIcon;
    }

    public int getServiceStatus() {
        return serviceStatus;
    }

    public void setServiceStatus(int serviceStatus) {
        this.serviceStatus = serviceStatus;
    }

    public int getServiceSkipType() {
        return serviceSkipType;
    }

    public void setServiceSkipType(int serviceSkipType) {
        this.serviceSkipType = serviceSkipType;
    }

    public String getServiceSkipUrl() {
        return serviceSkipUrl;
    }

    public void setServiceSkipUrl(String serviceSkipUrl) {
        this.serviceSkipUrl = serviceSkipUrl;
    }
}
