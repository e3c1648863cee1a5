/*
 * Carries an enterprise's id, name, phone and licence path as a Parcelable, writing and reading
 * the four fields in the same order.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class EnterpriseInfoBean implements Parcelable {

    public int entId;
    public String entName;
    public String entPhone;
    public String entLicensePath;

    /**
     * With only this protected constructor, code outside the package and its subclasses obtains
     * instances through CREATOR.
     */
    protected EnterpriseInfoBean(Parcel in) {
        entId = in.readInt();
        entName = in.readString();
        entPhone = in.readString();
        entLicensePath = in.readString();
    }

    public static final Creator<EnterpriseInfoBean> CREATOR = new Creator<EnterpriseInfoBean>() {
        @Override
        public EnterpriseInfoBean createFromParcel(Parcel in) {
            return new EnterpriseInfoBean(in);
        }

        @Override
        public EnterpriseInfoBean[] newArray(int size) {
            return new EnterpriseInfoBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored, and the field order here must match the constructor above.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(entId);
        parcel.writeString(entName);
        parcel.writeString(entPhone);
        parcel.writeString(entLicensePath);
    }
}
