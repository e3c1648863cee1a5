/*
 * Carries one waybill evaluation: the overall score and comment, truck and driver details, two
 * addresses, and a list of per-dimension ratings held as WaybillEvaluateDimensionsDTO items. Both
 * types are Parcelable, and each Parcel constructor reads fields in exactly the order its
 * writeToParcel writes them, with the outer class rebuilding the dimension list through the nested
 * CREATOR. getStrScore formats the applause rate for display and is independent of the score
 * field.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.bean.ShipAddress;

import java.util.List;

public class EvaluateBean implements Parcelable {
    private int id;
    private String waybillNo;
    private int cargoSourceId;
    private float score;
    private String comment;
    private String truckPlateNumber;
    private String plateColor;
    private String driverName;
    private String avatar;
    private List<WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions;
    private ShipAddress shipAddress;
    private ShipAddress pickUpAddress;
    private String createTime;
    /**
     * These three fields are not written to the parcel, so a copy rebuilt from a Parcel has them
     * null.
     */
    private String images;
    private String videos;
    private String title;

    private int accomplishNumber;

    /**
     * This is the percentage value getStrScore reads; it travels in the parcel as the last float.
     */
    private float applauseRate;

    /**
     * Not written to the parcel, so it comes back as zero after unparceling.
     */
    private int carrierId;

    /**
     * Formats applauseRate, not score. NaN or exactly zero gives the no-data label. Any other
     * value is truncated toward zero and suffixed with a percent sign, so 98.7 gives 98% and 0.4
     * gives 0%.
     */
    public String getStrScore() {
        if (Float.isNaN(applauseRate) || applauseRate == 0) {
            return "暂无";
        }
        // intValue drops the fraction instead of rounding, so 99.9 still shows as 99%.
        int value = Float.valueOf(applauseRate).intValue();
        return value + "%";
    }

    public int getAccomplishNumber() {
        return accomplishNumber;
    }

    public void setAccomplishNumber(int accomplishNumber) {
        this.accomplishNumber = accomplishNumber;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getTruckPlateNumber() {
        return truckPlateNumber;
    }

    public void setTruckPlateNumber(String truckPlateNumber) {
        this.truckPlateNumber = truckPlateNumber;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public List<WaybillEvaluateDimensionsDTO> getWaybillEvaluateDimensions() {
        return waybillEvaluateDimensions;
    }

    public void setWaybillEvaluateDimensions(List<WaybillEvaluateDimensionsDTO> waybillEvaluateDimensions) {
        this.waybillEvaluateDimensions = waybillEvaluateDimensions;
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


    /**
     * Reads in the order writeToParcel writes: an int, a string, an int, a float, five strings,
     * the dimension list, two addresses, a string, an int and a float. Changing one side without
     * the other shifts every later read.
     */
    protected EvaluateBean(Parcel in) {
        id = in.readInt();
        waybillNo = in.readString();
        cargoSourceId = in.readInt();
        score = in.readFloat();
        comment = in.readString();
        truckPlateNumber = in.readString();
        plateColor = in.readString();
        driverName = in.readString();
        avatar = in.readString();
        // Pairs with writeTypedList. A null list written there is read back as null, not as an
        // empty list, and each element is rebuilt through the nested CREATOR.
        waybillEvaluateDimensions = in.createTypedArrayList(WaybillEvaluateDimensionsDTO.CREATOR);
        // The ShipAddress class loader lets the nested parcelable be located; a null address comes
        // back as null.
        shipAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        createTime = in.readString();
        accomplishNumber = in.readInt();
        applauseRate = in.readFloat();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(waybillNo);
        dest.writeInt(cargoSourceId);
        dest.writeFloat(score);
        dest.writeString(comment);
        dest.writeString(truckPlateNumber);
        dest.writeString(plateColor);
        dest.writeString(driverName);
        dest.writeString(avatar);
        // Elements are written without their class names, which is why the reader must name
        // WaybillEvaluateDimensionsDTO.CREATOR explicitly.
        dest.writeTypedList(waybillEvaluateDimensions);
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeString(createTime);
        dest.writeInt(accomplishNumber);
        dest.writeFloat(applauseRate);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Platform hook for rebuilding EvaluateBean instances and arrays from a Parcel.
     */
    public static final Creator<EvaluateBean> CREATOR = new Creator<EvaluateBean>() {
        @Override
        public EvaluateBean createFromParcel(Parcel in) {
            return new EvaluateBean(in);
        }

        @Override
        public EvaluateBean[] newArray(int size) {
            return new EvaluateBean[size];
        }
    };

    /**
     * One rated dimension of an evaluation. It has its own id, an evaluateId and an integer score,
     * plus code, name, description, label and time strings. It is parceled alone or as an element
     * of the outer list.
     */
    public static class WaybillEvaluateDimensionsDTO implements Parcelable {

        /**
         * Field order here must match writeToParcel below: two ints, two strings, an int, then
         * four strings.
         */
        protected WaybillEvaluateDimensionsDTO(Parcel in) {
            id = in.readInt();
            evaluateId = in.readInt();
            dimensionCode = in.readString();
            dimensionName = in.readString();
            dimensionScore = in.readInt();
            dimensionDesc = in.readString();
            dimensionLabel = in.readString();
            dimensionLabelCode = in.readString();
            createTime = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeInt(evaluateId);
            dest.writeString(dimensionCode);
            dest.writeString(dimensionName);
            dest.writeInt(dimensionScore);
            dest.writeString(dimensionDesc);
            dest.writeString(dimensionLabel);
            dest.writeString(dimensionLabelCode);
            dest.writeString(createTime);
        }

        /**
         * createTypedArrayList in the outer class uses this to rebuild each list element.
         */
        public static final Creator<WaybillEvaluateDimensionsDTO> CREATOR = new Creator<WaybillEvaluateDimensionsDTO>() {
            @Override
            public WaybillEvaluateDimensionsDTO createFromParcel(Parcel in) {
                return new WaybillEvaluateDimensionsDTO(in);
            }

            @Override
            public WaybillEvaluateDimensionsDTO[] newArray(int size) {
                return new WaybillEvaluateDimensionsDTO[size];
            }
        };

        /**
         * These are declared after CREATOR. Declaration order has no effect on the parcel; only
         * the read and write calls fix the layout.
         */
        private int id;
        private int evaluateId;
        private String dimensionCode;
        private String dimensionName;
        private int dimensionScore;
        private String dimensionDesc;
        private String dimensionLabel;
        private String dimensionLabelCode;
        private String createTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getEvaluateId() {
            return evaluateId;
        }

        public void setEvaluateId(int evaluateId) {
            this.evaluateId = evaluateId;
        }

        public String getDimensionCode() {
            return dimensionCode;
        }

        public void setDimensionCode(String dimensionCode) {
            this.dimensionCode = dimensionCode;
        }

        public String getDimensionName() {
            return dimensionName;
        }

        public void setDimensionName(String dimensionName) {
            this.dimensionName = dimensionName;
        }

        public int getDimensionScore() {
            return dimensionScore;
        }

        public void setDimensionScore(int dimensionScore) {
            this.dimensionScore = dimensionScore;
        }

        public String getDimensionDesc() {
            return dimensionDesc;
        }

        public void setDimensionDesc(String dimensionDesc) {
            this.dimensionDesc = dimensionDesc;
        }

        public String getDimensionLabel() {
            return dimensionLabel;
        }

        public void setDimensionLabel(String dimensionLabel) {
            this.dimensionLabel = dimensionLabel;
        }

        public String getDimensionLabelCode() {
            return dimensionLabelCode;
        }

        public void setDimensionLabelCode(String dimensionLabelCode) {
            this.dimensionLabelCode = dimensionLabelCode;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }
    }
}
