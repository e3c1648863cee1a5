/*
 * Holds one payment order record as plain mutable fields and carries it between Android components
 * through Parcel. The Parcel constructor and writeToParcel form a pair: writeToParcel emits every
 * field in a fixed sequence, and the constructor reads the fields back in that same sequence.
 * CREATOR is the entry point the framework calls to rebuild an instance. Two nested Parcelable
 * classes, UserDoDTO and TruckDoDTO, are written inside the outer record with writeParcelable and
 * read back with readParcelable, while the two address lists go through the typed-list calls.
 * Getters and setters only read and assign fields, with no checks or defaults.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.ShipAddress;

import java.util.List;

/**
 * Has a no-argument constructor for building an instance field by field and a Parcel constructor
 * for rebuilding one. None of the setters validate, so any int or String, null included, is stored
 * as given and later parceled as is.
 */
public class PaymentOrderBean implements Parcelable {
    /**
     * Fields are declared in the same order the two parcel methods use, which makes the methods
     * easy to check against each other. The wire layout, though, is fixed by the constructor and
     * writeToParcel, not by this declaration order.
     */
    private int id;
    private String settleAccountsOn;
    private String settCreateTime;
    private String releaseType;
    private String computeType;
    private int priceQuotation;
    private int isInvoice;
    /**
     * Written with writeTypedList and rebuilt with createTypedArrayList, so a null list comes back
     * as null and an empty list comes back as a new empty list. The element type is the
     * ShipAddress imported from the base bean package, and its CREATOR decides how each element is
     * read.
     */
    private List<ShipAddress> shipAddress;
    private List<ShipAddress> pickUpAddress;
    /**
     * Nested through writeParcelable, which records the concrete class name ahead of the contents.
     * A null value round-trips as null.
     */
    private TruckDoDTO truckDo;
    private UserDoDTO userDo;
    private String waybillOn;
    private String waybillCreateTime;
    private int carrierId;
    private String payerId;
    private String title;
    private int matrixingWeight;
    private int cargoDamage;
    private int cargoUnitPrice;
    private int transportUnitPrice;
    private int cargoNum;
    private int unloadNum;
    private String remark;
    private int freightAmount;
    private int depositAmount;
    private int isReturnDeposit;
    private int loaderPayer;
    private int loadAmount;
    private int unlocadAmount;
    private int paymentDriver;
    private int paymentCarrier;
    private int charge;
    private int chargeRate;
    private int paymentPlatformStatus;
    private String paymentPlatformTime;
    private String paymentPlatformReceipt;
    private int paymentCarrierStatus;
    private String paymentCarrierTime;
    private String paymentCarrierReceipt;
    private int cargoSourceId;
    private int status;

    /**
     * Leaves every int at 0 and every String, list and nested object at null until setters fill
     * them.
     */
    public PaymentOrderBean() {}

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so adding, removing or moving one read without the matching write shifts every later value.
     * For example, an extra readInt placed before settleAccountsOn would consume data meant for
     * that String and misalign everything after it.
     */
    public PaymentOrderBean(Parcel in) {
        id = in.readInt();
        settleAccountsOn = in.readString();
        settCreateTime = in.readString();
        releaseType = in.readString();
        computeType = in.readString();
        priceQuotation = in.readInt();
        isInvoice = in.readInt();
        // Both lists are decoded with the imported ShipAddress.CREATOR, so that class's own read
        // order must match its writeToParcel for these two lists to come back intact.
        shipAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        pickUpAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        // The class loader lets readParcelable resolve the nested class name stored by
        // writeParcelable. The two nested reads must stay in this order to match the writes of
        // truckDo then userDo.
        truckDo = in.readParcelable(TruckDoDTO.class.getClassLoader());
        userDo = in.readParcelable(UserDoDTO.class.getClassLoader());
        waybillOn = in.readString();
        waybillCreateTime = in.readString();
        carrierId = in.readInt();
        payerId = in.readString();
        title = in.readString();
        matrixingWeight = in.readInt();
        cargoDamage = in.readInt();
        cargoUnitPrice = in.readInt();
        transportUnitPrice = in.readInt();
        cargoNum = in.readInt();
        unloadNum = in.readInt();
        remark = in.readString();
        freightAmount = in.readInt();
        depositAmount = in.readInt();
        isReturnDeposit = in.readInt();
        loaderPayer = in.readInt();
        loadAmount = in.readInt();
        unlocadAmount = in.readInt();
        paymentDriver = in.readInt();
        paymentCarrier = in.readInt();
        charge = in.readInt();
        chargeRate = in.readInt();
        paymentPlatformStatus = in.readInt();
        paymentPlatformTime = in.readString();
        paymentPlatformReceipt = in.readString();
        paymentCarrierStatus = in.readInt();
        paymentCarrierTime = in.readString();
        paymentCarrierReceipt = in.readString();
        cargoSourceId = in.readInt();
        status = in.readInt();
    }

    /**
     * The Android framework looks up this static field by the name CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray only allocates an array
     * of nulls.
     */
    public static final Creator<PaymentOrderBean> CREATOR = new Creator<PaymentOrderBean>() {
        @Override
        public PaymentOrderBean createFromParcel(Parcel in) {
            return new PaymentOrderBean(in);
        }

        @Override
        public PaymentOrderBean[] newArray(int size) {
            return new PaymentOrderBean[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor or other special content.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Mirrors the Parcel constructor: the order here defines the wire layout. Any new field must
     * be written here and read in the constructor at the same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(settleAccountsOn);
        dest.writeString(settCreateTime);
        dest.writeString(releaseType);
        dest.writeString(computeType);
        dest.writeInt(priceQuotation);
        dest.writeInt(isInvoice);
        dest.writeTypedList(shipAddress);
        dest.writeTypedList(pickUpAddress);
        // Passing flags through gives the nested objects the same write flags as the outer call.
        // Each nested writeToParcel then writes its own fields inline within this record.
        dest.writeParcelable(truckDo, flags);
        dest.writeParcelable(userDo, flags);
        dest.writeString(waybillOn);
        dest.writeString(waybillCreateTime);
        dest.writeInt(carrierId);
        dest.writeString(payerId);
        dest.writeString(title);
        dest.writeInt(matrixingWeight);
        dest.writeInt(cargoDamage);
        dest.writeInt(cargoUnitPrice);
        dest.writeInt(transportUnitPrice);
        dest.writeInt(cargoNum);
        dest.writeInt(unloadNum);
        dest.writeString(remark);
        dest.writeInt(freightAmount);
        dest.writeInt(depositAmount);
        dest.writeInt(isReturnDeposit);
        dest.writeInt(loaderPayer);
        dest.writeInt(loadAmount);
        dest.writeInt(unlocadAmount);
        dest.writeInt(paymentDriver);
        dest.writeInt(paymentCarrier);
        dest.writeInt(charge);
        dest.writeInt(chargeRate);
        dest.writeInt(paymentPlatformStatus);
        dest.writeString(paymentPlatformTime);
        dest.writeString(paymentPlatformReceipt);
        dest.writeInt(paymentCarrierStatus);
        dest.writeString(paymentCarrierTime);
        dest.writeString(paymentCarrierReceipt);
        dest.writeInt(cargoSourceId);
        // status is the last value in the layout, so anything appended must follow it in both this
        // method and the Parcel constructor.
        dest.writeInt(status);
    }

    public int getCargoDamage() { return cargoDamage; }

    public int getCargoNum() { return cargoNum; }

    public int getCargoSourceId() { return cargoSourceId; }

    public int getCargoUnitPrice() { return cargoUnitPrice; }

    public int getCarrierId() { return carrierId; }

    public int getCharge() { return charge; }

    public int getChargeRate() { return chargeRate; }

    public String getComputeType() { return computeType; }

    public int getDepositAmount() { return depositAmount; }

    public int getFreightAmount() { return freightAmount; }

    public int getId() { return id; }

    public int getIsInvoice() { return isInvoice; }

    public int getIsReturnDeposit() { return isReturnDeposit; }

    public int getLoadAmount() { return loadAmount; }

    public int getLoaderPayer() { return loaderPayer; }

    public int getMatrixingWeight() { return matrixingWeight; }

    public String getPayerId() { return payerId; }

    public int getPaymentCarrier() { return paymentCarrier; }

    public String getPaymentCarrierReceipt() { return paymentCarrierReceipt; }

    public int getPaymentCarrierStatus() { return paymentCarrierStatus; }

    public String getPaymentCarrierTime() { return paymentCarrierTime; }

    public int getPaymentDriver() { return paymentDriver; }

    public String getPaymentPlatformReceipt() { return paymentPlatformReceipt; }

    public int getPaymentPlatformStatus() { return paymentPlatformStatus; }

    public String getPaymentPlatformTime() { return paymentPlatformTime; }

    /**
     * Returns the stored list itself, so any change a caller makes to it shows up in this object
     * and in the next parcel write.
     */
    public List<ShipAddress> getPickUpAddress() { return pickUpAddress; }

    public int getPriceQuotation() { return priceQuotation; }

    public String getReleaseType() { return releaseType; }

    public String getRemark() { return remark; }

    public String getSettCreateTime() { return settCreateTime; }

    public String getSettleAccountsOn() { return settleAccountsOn; }

    public List<ShipAddress> getShipAddress() { return shipAddress; }

    public int getStatus() { return status; }

    public String getTitle() { return title; }

    public int getTransportUnitPrice() { return transportUnitPrice; }

    public TruckDoDTO getTruckDo() { return truckDo; }

    public int getUnloadNum() { return unloadNum; }

    public int getUnlocadAmount() { return unlocadAmount; }

    public UserDoDTO getUserDo() { return userDo; }

    public String getWaybillCreateTime() { return waybillCreateTime; }

    public String getWaybillOn() { return waybillOn; }

    public void setCargoDamage(int cargoDamage) { this.cargoDamage = cargoDamage; }

    public void setCargoNum(int cargoNum) { this.cargoNum = cargoNum; }

    public void setCargoSourceId(int cargoSourceId) { this.cargoSourceId = cargoSourceId; }

    public void setCargoUnitPrice(int cargoUnitPrice) { this.cargoUnitPrice = cargoUnitPrice; }

    public void setCarrierId(int carrierId) { this.carrierId = carrierId; }

    public void setCharge(int charge) { this.charge = charge; }

    public void setChargeRate(int chargeRate) { this.chargeRate = chargeRate; }

    public void setComputeType(String computeType) { this.computeType = computeType; }

    public void setDepositAmount(int depositAmount) { this.depositAmount = depositAmount; }

    public void setFreightAmount(int freightAmount) { this.freightAmount = freightAmount; }

    public void setId(int id) { this.id = id; }

    public void setIsInvoice(int isInvoice) { this.isInvoice = isInvoice; }

    public void setIsReturnDeposit(int isReturnDeposit) { this.isReturnDeposit = isReturnDeposit; }

    public void setLoadAmount(int loadAmount) { this.loadAmount = loadAmount; }

    public void setLoaderPayer(int loaderPayer) { this.loaderPayer = loaderPayer; }

    public void setMatrixingWeight(int matrixingWeight) { this.matrixingWeight = matrixingWeight; }

    public void setPayerId(String payerId) { this.payerId = payerId; }

    public void setPaymentCarrier(int paymentCarrier) { this.paymentCarrier = paymentCarrier; }

    public void setPaymentCarrierReceipt(String paymentCarrierReceipt) { this.paymentCarrierReceipt = paymentCarrierReceipt; }

    public void setPaymentCarrierStatus(int paymentCarrierStatus) { this.paymentCarrierStatus = paymentCarrierStatus; }

    public void setPaymentCarrierTime(String paymentCarrierTime) { this.paymentCarrierTime = paymentCarrierTime; }

    public void setPaymentDriver(int paymentDriver) { this.paymentDriver = paymentDriver; }

    public void setPaymentPlatformReceipt(String paymentPlatformReceipt) { this.paymentPlatformReceipt = paymentPlatformReceipt; }

    public void setPaymentPlatformStatus(int paymentPlatformStatus) { this.paymentPlatformStatus = paymentPlatformStatus; }

    public void setPaymentPlatformTime(String paymentPlatformTime) { this.paymentPlatformTime = paymentPlatformTime; }

    /**
     * Stores the caller's list reference without copying, so later changes to that list affect
     * this object.
     */
    public void setPickUpAddress(List<ShipAddress> pickUpAddress) { this.pickUpAddress = pickUpAddress; }

    public void setPriceQuotation(int priceQuotation) { this.priceQuotation = priceQuotation; }

    public void setReleaseType(String releaseType) { this.releaseType = releaseType; }

    public void setRemark(String remark) { this.remark = remark; }

    public void setSettCreateTime(String settCreateTime) { this.settCreateTime = settCreateTime; }

    public void setSettleAccountsOn(String settleAccountsOn) { this.settleAccountsOn = settleAccountsOn; }

    public void setShipAddress(List<ShipAddress> shipAddress) { this.shipAddress = shipAddress; }

    public void setStatus(int status) { this.status = status; }

    public void setTitle(String title) { this.title = title; }

    public void setTransportUnitPrice(int transportUnitPrice) { this.transportUnitPrice = transportUnitPrice; }

    /**
     * Accepts null, which writeParcelable writes as a null marker and readParcelable returns as
     * null.
     */
    public void setTruckDo(TruckDoDTO truckDo) { this.truckDo = truckDo; }

    public void setUnloadNum(int unloadNum) { this.unloadNum = unloadNum; }

    public void setUnlocadAmount(int unlocadAmount) { this.unlocadAmount = unlocadAmount; }

    public void setUserDo(UserDoDTO userDo) { this.userDo = userDo; }

    public void setWaybillCreateTime(String waybillCreateTime) { this.waybillCreateTime = waybillCreateTime; }

    public void setWaybillOn(String waybillOn) { this.waybillOn = waybillOn; }

    /**
     * Driver details nested inside the order. There is no no-argument constructor, so an instance
     * is built from a Parcel, for example when the outer Parcel constructor calls readParcelable
     * for userDo.
     */
    public static class UserDoDTO implements Parcelable{
        private int driverId;
        private String driverName;
        private String driverStatus;
        private String driverCellPhone;
        private String driverAvatar;

        /**
         * Reads the five fields in the same order writeToParcel below writes them: one int, then
         * four Strings.
         */
        public UserDoDTO(Parcel in) {
            driverId = in.readInt();
            driverName = in.readString();
            driverStatus = in.readString();
            driverCellPhone = in.readString();
            driverAvatar = in.readString();
        }

        /**
         * Found by readParcelable through the class loader passed in the outer constructor. It
         * must stay public, static and named CREATOR for that lookup to succeed.
         */
        public static final Creator<UserDoDTO> CREATOR = new Creator<UserDoDTO>() {
            @Override
            public UserDoDTO createFromParcel(Parcel in) {
                return new UserDoDTO(in);
            }

            @Override
            public UserDoDTO[] newArray(int size) {
                return new UserDoDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes driverId first as an int, then the four Strings. This sequence is the layout the
         * Parcel constructor above expects.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(driverId);
            dest.writeString(driverName);
            dest.writeString(driverStatus);
            dest.writeString(driverCellPhone);
            dest.writeString(driverAvatar);
        }

        public String getDriverAvatar() { return driverAvatar; }

        public String getDriverCellPhone() { return driverCellPhone; }

        public int getDriverId() { return driverId; }

        public String getDriverName() { return driverName; }

        public String getDriverStatus() { return driverStatus; }

        public void setDriverAvatar(String driverAvatar) { this.driverAvatar = driverAvatar; }

        public void setDriverCellPhone(String driverCellPhone) { this.driverCellPhone = driverCellPhone; }

        public void setDriverId(int driverId) { this.driverId = driverId; }

        public void setDriverName(String driverName) { this.driverName = driverName; }

        public void setDriverStatus(String driverStatus) { this.driverStatus = driverStatus; }
    }

    /**
     * Truck details nested inside the order. Like UserDoDTO, its only constructor takes a Parcel,
     * so instances come from unparceling, such as the outer record's readParcelable for truckDo.
     */
    public static class TruckDoDTO implements Parcelable{
        private String plateNumber;
        private String plateColor;
        private int plateStatus;
        private String truckSize;
        private String truckType;
        private int truckSizeLoad;
        private String truckAxle;

        /**
         * Strings and ints are interleaved here: plateStatus and truckSizeLoad are the int
         * positions. Each must be read with readInt where writeToParcel used writeInt, or the
         * values that follow are misread.
         */
        public TruckDoDTO(Parcel in) {
            plateNumber = in.readString();
            plateColor = in.readString();
            plateStatus = in.readInt();
            truckSize = in.readString();
            truckType = in.readString();
            truckSizeLoad = in.readInt();
            truckAxle = in.readString();
        }

        /**
         * Found by readParcelable through the class loader passed in the outer constructor, so the
         * field's name and static modifier must not change.
         */
        public static final Creator<TruckDoDTO> CREATOR = new Creator<TruckDoDTO>() {
            @Override
            public TruckDoDTO createFromParcel(Parcel in) {
                return new TruckDoDTO(in);
            }

            @Override
            public TruckDoDTO[] newArray(int size) {
                return new TruckDoDTO[size];
            }
        };

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Write order must match the Parcel constructor exactly, including the two int positions
         * for plateStatus and truckSizeLoad.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(plateNumber);
            dest.writeString(plateColor);
            dest.writeInt(plateStatus);
            dest.writeString(truckSize);
            dest.writeString(truckType);
            dest.writeInt(truckSizeLoad);
            dest.writeString(truckAxle);
        }

        public String getPlateColor() { return plateColor; }

        public String getPlateNumber() { return plateNumber; }

        public int getPlateStatus() { return plateStatus; }

        public String getTruckAxle() { return truckAxle; }

        public String getTruckSize() { return truckSize; }

        public int getTruckSizeLoad() { return truckSizeLoad; }

        public String getTruckType() { return truckType; }

        public void setPlateColor(String plateColor) { this.plateColor = plateColor; }

        public void setPlateNumber(String plateNumber) { this.plateNumber = plateNumber; }

        public void setPlateStatus(int plateStatus) { this.plateStatus = plateStatus; }

        public void setTruckAxle(String truckAxle) { this.truckAxle = truckAxle; }

        public void setTruckSize(String truckSize) { this.truckSize = truckSize; }

        public void setTruckSizeLoad(int truckSizeLoad) { this.truckSizeLoad = truckSizeLoad; }

        public void setTruckType(String truckType) { this.truckType = truckType; }
    }
}
