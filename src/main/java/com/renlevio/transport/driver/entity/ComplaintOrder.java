/*
 * Holds one complaint record for a waybill and moves it between Android components as a Parcel.
 * The Parcel constructor reads fields in exactly the order writeToParcel writes them, and CREATOR
 * gives the platform that constructor when a parcel is unpacked. Besides the plain accessors,
 * getOrder turns the record into an OrderListBean that carries only the waybill number, and
 * getStatusStr maps the numeric status to a display label.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.ShipAddress;

public class ComplaintOrder implements Parcelable {
    private String id;
    private String waybillNo;
    private int cargoSourceId;
    private String driverId;
    private String driverName;
    private String driverCellphone;
    private String carrierId;
    private String carrierName;
    private String carrierCellphone;
    private int status;
    private ShipAddress shipAddress;
    private ShipAddress pickUpAddress;
    private String createTime;
    private String coStatus;


    /**
     * Reads the fields in the order writeToParcel writes them: a string, a string, an int, six
     * strings, an int, two ShipAddress parcelables, then two strings. Reordering or adding a field
     * on only one side shifts every later read and corrupts the rebuilt object.
     */
    protected ComplaintOrder(Parcel in) {
        id = in.readString();
        waybillNo = in.readString();
        cargoSourceId = in.readInt();
        driverId = in.readString();
        driverName = in.readString();
        driverCellphone = in.readString();
        carrierId = in.readString();
        carrierName = in.readString();
        carrierCellphone = in.readString();
        status = in.readInt();
        // The ShipAddress class loader is passed so the nested parcelable's class can be found; a
        // null address written by writeParcelable comes back as null.
        shipAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        createTime = in.readString();
        coStatus = in.readString();
    }

    /**
     * The platform uses this to rebuild single instances and arrays when this type is read from a
     * Parcel or Bundle.
     */
    public static final Creator<ComplaintOrder> CREATOR = new Creator<ComplaintOrder>() {
        @Override
        public ComplaintOrder createFromParcel(Parcel in) {
            return new ComplaintOrder(in);
        }

        @Override
        public ComplaintOrder[] newArray(int size) {
            return new ComplaintOrder[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means no file descriptors are carried in the parceled data.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract with the Parcel constructor above, so keep the two in
        // step when adding a field.
        dest.writeString(id);
        dest.writeString(waybillNo);
        dest.writeInt(cargoSourceId);
        dest.writeString(driverId);
        dest.writeString(driverName);
        dest.writeString(driverCellphone);
        dest.writeString(carrierId);
        dest.writeString(carrierName);
        dest.writeString(carrierCellphone);
        dest.writeInt(status);
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeString(createTime);
        dest.writeString(coStatus);
    }

    /**
     * Builds a fresh OrderListBean with only the waybill number set. Every other field of that
     * bean stays at its default, so callers can rely only on the number.
     */
    public OrderListBean getOrder() {
        OrderListBean orderListBean = new OrderListBean();
        orderListBean.setWaybillNo(getWaybillNo());
        return orderListBean;
    }

    public String getStatusStr() {
        // Any status outside 1 to 6, for example 7 or -1, takes the default branch, which shares
        // case 0 and returns the unknown label. The method therefore never returns null.
        switch (getStatus()) {
            default:
            case 0:
                return "未知";
            case 1:
                return "待装车";
            case 2:
                return "待卸车";
            case 3:
                return "待验收";
            case 4:
                return "已完成";
            case 5:
                return "已撤销";
            case 6:
                return "风险业务";

        }
    }


    /**
     * Leaves every field null or zero; an instance built this way is filled through the setters.
     */
    public ComplaintOrder() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    public String getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(String carrierId) {
        this.carrierId = carrierId;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierCellphone() {
        return carrierCellphone;
    }

    public void setCarrierCellphone(String carrierCellphone) {
        this.carrierCellphone = carrierCellphone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ShipAddress getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public ShipAddress getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(ShipAddress pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCoStatus() {
        return coStatus;
    }

    public void setCoStatus(String coStatus) {
        this.coStatus = coStatus;
    }
}
