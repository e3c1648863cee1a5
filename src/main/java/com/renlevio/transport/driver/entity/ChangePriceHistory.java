/*
 * Holds one record of a freight price change, linking a cargo source, carrier and driver with the
 * amount, its unit, a status string and four time strings. It moves between Android components as
 * a Parcelable. The only constructor reads from a Parcel, so instances come from CREATOR, and
 * after that fields change only through the setters.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

public class ChangePriceHistory implements Parcelable {

    private int id;
    private int cargoSourceId;
    private int carrierId;
    private int driverId;
    /**
     * Kept as a String, unlike the int status in CargoListBean, and parcelled with writeString.
     */
    private String status;
    /**
     * A whole-number amount carried with readInt and writeInt.
     */
    private int freightAmount;
    private String unitTitle;
    private String createTime;
    private String overTime;
    private String cancelTime;
    private String finalTime;

    /**
     * Reads the four ids, then createTime, overTime, cancelTime and finalTime, then status,
     * freightAmount and unitTitle. This differs from declaration order, which puts status before
     * the times, so writeToParcel must follow this sequence rather than the declarations.
     */
    protected ChangePriceHistory(Parcel in) {
        id = in.readInt();
        cargoSourceId = in.readInt();
        carrierId = in.readInt();
        driverId = in.readInt();
        createTime = in.readString();
        overTime = in.readString();
        cancelTime = in.readString();
        finalTime = in.readString();
        status = in.readString();
        freightAmount = in.readInt();
        unitTitle = in.readString();
    }

    public static final Creator<ChangePriceHistory> CREATOR = new Creator<ChangePriceHistory>() {
        @Override
        public ChangePriceHistory createFromParcel(Parcel in) {
            return new ChangePriceHistory(in);
        }

        @Override
        public ChangePriceHistory[] newArray(int size) {
            return new ChangePriceHistory[size];
        }
    };

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getOverTime() {
        return overTime;
    }

    public void setOverTime(String overTime) {
        this.overTime = overTime;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public String getFinalTime() {
        return finalTime;
    }

    public void setFinalTime(String finalTime) {
        this.finalTime = finalTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    /**
     * Returns 0 because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the constructor's order field for field. Changing one side without the other
     * misaligns every later read.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeInt(cargoSourceId);
        dest.writeInt(carrierId);
        dest.writeInt(driverId);
        dest.writeString(createTime);
        dest.writeString(overTime);
        dest.writeString(cancelTime);
        dest.writeString(finalTime);
        dest.writeString(status);
        dest.writeInt(freightAmount);
        dest.writeString(unitTitle);
    }
}
