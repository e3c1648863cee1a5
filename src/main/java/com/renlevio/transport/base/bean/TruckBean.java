/*
 * Carries one truck between screens and the server: it is parcelled field by field for Intents,
 * compared by server id or plate so lists can find the same truck, and turns its comma-separated
 * photo strings into lists on request. The Parcel constructor and writeToParcel must walk the
 * fields in the same order, with the id written behind a presence flag. equals and hashCode pick
 * the same key, so the bean works in hash sets and maps whether or not the truck has been saved.
 */
package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A truck of the user: plate, licence images, dimensions and affiliation. A null or non-positive
 * id marks a truck not yet saved on the server. Image lists are stored as comma-separated urls.
 */
public class TruckBean implements Parcelable {

    /**
     * A value of connectStatus; it is the only status value named here.
     */
    public static final int STATUS_CONNECTED = 1;// 已关联

    /**
     * Parcelable needs this public static field to rebuild beans, and arrays of them, from a
     * Parcel.
     */
    public static final Creator<TruckBean> CREATOR = new Creator<TruckBean>() {
        @Override
        public TruckBean createFromParcel(Parcel in) {
            return new TruckBean(in);
        }

        @Override
        public TruckBean[] newArray(int size) {
            return new TruckBean[size];
        }
    };

    /**
     * Integer rather than int so that a truck without an id is null, which equals, hashCode and
     * the parcel flag all handle.
     */
    private Integer id;
    private String plateNumber;
    private String plateColor;// 车牌颜色名称
    private String plateColorId;// 车牌颜色代码
    private int auditStatus;// 审核状态 0、1 审核中
    private int connectStatus;
    private String drivingLicenseMain;// 行驶证主页
    private String drivingLicenseSecond;// 行驶证副页
    private String transport;// 道路运输证
    private String transportReverse;
    /**
     * Raw comma-separated text; getTruckImgList and getOtherImgList parse it on each call.
     */
    private String truckImage;// 车头照，逗号分隔
    private String otherImage;// 人车合照，逗号分隔
    private int employed;// 是否挂靠 1是
    private String employedTo;
    private String employedToName;// 挂靠公司
    private String owner;// 所有人
    private String truckRecord;// 车辆备案地
    private String truckType;
    private String driverName;
    private String copilotName;
    private String sizeType;// 车型
    private String totalMass;// 总质量 kg
    private String loadQuality;// 核定载质量 kg
    private String functionN;// 使用性质
    private String vehicleIdenNum;// 车辆识别代号

    public TruckBean() {
    }

    /**
     * Read order mirrors writeToParcel.
     */
    protected TruckBean(Parcel in) {
        // Reads the presence flag first; only a 1 is followed by the id, so a 0 yields null and
        // leaves the next read on plateNumber.
        id = in.readInt() == 1 ? in.readInt() : null;
        // From here each field is read in exactly the order writeToParcel writes it; a field added
        // or moved on one side only shifts every later read.
        plateNumber = in.readString();
        plateColor = in.readString();
        plateColorId = in.readString();
        auditStatus = in.readInt();
        connectStatus = in.readInt();
        drivingLicenseMain = in.readString();
        drivingLicenseSecond = in.readString();
        transport = in.readString();
        transportReverse = in.readString();
        truckImage = in.readString();
        otherImage = in.readString();
        employed = in.readInt();
        employedTo = in.readString();
        employedToName = in.readString();
        owner = in.readString();
        truckRecord = in.readString();
        truckType = in.readString();
        driverName = in.readString();
        copilotName = in.readString();
        sizeType = in.readString();
        totalMass = in.readString();
        loadQuality = in.readString();
        functionN = in.readString();
        vehicleIdenNum = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A flag first, so a null id comes back as null rather than 0.
        dest.writeInt(id == null ? 0 : 1);
        if (id != null) {
            dest.writeInt(id);
        }
        // Same order as the Parcel constructor, from plateNumber through vehicleIdenNum.
        dest.writeString(plateNumber);
        dest.writeString(plateColor);
        dest.writeString(plateColorId);
        dest.writeInt(auditStatus);
        dest.writeInt(connectStatus);
        dest.writeString(drivingLicenseMain);
        dest.writeString(drivingLicenseSecond);
        dest.writeString(transport);
        dest.writeString(transportReverse);
        dest.writeString(truckImage);
        dest.writeString(otherImage);
        dest.writeInt(employed);
        dest.writeString(employedTo);
        dest.writeString(employedToName);
        dest.writeString(owner);
        dest.writeString(truckRecord);
        dest.writeString(truckType);
        dest.writeString(driverName);
        dest.writeString(copilotName);
        dest.writeString(sizeType);
        dest.writeString(totalMass);
        dest.writeString(loadQuality);
        dest.writeString(functionN);
        dest.writeString(vehicleIdenNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Same truck: equal positive ids, or equal plate numbers when neither has a positive id.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TruckBean)) return false;
        TruckBean that = (TruckBean) o;
        // An id of 0 or below counts as unsaved, like null.
        boolean saved = id != null && id > 0;
        if (saved || (that.id != null && that.id > 0)) {
            // If only one side is saved the result is false, e.g. id 5 against a draft with the
            // same plate; two saved trucks match only on equal ids such as 5 and 5.
            return saved && id.equals(that.id);
        }
        // Both unsaved: plates decide, so two drafts with plate "AB123" are equal, while a null
        // plate matches nothing but the same object.
        return plateNumber != null && plateNumber.equals(that.plateNumber);
    }

    @Override
    public int hashCode() {
        // Hashes the same key equals compares: the positive id when there is one, else the plate,
        // with 0 for a null plate.
        return id != null && id > 0 ? id.hashCode() : (plateNumber == null ? 0 : plateNumber.hashCode());
    }

    /**
     * Splits on commas, drops pieces StringUtil.isEmpty rejects and trims the rest; for example
     * "a.jpg, b.jpg," becomes [a.jpg, b.jpg], since String.split drops the trailing empty piece
     * and the leading space is trimmed.
     */
    private static List<String> split(String urls) {
        // A new list each call, so changing it never changes the stored string.
        List<String> list = new ArrayList<>();
        if (!StringUtil.isEmpty(urls)) {
            for (String url : Arrays.asList(urls.split(","))) {
                if (!StringUtil.isEmpty(url)) {
                    list.add(url.trim());
                }
            }
        }
        return list;
    }

    /**
     * The truck photos as a list (empty when there are none).
     */
    public List<String> getTruckImgList() {
        return split(truckImage);
    }

    /**
     * The other photos as a list (empty when there are none).
     */
    public List<String> getOtherImgList() {
        return split(otherImage);
    }

    /**
     * May be null, and may be 0 or negative for a truck the server has not saved; apply the same
     * rule as equals before using it as a key.
     */
    public Integer getId() {
        return id;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getPlateColorId() {
        return plateColorId;
    }

    public void setPlateColorId(String plateColorId) {
        this.plateColorId = plateColorId;
    }

    public int getAuditStatus() {
        return auditStatus;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public String getDrivingLicenseMain() {
        return drivingLicenseMain;
    }

    public String getDrivingLicenseSecond() {
        return drivingLicenseSecond;
    }

    public String getTransport() {
        return transport;
    }

    public String getTransportReverse() {
        return transportReverse;
    }

    public String getTruckImage() {
        return truckImage;
    }

    public String getOtherImage() {
        return otherImage;
    }

    public int getEmployed() {
        return employed;
    }

    public void setEmployed(int employed) {
        this.employed = employed;
    }

    public String getEmployedTo() {
        return employedTo;
    }

    /**
     * Name of the company behind employedTo; both stay as received even when employed is not 1.
     */
    public String getEmployedToName() {
        return employedToName;
    }

    public void setEmployedToName(String employedToName) {
        this.employedToName = employedToName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getTruckRecord() {
        return truckRecord;
    }

    public void setTruckRecord(String truckRecord) {
        this.truckRecord = truckRecord;
    }

    public String getTruckType() {
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getCopilotName() {
        return copilotName;
    }

    public void setCopilotName(String copilotName) {
        this.copilotName = copilotName;
    }

    public String getSizeType() {
        return sizeType;
    }

    public void setSizeType(String sizeType) {
        this.sizeType = sizeType;
    }

    /**
     * Masses are kept as text exactly as received, so callers must parse them before any
     * arithmetic.
     */
    public String getTotalMass() {
        return totalMass;
    }

    public void setTotalMass(String totalMass) {
        this.totalMass = totalMass;
    }

    public String getLoadQuality() {
        return loadQuality;
    }

    public void setLoadQuality(String loadQuality) {
        this.loadQuality = loadQuality;
    }

    public String getFunctionN() {
        return functionN;
    }

    public void setFunctionN(String functionN) {
        this.functionN = functionN;
    }

    /**
     * Last field in the parcel order; a new field appended after it needs a matching write at the
     * end of writeToParcel and a read at the end of the Parcel constructor.
     */
    public String getVehicleIdenNum() {
        return vehicleIdenNum;
    }

    public void setVehicleIdenNum(String vehicleIdenNum) {
        this.vehicleIdenNum = vehicleIdenNum;
    }
}
