/*
 * Holds one data dictionary entry and lets it travel in a Parcel, with the Parcel constructor and
 * writeToParcel using the same field order. Equality and hashing depend only on value, so entries
 * match in lists and sets by their name alone.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

public class DataDictionaryBean implements Parcelable {

    // ID
    public int id;
    // 数据码
    public String code;
    // 数据名称
    public String value;
    // 数据类型
    public String type;
    // 备注
    public String dictRemark;
    public String mainLabel;
    public DataDictionaryBean() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; a new field must be added at
     * the same position in both, or every later field is read shifted.
     */
    protected DataDictionaryBean(Parcel in) {
        id = in.readInt();
        code = in.readString();
        value = in.readString();
        type = in.readString();
        dictRemark = in.readString();
        mainLabel = in.readString();
    }

    public static final Creator<DataDictionaryBean> CREATOR = new Creator<DataDictionaryBean>() {
        @Override
        public DataDictionaryBean createFromParcel(Parcel in) {
            return new DataDictionaryBean(in);
        }

        @Override
        public DataDictionaryBean[] newArray(int size) {
            return new DataDictionaryBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(code);
        parcel.writeString(value);
        parcel.writeString(type);
        parcel.writeString(dictRemark);
        parcel.writeString(mainLabel);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof DataDictionaryBean))
            return false;
        DataDictionaryBean dataDictionaryBean = (DataDictionaryBean) obj;
        return Objects.equals(this.value, dataDictionaryBean.value);

    }

    @Override
    public int hashCode() {
        return Objects.hashCode(value);
    }
}
