/*
 * Describes one product attached to a ServiceItem and carries it as a Parcelable. A product has
 * names, links, logos, the owning task id, timestamps and a display image height. The Parcel order
 * used by the constructor and writeToParcel differs from the field declaration order, so those two
 * methods, not the declarations, define the layout. The only constructor reads from a Parcel, so
 * in this code instances come from CREATOR, including when ServiceItem rebuilds its product list.
 */
package com.renlevio.transport.driver.service.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class TaskProductBean implements Parcelable {

    private int id;
    private int taskId;
    private String productName;
    private String productSubtitle;
    private String productLogo;
    private String serviceName;
    private String productUrl;
    private String createTime;
    private String updateTime;
    /**
     * Zero means no height was given, and getImageHeight replaces it with 70 on first read.
     */
    private int imageHeight;
    private String productLogoMini;

    /**
     * The order is id, name, subtitle, service name, url, logo, mini logo, task id, height, then
     * the two timestamps. It must stay identical to writeToParcel.
     */
    protected TaskProductBean(Parcel in) {
        id = in.readInt();
        productName = in.readString();
        productSubtitle = in.readString();
        serviceName = in.readString();
        productUrl = in.readString();
        productLogo = in.readString();
        productLogoMini = in.readString();
        taskId = in.readInt();
        imageHeight = in.readInt();
        createTime = in.readString();
        updateTime = in.readString();
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductSubtitle() {
        return productSubtitle;
    }

    public void setProductSubtitle(String productSubtitle) {
        this.productSubtitle = productSubtitle;
    }

    public String getServiceName() {
        return serviceName;
    }

    public void setServiceName(String serviceName) {
        this.serviceName = serviceName;
    }

    public String getProductUrl() {
        return productUrl;
    }

    public void setProductUrl(String productUrl) {
        this.productUrl = productUrl;
    }

    /**
     * Replaces an unset height lazily and stores the result, so after one call a later
     * writeToParcel sends 70 rather than 0. For example, an object parceled with height 0 and read
     * back still reports 70 here. A negative height is returned unchanged.
     */
    public int getImageHeight() {
        if (imageHeight == 0) {
            imageHeight = 70;
        }
        return imageHeight;
    }

    public void setImageHeight(int imageHeight) {
        this.imageHeight = imageHeight;
    }

    public String getProductLogo() {
        return productLogo;
    }

    public void setProductLogo(String productLogo) {
        this.productLogo = productLogo;
    }

    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getProductLogoMini() {
        return productLogoMini;
    }

    public void setProductLogoMini(String productLogoMini) {
        this.productLogoMini = productLogoMini;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(productName);
        dest.writeString(productSubtitle);
        dest.writeString(serviceName);
        dest.writeString(productUrl);
        dest.writeString(productLogo);
        dest.writeString(productLogoMini);
        dest.writeInt(taskId);
        // Writes the raw field, so whether 0 or 70 is sent depends on whether getImageHeight was
        // called first.
        dest.writeInt(imageHeight);
        dest.writeString(createTime);
        dest.writeString(updateTime);
    }

    public static final Creator<TaskProductBean> CREATOR = new Creator<TaskProductBean>() {
        @Override
        public TaskProductBean createFromParcel(Parcel in) {
            return new TaskProductBean(in);
        }

        @Override
        public TaskProductBean[] newArray(int size) {
            return new TaskProductBean[size];
        }
    };
}
