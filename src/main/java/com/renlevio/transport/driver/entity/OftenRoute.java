/*
 * Holds one saved route as an Android Parcelable. The route has up to three named levels at each
 * end, a cargo count, truck details and an on/off flag. The slash-joined start and end addresses
 * are built lazily from the name fields and cached in two fields. Those cached strings are
 * parcelled and cloned along with the rest. writeToParcel and the Parcel constructor must list the
 * fields in the same order. Equality and hashing use only the id.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.CityBean;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.Objects;

public class OftenRoute implements Parcelable, Cloneable {
    private String id;
    private String sendCodeA;
    private String sendNameA;
    private String sendCodeB;
    private String sendNameB;
    private String sendCodeC;
    private String sendNameC;
    private String gatherCodeA;
    private String gatherNameA;
    private String gatherCodeB;
    private String gatherNameB;
    private String gatherCodeC;
    private String gatherNameC;
    private int cum;
    private String truckType;
    private String truckSize;
    private int isOpen;
    /**
     * Caches the joined start names; getStartAddress fills it only while it is empty, so later
     * changes to the send names are not reflected once it is set.
     */
    private String formatStartAddress;//起始地址

    private String formatEndAddress;//目的地址

    public OftenRoute(){
    }
    //根据地区ID+名称 转换成城市实体
    public CityBean getCity(String pathId, String name) {
        if (!StringUtil.isEmpty(pathId) && !StringUtil.isEmpty(name)) {
            String[] ids = pathId.split(",");
            if (ids != null) {
                CityBean city = new CityBean();
                city.setName(name);
                if (ids.length > 1) {
                    city.setParentId(ids[0]);
                    city.setRegionId(ids[1]);
                    city.setLevel(1);
                } else {
                    city.setRegionId(ids[0]);
                    city.setLevel(0);
                }
                return city;
            }
        }
        return null;
    }
    /**
     * Reads the fields back in exactly the order writeToParcel wrote them; adding, removing or
     * reordering a field on one side alone shifts every later value.
     */
    protected OftenRoute(Parcel in) {
        id = in.readString();
        sendCodeA = in.readString();
        sendNameA = in.readString();
        sendCodeB = in.readString();
        sendNameB = in.readString();
        sendCodeC = in.readString();
        sendNameC = in.readString();
        gatherCodeA = in.readString();
        gatherNameA = in.readString();
        gatherCodeB = in.readString();
        gatherNameB = in.readString();
        gatherCodeC = in.readString();
        gatherNameC = in.readString();
        cum = in.readInt();
        truckType = in.readString();
        truckSize = in.readString();
        isOpen = in.readInt();
        formatStartAddress = in.readString();
        formatEndAddress = in.readString();
    }



    public String getStartAddress() {
        // Builds the address only on first use or while the cache is still empty, then returns the
        // stored string on later calls.
        if(StringUtil.isEmpty(formatStartAddress)) {
            formatStartAddress = StringUtil.formatStr("/", new String[]{sendNameA, sendNameB, sendNameC});
        }
        return formatStartAddress;
    }

    public String getEndAddress() {
        if(StringUtil.isEmpty(formatEndAddress)) {
            formatEndAddress = StringUtil.formatStr("/", new String[]{gatherNameA, gatherNameB, gatherNameC});
        }
        return formatEndAddress;
    }

    @Override
    public OftenRoute clone() {
        OftenRoute object = null;
        try {
            object = (OftenRoute) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Same field as getCum/setCum under another name.
     */
    public int getCargoCount() {
        return cum;
    }

    public void setCargoCount(int cargoCount) {
        cum = cargoCount;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof OftenRoute)) return false;
        OftenRoute that = (OftenRoute) o;
        return Objects.equals(getId(), that.getId());
    }

    @Override
    public int hashCode() {
        // Uses the same single field as equals, keeping hash-based collections consistent.
        return Objects.hash(getId());
    }

    /**
     * Parcelable requires this static creator to rebuild instances through the protected Parcel
     * constructor.
     */
    public static final Creator<OftenRoute> CREATOR = new Creator<OftenRoute>() {
        @Override
        public OftenRoute createFromParcel(Parcel in) {
            return new OftenRoute(in);
        }

        @Override
        public OftenRoute[] newArray(int size) {
            return new OftenRoute[size];
        }
    };

    public String getSendCodeA() {
        return sendCodeA;
    }

    public void setSendCodeA(String sendCodeA) {
        this.sendCodeA = sendCodeA;
    }

    public String getSendNameA() {
        return sendNameA;
    }

    public void setSendNameA(String sendNameA) {
        this.sendNameA = sendNameA;
    }

    public String getSendCodeB() {
        return sendCodeB;
    }

    public void setSendCodeB(String sendCodeB) {
        this.sendCodeB = sendCodeB;
    }

    public String getSendNameB() {
        return sendNameB;
    }

    public void setSendNameB(String sendNameB) {
        this.sendNameB = sendNameB;
    }

    public String getSendCodeC() {
        return sendCodeC;
    }

    public void setSendCodeC(String sendCodeC) {
        this.sendCodeC = sendCodeC;
    }

    public String getSendNameC() {
        return sendNameC;
    }

    public void setSendNameC(String sendNameC) {
        this.sendNameC = sendNameC;
    }

    public String getGatherCodeA() {
        return gatherCodeA;
    }

    public void setGatherCodeA(String gatherCodeA) {
        this.gatherCodeA = gatherCodeA;
    }

    public String getGatherNameA() {
        return gatherNameA;
    }

    public void setGatherNameA(String gatherNameA) {
        this.gatherNameA = gatherNameA;
    }

    public String getGatherCodeB() {
        return gatherCodeB;
    }

    public void setGatherCodeB(String gatherCodeB) {
        this.gatherCodeB = gatherCodeB;
    }

    public String getGatherNameB() {
        return gatherNameB;
    }

    public void setGatherNameB(String gatherNameB) {
        this.gatherNameB = gatherNameB;
    }

    public String getGatherCodeC() {
        return gatherCodeC;
    }

    public void setGatherCodeC(String gatherCodeC) {
        this.gatherCodeC = gatherCodeC;
    }

    public String getGatherNameC() {
        return gatherNameC;
    }

    public void setGatherNameC(String gatherNameC) {
        this.gatherNameC = gatherNameC;
    }

    public int getCum() {
        return cum;
    }

    public void setCum(int cum) {
        this.cum = cum;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getTruckSize() {
        return truckSize;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public int getIsOpen() {
        return isOpen;
    }

    /**
     * Only the value 1 counts as open; 0, 2 or any other value reads as closed.
     */
    public boolean isOpen() {
        return isOpen == 1;
    }

    public void toggle() {
        // Sets 0 when open and 1 otherwise, so a stored value such as 2 becomes 1 after one
        // toggle.
        isOpen = isOpen() ? 0 : 1;
    }

    public void setIsOpen(int isOpen) {
        this.isOpen = isOpen;
    }

    @Override
    public int describeContents() {
        // 0 declares no file descriptors in the parcelled content.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(sendCodeA);
        dest.writeString(sendNameA);
        dest.writeString(sendCodeB);
        dest.writeString(sendNameB);
        dest.writeString(sendCodeC);
        dest.writeString(sendNameC);
        dest.writeString(gatherCodeA);
        dest.writeString(gatherNameA);
        dest.writeString(gatherCodeB);
        dest.writeString(gatherNameB);
        dest.writeString(gatherCodeC);
        dest.writeString(gatherNameC);
        dest.writeInt(cum);
        dest.writeString(truckType);
        dest.writeString(truckSize);
        dest.writeInt(isOpen);
        dest.writeString(formatStartAddress);
        dest.writeString(formatEndAddress);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
