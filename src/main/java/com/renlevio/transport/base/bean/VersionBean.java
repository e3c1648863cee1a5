/*
 * Carries a version-check result and can be passed between Android components as a Parcelable.
 * writeToParcel writes six fields in a fixed order, and CREATOR rebuilds the bean through the
 * protected Parcel constructor, which reads them back in that same order. The int flags
 * update_type and update are exposed as booleans through forceUpgrade and update().
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class VersionBean implements Parcelable {

    /**
     * Android finds this factory by the public static field name CREATOR when it unparcels the
     * bean.
     */
    public final static Parcelable.Creator<VersionBean> CREATOR = new Creator<VersionBean>() {
        @Override
        public VersionBean createFromParcel(Parcel source) {
            return new VersionBean(source);
        }

        @Override
        public VersionBean[] newArray(int size) {
            return new VersionBean[size];
        }
    };

    //    1: 需要强制更新, 0: 不需要强制更新
    public int update_type;
    public String version_name;
    public int version_code;
    //    是否需要升级 1: 需要 0: 不需要
    public int update;
    public String resource_url;
    /**
     * This default text survives only with the no-arg constructor; the other two constructors
     * overwrite it, possibly with null.
     */
    public String update_content = "小编很懒,还没有写更新日志!";

    public VersionBean() {
    }

    /**
     * The read order must match writeToParcel exactly: int, String, int, int, String, String.
     * Reordering either side would put values into the wrong fields.
     */
    protected VersionBean(Parcel in) {
        this.update_type = in.readInt();
        this.version_name = in.readString();
        this.version_code = in.readInt();
        this.update = in.readInt();
        this.resource_url = in.readString();
        this.update_content = in.readString();
    }

    public VersionBean(int update_type, String version_name, int version_code, int update, String resource_url, String update_content) {
        this.update_type = update_type;
        this.version_name = version_name;
        this.version_code = version_code;
        this.update = update;
        this.resource_url = resource_url;
        this.update_content = update_content;
    }

    /**
     * Only 1 means a forced update; any other value returns false.
     */
    public boolean forceUpgrade() {
        return 1 == update_type;
    }

    public boolean update() {
        return 1 == update;
    }

    /**
     * Stores true as 1 and false as 0, matching what update() tests.
     */
    public void update(boolean isUpdate) {
        update = isUpdate ? 1 : 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.update_type);
        dest.writeString(this.version_name);
        dest.writeInt(this.version_code);
        dest.writeInt(this.update);
        dest.writeString(this.resource_url);
        dest.writeString(this.update_content);
    }

    @Override
    public int describeContents() {
        // Returns 0 because the bean writes no file descriptors into the parcel.
        return 0;
    }
}
