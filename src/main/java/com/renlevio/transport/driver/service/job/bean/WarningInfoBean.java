/*
 * Carries two warning texts as a Parcelable, writing and reading them in the same order.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class WarningInfoBean implements Parcelable {

    public String positionDetailsText;
    public String indexDetailsText;


    /**
     * Fields are restored in write order, positionDetailsText first; a null string written by
     * writeToParcel comes back as null.
     */
    protected WarningInfoBean(Parcel in) {
        positionDetailsText = in.readString();
        indexDetailsText = in.readString();
    }

    public static final Creator<WarningInfoBean> CREATOR = new Creator<WarningInfoBean>() {
        @Override
        public WarningInfoBean createFromParcel(Parcel in) {
            return new WarningInfoBean(in);
        }

        @Override
        public WarningInfoBean[] newArray(int size) {
            return new WarningInfoBean[size];
        }
    };

    /**
     * Returns 0 since neither field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(positionDetailsText);
        parcel.writeString(indexDetailsText);
    }
}
