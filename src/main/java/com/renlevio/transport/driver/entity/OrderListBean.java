/*
 * Holds one waybill record for the driver's order list and turns its raw codes, quantities and
 * amounts into display text. Derived getters such as getStatusStr, getCargoNum, getLoadNum and
 * getFormatFreightMoney combine several fields to pick a label. setTextColor pushes the status
 * label and its matching colors onto a ShapeTextView. The class is Parcelable: writeToParcel and
 * the Parcel constructor move a fixed sequence of fields in one shared order, so they must always
 * be edited together. The nested LoadNUmberDTO carries load and unload stop counts and is
 * parcelled inside its parent.
 */
package com.renlevio.transport.driver.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;
import com.renlevio.transport.base.utils.TimeUtil;

import java.util.List;

public class OrderListBean implements Parcelable {
    private int cargoSourceId;
    private int carrierId;
    private String waybillNo;
    private int driverEvaluate;
    private String createTime;
    private int releaseType;
    private String isInvoice;
    /**
     * Status code from 1 to 7; getStatusStr and setTextColor both switch on it, so a new code
     * needs a case in each.
     */
    private int status;
    private int cancelWayBillUserType;
    private String categoryTitle;
    /**
     * Lower or upper end of a quantity range together with endCargoNum; getCargoNum and
     * getFormatFreightMoney both treat 0 as "not set".
     */
    private float cargoNum;
    private float endCargoNum;
    private String unitTitle;
    private String truckPlateNumber;
    private String plateColor;
    private String driverName;
    private String driverCellphone;
    private String carrierEvaluate;

    /**
     * May be null; getLoadNum then falls back to the one-load, one-unload label instead of
     * failing.
     */
    private LoadNUmberDTO loadNUmber;

    private ShipAddress shipAddress;

    private ShipAddress pickUpAddress;
    private int computeType;
    private String loadTime;
    private String unloadTime;
    private String title;
    private String unitsEqualTo;
    /**
     * This and the other long money fields are divided by 100 before display in
     * getFormatFreightMoney.
     */
    private long cargoUnitPrice;
    private long depositAmount;
    private long freightAmount;
    private String gender;
    private String carrierName;
    private String carrierAvatar;
    /**
     * Score shown by getStrScore, where NaN or 0 mean there is no score yet.
     */
    private float applauseRate;
    private int accomplishNumber;
    private String truckType;
    private String truckSize;
    private String packMethod;
    private long serviceAmount;
    private String cargoSourceNo;
    /**
     * Parsed with the pattern yyyy-MM-dd HH:mm:ss by isMoreThan30Minutes.
     */
    private String payTime;

    /**
     * Returns false when payTime is empty; otherwise compares the parsed pay time with the device
     * clock.
     */
    public boolean isMoreThan30Minutes() {
        if (StringUtil.isEmpty(payTime)) {
            return false;
        }
        long time = TimeUtil.parseTime(payTime, "yyyy-MM-dd HH:mm:ss");
        long timeDiff = System.currentTimeMillis() - time;
        // 30 * 60 * 1000 is 1,800,000 ms, so a payment made 31 minutes ago gives true and one made
        // exactly 30 minutes ago gives false.
        return timeDiff > 30 * 60 * 1000;
    }


    public String getPayTime() {
        return payTime;
    }

    public void setPayTime(String payTime) {
        this.payTime = payTime;
    }

    private List<ShipAddress> loadRoutes;
    private List<ShipAddress> unloadRoutes;

    /**
     * Stop counts read by getLoadNumDetail, kept apart from the counts inside loadNUmber that
     * getLoadNum uses.
     */
    private int loadNumber;

    /**
     * Counts entries in the load list, giving 0 whenever StringUtil.isListValidate rejects it, so
     * callers need no null check.
     */
    public int getAlreadyLoadCount() {
        if (StringUtil.isListValidate(load)) {
            return load.size();
        }
        return 0;
    }

    /**
     * Same rule as getAlreadyLoadCount, applied to the unload list.
     */
    public int getAlreadyUnLoadCount() {
        if (StringUtil.isListValidate(unload)) {
            return unload.size();
        }
        return 0;
    }

    private int unloadNumber;

    private List<OrderBean.LoadBean> load;
    private List<OrderBean.UnLoadBean> unload;
    private String remark;

    private String truckLength;

    private String distance;

    private String carrierGender;

    /**
     * Maps the status code to its label (1 awaiting loading, 2 awaiting unloading, 3 awaiting
     * acceptance, 4 done, 5 cancelled, 6 risk, 7 awaiting payment); any other code gives "未知".
     */
    public String getStatusStr() {
        switch (getStatus()) {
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
            case 7:
                return "待支付";
            default:
                return "未知";
        }
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; Parcel has no field names, so
     * one field out of place shifts every later value.
     */
    protected OrderListBean(Parcel in) {
        cargoSourceId = in.readInt();
        carrierId = in.readInt();
        waybillNo = in.readString();
        driverEvaluate = in.readInt();
        createTime = in.readString();
        releaseType = in.readInt();
        isInvoice = in.readString();
        status = in.readInt();
        cancelWayBillUserType = in.readInt();
        categoryTitle = in.readString();
        cargoNum = in.readFloat();
        endCargoNum = in.readFloat();
        unitTitle = in.readString();
        truckPlateNumber = in.readString();
        plateColor = in.readString();
        driverName = in.readString();
        driverCellphone = in.readString();
        carrierEvaluate = in.readString();
        // Nested parcelables need a class loader to rebuild their type; a null written by
        // writeParcelable comes back as null here.
        loadNUmber = in.readParcelable(LoadNUmberDTO.class.getClassLoader());
        shipAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        computeType = in.readInt();
        loadTime = in.readString();
        unloadTime = in.readString();
        title = in.readString();
        unitsEqualTo = in.readString();
        cargoUnitPrice = in.readLong();
        depositAmount = in.readLong();
        freightAmount = in.readLong();
        gender = in.readString();
        carrierName = in.readString();
        carrierAvatar = in.readString();
        applauseRate = in.readFloat();
        accomplishNumber = in.readInt();
        truckType = in.readString();
        truckSize = in.readString();
        packMethod = in.readString();
        serviceAmount = in.readLong();
        payTime = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild instances from a Parcel, including
     * typed arrays through newArray.
     */
    public static final Creator<OrderListBean> CREATOR = new Creator<OrderListBean>() {
        @Override
        public OrderListBean createFromParcel(Parcel in) {
            return new OrderListBean(in);
        }

        @Override
        public OrderListBean[] newArray(int size) {
            return new OrderListBean[size];
        }
    };

    /**
     * Sets the status label, then the text color and solid background color for codes 1 to 7.
     * Codes 3 and 6 share the same pair of colors.
     */
    public void setTextColor(ShapeTextView shapeTextView) {
        shapeTextView.setText(getStatusStr());
        if (status == 1) {
            shapeTextView.setTextColor(Color.parseColor("#6393FF"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#ECF2FF"));
        } else if (status == 2) {
            shapeTextView.setTextColor(Color.parseColor("#FF8739"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF4ED"));
        } else if (status == 3) {
            shapeTextView.setTextColor(Color.parseColor("#FF4646"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        } else if (status == 4) {
            shapeTextView.setTextColor(Color.parseColor("#26BD97"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EEFFF5"));
        } else if (status == 5) {
            shapeTextView.setTextColor(Color.parseColor("#999999"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#F7F7F7"));
        } else if (status == 6) {
            shapeTextView.setTextColor(Color.parseColor("#FF4646"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        } else if (status == 7) {
            shapeTextView.setTextColor(Color.parseColor("#FFF5DF"));
            shapeTextView.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FEB822"));
        }
        // Applies the builder's colors to the view's background; without it the solid color set
        // above would not appear.
        shapeTextView.getShapeDrawableBuilder().intoBackground();
    }

    /**
     * No-arg constructor for code that fills the bean through setters.
     */
    public OrderListBean() {
    }

    /**
     * Builds quantity text from the two range ends. If one end is 0 the other is shown alone, and
     * equal ends show one value. Otherwise the smaller end comes first: cargoNum 20 and
     * endCargoNum 10 give the 10 value, "~", then the 20 value. Both at 0 shows the zero value.
     */
    public String getCargoNum() {
        if (cargoNum == 0) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else if (cargoNum == endCargoNum) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        }
        return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
    }

    /**
     * Only releaseType 1 gives the full-truckload label; every other value, 0 included, gives the
     * less-than-truckload label.
     */
    public String getReleaseTypeStr() {
        return 1 == releaseType ? "整车" : "零担";
    }

    /**
     * Picks a label from loadingNumber and unloadNumber. Only 1 and 2 have their own words, and
     * other counts fall into the "多" (many) forms. loadingNumber 1 with unloadNumber 3 gives
     * "一装多卸". Any loadingNumber other than 1 or 2, including 0, gives "多装多卸" whatever the unload
     * count.
     */
    public String getLoadNum() {
        if (loadNUmber == null) {
            return "一装一卸";
        }
        if (loadNUmber.loadingNumber == 1) {
            if (loadNUmber.unloadNumber==1) {
                return "一装一卸";
            } else if (loadNUmber.unloadNumber == 2) {
                return "一装两卸";
            } else return "一装多卸";
        } else if (loadNUmber.loadingNumber == 2) {
            if (loadNUmber.unloadNumber==1) {
                return "两装一卸";
            } else if (loadNUmber.unloadNumber == 2) {
                return "两装两卸";
            } else return "两装多卸";
        } else return "多装多卸";
    }

    /**
     * Same mapping as getLoadNum, but read from the plain loadNumber and unloadNumber fields.
     * Unset counts of 0 land in "多装多卸" here, while a null DTO in getLoadNum gives "一装一卸".
     */
    public String getLoadNumDetail() {
        if (loadNumber == 1) {
            if (unloadNumber == 1) {
                return "一装一卸";
            } else if (unloadNumber == 2) {
                return "一装两卸";
            } else return "一装多卸";
        } else if (loadNumber == 2) {
            if (unloadNumber == 1) {
                return "两装一卸";
            } else if (unloadNumber == 2) {
                return "两装两卸";
            } else return "两装多卸";
        } else return "多装多卸";
    }

    /**
     * With priceQuotation 1 the text is a price per unit; any other value shows the whole freight
     * amount per trip through StringUtil.formatMoney.
     */
    public String getFormatFreightMoney() {
        if (1 == priceQuotation) {
            // Writes the per-trip unit back into the field, so later getUnitsEqualTo calls also
            // return it.
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            // A non-zero unit price is shown directly; 12345 becomes 123.45 before formatting with
            // 2 places.
            if (cargoUnitPrice != 0) {
                return StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2) + "元/" + unitsEqualTo;
            } else {
                // Without a unit price, one is derived from the freight amount and the quantity
                // range: both ends set uses their average, and one end set uses that end alone.
                float cargoNum_ = cargoNum + endCargoNum;
                if (cargoNum != 0 && endCargoNum != 0) {
                    cargoNum_ = cargoNum_ / 2;
                }
                // Both ends at 0 would divide by zero, so the quantity is forced to 1 and the
                // whole freight becomes the unit price.
                if (cargoNum_ == 0) {
                    cargoNum_ = 1;
                }
                // Example: freightAmount 150000 with range 10 to 20 gives 150000 / 15 / 100 = 100
                // per unit.
                float value = freightAmount / cargoNum_ / 100f;
                return StringUtil.getLongFloatString(value, 2) + "元/" + unitsEqualTo;
            }
        } else {
            return StringUtil.formatMoney(freightAmount / 100f) + "元/趟";
        }
    }

    /**
     * Truncates instead of rounding, so 87.6 becomes "87%"; NaN and 0 give "暂无" (none yet).
     */
    public String getStrScore() {
        if (Float.isNaN(applauseRate) || applauseRate == 0) {
            return "暂无";
        }
        return Float.valueOf(applauseRate).intValue() + "%";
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

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
    }

    public int getDriverEvaluate() {
        return driverEvaluate;
    }

    public void setDriverEvaluate(int driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public String getIsInvoice() {
        return isInvoice;
    }

    public void setIsInvoice(String isInvoice) {
        this.isInvoice = isInvoice;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCancelWayBillUserType() {
        return cancelWayBillUserType;
    }

    public void setCancelWayBillUserType(int cancelWayBillUserType) {
        this.cancelWayBillUserType = cancelWayBillUserType;
    }

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * Stores the raw float; the matching getter returns formatted range text, not this number.
     */
    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }

    public float getEndCargoNum() {
        return endCargoNum;
    }

    public void setEndCargoNum(float endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    /**
     * Declared as Object and stored as is; nothing in this class reads it.
     */
    private Object matrixingWeight;

    public Object getMatrixingWeight() {
        return matrixingWeight;
    }

    public void setMatrixingWeight(Object matrixingWeight) {
        this.matrixingWeight = matrixingWeight;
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

    /**
     * Typed as Object like matrixingWeight, while carrierId is an int.
     */
    private Object driverId;

    public Object getDriverId() {
        return driverId;
    }

    public void setDriverId(Object driverId) {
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

    public String getCarrierEvaluate() {
        return carrierEvaluate;
    }

    public void setCarrierEvaluate(String carrierEvaluate) {
        this.carrierEvaluate = carrierEvaluate;
    }

    /**
     * May return null, which getLoadNum already handles.
     */
    public LoadNUmberDTO getLoadNUmber() {
        return loadNUmber;
    }

    public void setLoadNUmber(LoadNUmberDTO loadNUmber) {
        this.loadNUmber = loadNUmber;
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

    public int getComputeType() {
        return computeType;
    }

    public void setComputeType(int computeType) {
        this.computeType = computeType;
    }

    public String getLoadTime() {
        return loadTime;
    }

    public void setLoadTime(String loadTime) {
        this.loadTime = loadTime;
    }

    public String getUnloadTime() {
        return unloadTime;
    }

    public void setUnloadTime(String unloadTime) {
        this.unloadTime = unloadTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public long getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(long cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public long getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(long depositAmount) {
        this.depositAmount = depositAmount;
    }

    public long getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(long freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public String getCarrierAvatar() {
        return carrierAvatar;
    }

    public void setCarrierAvatar(String carrierAvatar) {
        this.carrierAvatar = carrierAvatar;
    }

    /**
     * Int overload of the float setter below; the value is widened to float on assignment.
     */
    public void setApplauseRate(int applauseRate) {
        this.applauseRate = applauseRate;
    }

    public int getAccomplishNumber() {
        return accomplishNumber;
    }

    public void setAccomplishNumber(int accomplishNumber) {
        this.accomplishNumber = accomplishNumber;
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

    /**
     * TextUtils.isEmpty is true for both null and "", and either case shows "不限" (no limit).
     */
    public String getTruckSizeNotNull() {
        if (TextUtils.isEmpty(truckSize)) {
            return "不限";
        }
        return truckSize;
    }

    /**
     * Same fallback as getTruckSizeNotNull, applied to the truck type.
     */
    public String getTruckTypeNotNull() {
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    /**
     * Returns the live list, not a copy, so changes made by callers show up in this bean.
     */
    public List<ShipAddress> getLoadRoutes() {
        return loadRoutes;
    }

    public void setLoadRoutes(List<ShipAddress> loadRoutes) {
        this.loadRoutes = loadRoutes;
    }

    public List<ShipAddress> getUnloadRoutes() {
        return unloadRoutes;
    }

    public void setUnloadRoutes(List<ShipAddress> unloadRoutes) {
        this.unloadRoutes = unloadRoutes;
    }

    public long getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(long serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    /**
     * Stored and returned as an int flag; no derived getter in this class reads it.
     */
    private int isReturnDeposit;

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public float getApplauseRate() {
        return applauseRate;
    }

    public void setApplauseRate(float applauseRate) {
        this.applauseRate = applauseRate;
    }

    /**
     * Switches getFormatFreightMoney between per-unit and per-trip display; only the value 1
     * selects per-unit.
     */
    private int priceQuotation;

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }


    public String getCargoSourceNo() {
        return cargoSourceNo;
    }

    public void setCargoSourceNo(String cargoSourceNo) {
        this.cargoSourceNo = cargoSourceNo;
    }


    private String releaseTime;

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    private String settleAccountsNo;
    private String settleAccountsTime;

    public String getSettleAccountsNo() {
        return settleAccountsNo;
    }

    public void setSettleAccountsNo(String settleAccountsNo) {
        this.settleAccountsNo = settleAccountsNo;
    }

    public String getSettleAccountsTime() {
        return settleAccountsTime;
    }

    public void setSettleAccountsTime(String settleAccountsTime) {
        this.settleAccountsTime = settleAccountsTime;
    }


    public int getLoadNumber() {
        return loadNumber;
    }

    public void setLoadNumber(int loadNumber) {
        this.loadNumber = loadNumber;
    }

    public int getUnloadNumber() {
        return unloadNumber;
    }

    public void setUnloadNumber(int unloadNumber) {
        this.unloadNumber = unloadNumber;
    }

    /**
     * Returned list backs getAlreadyLoadCount, so edits through it change that count.
     */
    public List<OrderBean.LoadBean> getLoad() {
        return load;
    }

    public void setLoad(List<OrderBean.LoadBean> load) {
        this.load = load;
    }

    public List<OrderBean.UnLoadBean> getUnload() {
        return unload;
    }

    public void setUnload(List<OrderBean.UnLoadBean> unload) {
        this.unload = unload;
    }


    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }


    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCarrierGender() {
        return carrierGender;
    }

    public void setCarrierGender(String carrierGender) {
        this.carrierGender = carrierGender;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cargoSourceId);
        dest.writeInt(carrierId);
        dest.writeString(waybillNo);
        dest.writeInt(driverEvaluate);
        dest.writeString(createTime);
        dest.writeInt(releaseType);
        dest.writeString(isInvoice);
        dest.writeInt(status);
        dest.writeInt(cancelWayBillUserType);
        dest.writeString(categoryTitle);
        dest.writeFloat(cargoNum);
        dest.writeFloat(endCargoNum);
        dest.writeString(unitTitle);
        dest.writeString(truckPlateNumber);
        dest.writeString(plateColor);
        dest.writeString(driverName);
        dest.writeString(driverCellphone);
        dest.writeString(carrierEvaluate);
        // writeParcelable records the class name before the nested fields, so readParcelable can
        // rebuild the exact type; null is written as a marker.
        dest.writeParcelable(loadNUmber, flags);
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeInt(computeType);
        dest.writeString(loadTime);
        dest.writeString(unloadTime);
        dest.writeString(title);
        dest.writeString(unitsEqualTo);
        dest.writeLong(cargoUnitPrice);
        dest.writeLong(depositAmount);
        dest.writeLong(freightAmount);
        dest.writeString(gender);
        dest.writeString(carrierName);
        dest.writeString(carrierAvatar);
        dest.writeFloat(applauseRate);
        dest.writeInt(accomplishNumber);
        dest.writeString(truckType);
        dest.writeString(truckSize);
        dest.writeString(packMethod);
        dest.writeLong(serviceAmount);
        // Last value in the sequence; a field appended after it must also be read after payTime in
        // the constructor.
        dest.writeString(payTime);
    }

    /**
     * Pair of stop counts, loading then unloading, read by getLoadNum on the parent. Its only
     * declared constructor reads from a Parcel.
     */
    public static class LoadNUmberDTO implements Parcelable {
        private int loadingNumber;
        private int unloadNumber;


        /**
         * Order must match writeToParcel below: loadingNumber first, then unloadNumber.
         */
        protected LoadNUmberDTO(Parcel in) {
            loadingNumber = in.readInt();
            unloadNumber = in.readInt();
        }

        /**
         * CREATOR that readParcelable in the parent uses to rebuild this nested object.
         */
        public static final Creator<LoadNUmberDTO> CREATOR = new Creator<LoadNUmberDTO>() {
            @Override
            public LoadNUmberDTO createFromParcel(Parcel in) {
                return new LoadNUmberDTO(in);
            }

            @Override
            public LoadNUmberDTO[] newArray(int size) {
                return new LoadNUmberDTO[size];
            }
        };

        public int getLoadingNumber() {
            return loadingNumber;
        }

        public void setLoadingNumber(int loadingNumber) {
            this.loadingNumber = loadingNumber;
        }

        public int getUnloadNumber() {
            return unloadNumber;
        }

        public void setUnloadNumber(int unloadNumber) {
            this.unloadNumber = unloadNumber;
        }


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(loadingNumber);
            dest.writeInt(unloadNumber);
        }
    }
}
