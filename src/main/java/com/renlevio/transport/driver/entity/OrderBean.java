/*
 * Holds one transport order for the driver side and turns its raw codes and amounts into display
 * text. Plain getters and setters expose the fields. Derived getters build labels for status,
 * release type, load/unload point counts, cargo quantity range, freight condition and rounding
 * rule, plus a freight price per unit. The address getters fall back from the single ship and
 * pick-up addresses to the first entry of the route lists. The order and its nested load and
 * unload records pass between Android components as Parcelables, so the Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.renlevio.transport.driver.entity;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.hjq.shape.view.ShapeTextView;
import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class OrderBean implements Parcelable {

    private int cargoSourceId;
    private int carrierId;
    private String waybillNo;
    private int driverEvaluate;

    public int getDriverEvaluate() {
        return driverEvaluate;
    }

    public void setDriverEvaluate(int driverEvaluate) {
        this.driverEvaluate = driverEvaluate;
    }

    private String createTime;
    private int releaseType;
    private String isInvoice;
    private int status;
    private String categoryTitle;
    /**
     * Lower and upper ends of the cargo quantity. getCargoNum treats 0 in either one as "not set",
     * and getFormatFreightMoneyForDetail divides the freight by cargoNum when no unit price is
     * given.
     */
    private float cargoNum;
    private float endCargoNum;
    private String unitTitle;
    private String matrixingWeight;
    private String plateColor;
    private String driverName;
    private String driverCellphone;
    private ShipAddress shipAddress;
    private ShipAddress pickUpAddress;
    private int driverId;
    /**
     * cargoUnitPrice and freightAmount are whole integers that the display code divides by 100
     * before formatting, so a stored 12345 is shown as 123.45.
     */
    private int cargoUnitPrice;
    private int transportUnitPrice;
    private String packMethod;
    private int freightAmount;
    private String remark;
    private int priceQuotation;
    private String calculationCondition;
    private String calculationRule;
    private int depositAmount;
    private int loaderPayer;
    private int loadAmount;
    private int unlocadAmount;
    private int serviceAmount;
    private int serviceRate;
    private String checkCarrierId;
    private String checkCarrierName;
    private String checkResult;
    private String checkResultName;
    private String checkRemark;
    private int payForDriver;
    private String payForCorporation;
    private String axle;
    private String consignee;
    private String truckType;
    private String truckLength;
    private String truckWeight;
    private String title;
    private String cargoImage;
    private int cargoDamage;
    private String updateTime;
    private int isReturnDeposit;
    private int isDeposit;
    /**
     * Records of loading and unloading events that have already happened. getAlreadyLoadCount and
     * getAlreadyUnLoadCount count them, and they are parcelled as typed lists with the nested
     * CREATORs.
     */
    private List<LoadBean> load;
    private List<UnLoadBean> unload;
    private String truckSize;
    private int computeType;
    /**
     * Number of unloading points. It pairs with loadNumber, declared further down, to pick the
     * label in getLoadNum.
     */
    private int unloadNumber;

    /**
     * Unit that the freight price is quoted per. It is not written to or read from the Parcel, so
     * a parcelled copy starts with it null and getFormatFreightMoneyForDetail then falls back to
     * its default unit.
     */
    private String unitsEqualTo;//运费单位


    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    /**
     * unloadTime, loadTime, driverPlateNumber and the route fields are declared between methods
     * but are still part of the parcel layout below.
     */
    private String unloadTime;

    public List<LoadBean> getLoad() {
        return load;
    }

    /**
     * Returns 0 instead of failing when StringUtil.isListValidate rejects the load list, for
     * example when it is null.
     */
    public int getAlreadyLoadCount() {
        if (StringUtil.isListValidate(load)) {
            return load.size();
        }
        return 0;
    }

    public String getDriverPlateNumber() {
        return driverPlateNumber;
    }

    public void setDriverPlateNumber(String driverPlateNumber) {
        this.driverPlateNumber = driverPlateNumber;
    }

    /**
     * Same counting rule as getAlreadyLoadCount, applied to the unload list.
     */
    public int getAlreadyUnLoadCount() {
        if (StringUtil.isListValidate(unload)) {
            return unload.size();
        }
        return 0;
    }

    public void setLoad(List<LoadBean> load) {
        this.load = load;
    }

    public List<UnLoadBean> getUnload() {
        return unload;
    }

    public void setUnload(List<UnLoadBean> unload) {
        this.unload = unload;
    }

    public String getAxle() {
        return axle;
    }

    public void setAxle(String axle) {
        this.axle = axle;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getTruckType() {
        // Maps a null truck type to an empty string, so callers can concatenate or compare it
        // without a null check. getTruckSize does the same for its field.
        return truckType == null ? "" : truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }

    public String getTruckLength() {
        return truckLength;
    }

    public void setTruckLength(String truckLength) {
        this.truckLength = truckLength;
    }

    public String getTruckWeight() {
        return truckWeight;
    }

    public void setTruckWeight(String truckWeight) {
        this.truckWeight = truckWeight;
    }

    public int getDriverId() {
        return driverId;
    }

    public void setDriverId(int driverId) {
        this.driverId = driverId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCargoImage() {
        return cargoImage;
    }

    public void setCargoImage(String cargoImage) {
        this.cargoImage = cargoImage;
    }

    public int getCargoDamage() {
        return cargoDamage;
    }

    public void setCargoDamage(int cargoDamage) {
        this.cargoDamage = cargoDamage;
    }

    public int getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(int cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public int getTransportUnitPrice() {
        return transportUnitPrice;
    }

    public void setTransportUnitPrice(int transportUnitPrice) {
        this.transportUnitPrice = transportUnitPrice;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public String getCalculationCondition() {
        return calculationCondition;
    }

    /**
     * Builds a "price per unit" string from freightAmount, cargoUnitPrice and cargoNum, choosing
     * the source by the unit and by which values are non-zero.
     */
    public String getFormatFreightMoneyForDetail() {
        // Writes the default unit back into the field, not just into a local variable. Later
        // calls, and anything that serializes this object afterwards, see the default rather than
        // null.
        if (StringUtil.isEmpty(unitsEqualTo)) {
            unitsEqualTo = "趟";
        }

        // For the default per-trip unit the whole freight is the price: freightAmount 350000 gives
        // 3500 with two decimals, followed by the unit suffix.
        if ("趟".equals(unitsEqualTo))
            return StringUtil.getLongFloatString(freightAmount / 100f, 2) + "元/" + unitsEqualTo;

        // For any other unit there are three cases. If cargoUnitPrice is set it wins: 12000 gives
        // 120. If cargoUnitPrice is 0 and cargoNum is non-zero, freight is spread over the
        // quantity: 350000 / 20 / 100 gives 175. If both are 0, the whole freight is shown, which
        // also avoids dividing by zero.
        return cargoUnitPrice == 0 ? cargoNum == 0 ? StringUtil.getLongFloatString(freightAmount / 100f, 2) + "元/" + unitsEqualTo : StringUtil.getLongFloatString(freightAmount / cargoNum / 100f, 2) + "元/" + unitsEqualTo : StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2) + "元/" + unitsEqualTo;
    }

    /**
     * Maps the server's freight-condition code to a display label. A null, empty or unrecognised
     * code gives an empty string.
     */
    public String getCalculationConditionText() {
        if (TextUtils.isEmpty(calculationCondition)) {
            return "";
        }

        // The emptiness check above must stay before this switch, because a switch on a null
        // String throws NullPointerException.
        switch (calculationCondition) {
            case "MAX_FREIGHT":
                return "最大值(装车或卸车最大值*运输单价)";
            case "LEAST_FREIGHT":
                return "最小值(装车或卸车最小值*运输单价)";
            case "LOAD_FREIGHT":
                return "装车量(装车量*运输单价)";
            case "UNLOAD_FREIGHT":
                return "卸车量(卸车量*运输单价)";
            default:
                return "";
        }
    }

    public void setCalculationCondition(String calculationCondition) {
        this.calculationCondition = calculationCondition;
    }

    public String getCalculationRule() {
        return calculationRule;
    }

    /**
     * Maps the rounding-rule code to a label. Each label embeds a sample before-and-after amount
     * showing the effect of the rule. A null, empty or unknown code gives an empty string.
     */
    public String getCalculationRuleText() {
        if (TextUtils.isEmpty(calculationRule)) {
            return "";
        }

        // Guarded by the isEmpty check for the same null-switch reason as
        // getCalculationConditionText.
        switch (calculationRule) {
            case "NO_RULE":
                return "无规则(计算结果:3721.56,结算:3721.56)";
            case "SINGLE_RULE":
                return "末位归零(计算结果:3721.56,结算:3720.00)";
            case "DECADE_RULE":
                return "十位数归零(计算结果:3721.59,结算:3700.00)";
            case "DECIMALS_RULE":
                return "小数点后归零(计算结果:3721.56,结算:3721.00)";
            default:
                return "";
        }
    }

    public void setCalculationRule(String calculationRule) {
        this.calculationRule = calculationRule;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public int getLoaderPayer() {
        return loaderPayer;
    }

    public void setLoaderPayer(int loaderPayer) {
        this.loaderPayer = loaderPayer;
    }

    public int getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(int loadAmount) {
        this.loadAmount = loadAmount;
    }

    public int getUnlocadAmount() {
        return unlocadAmount;
    }

    public void setUnlocadAmount(int unlocadAmount) {
        this.unlocadAmount = unlocadAmount;
    }

    public int getServiceAmount() {
        return serviceAmount;
    }

    public void setServiceAmount(int serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public int getServiceRate() {
        return serviceRate;
    }

    public void setServiceRate(int serviceRate) {
        this.serviceRate = serviceRate;
    }

    public String getCheckCarrierId() {
        return checkCarrierId;
    }

    public void setCheckCarrierId(String checkCarrierId) {
        this.checkCarrierId = checkCarrierId;
    }

    public String getCheckCarrierName() {
        return checkCarrierName;
    }

    public void setCheckCarrierName(String checkCarrierName) {
        this.checkCarrierName = checkCarrierName;
    }

    public String getCheckResult() {
        return checkResult;
    }

    public void setCheckResult(String checkResult) {
        this.checkResult = checkResult;
    }

    public String getCheckResultName() {
        return checkResultName;
    }

    public void setCheckResultName(String checkResultName) {
        this.checkResultName = checkResultName;
    }

    public String getCheckRemark() {
        return checkRemark;
    }

    public void setCheckRemark(String checkRemark) {
        this.checkRemark = checkRemark;
    }

    public int getPayForDriver() {
        return payForDriver;
    }

    public void setPayForDriver(int payForDriver) {
        this.payForDriver = payForDriver;
    }

    public String getPayForCorporation() {
        return payForCorporation;
    }

    public void setPayForCorporation(String payForCorporation) {
        this.payForCorporation = payForCorporation;
    }

    public int getCargoSourceId() {
        return cargoSourceId;
    }

    public void setCargoSourceId(int cargoSourceId) {
        this.cargoSourceId = cargoSourceId;
    }

    public String getWaybillNo() {
        return waybillNo;
    }

    public void setWaybillNo(String waybillNo) {
        this.waybillNo = waybillNo;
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

    public String getCategoryTitle() {
        return categoryTitle;
    }

    public void setCategoryTitle(String categoryTitle) {
        this.categoryTitle = categoryTitle;
    }

    /**
     * Returns a formatted quantity from the two range ends, each formatted with 2 as the digits
     * argument. If one end is 0, only the other end is shown, so both 0 shows endCargoNum. Equal
     * ends show a single value. Different non-zero ends show the smaller and then the larger
     * joined by "~": cargoNum 10 and endCargoNum 3 give the 3 value, then "~", then the 10 value.
     */
    public String getCargoNum() {
        if (cargoNum == 0) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else if (cargoNum == endCargoNum) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        }
    }

    /**
     * Only releaseType 1 gets the first label. Every other value, including 0 when the field was
     * never set, gets the second.
     */
    public String getReleaseTypeStr() {
        return releaseType == 1 ? "整车" : "零担";
    }

    /**
     * Chooses a label from loadNumber and unloadNumber. Loads of 1 or 2 combine with unloads of 1,
     * 2, or more. Any other loadNumber, including 0, gives the many-loads-many-unloads label. For
     * example, loadNumber 1 and unloadNumber 3 give the one-load, many-unloads label.
     */
    public String getLoadNum() {
        if (loadNumber == 1) {
            if (unloadNumber == 1) {
                return "一装一卸";
            } else if (unloadNumber == 2) {
                return "一装两卸";
            } else {
                return "一装多卸";
            }
        } else if (loadNumber == 2) {
            if (unloadNumber == 1) {
                return "两装一卸";
            } else if (unloadNumber == 2) {
                return "两装两卸";
            } else {
                return "两装多卸";
            }
        } else {
            return "多装多卸";
        }
    }

    public void setCargoNum(float cargoNum) {
        this.cargoNum = cargoNum;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getMatrixingWeight() {
        return matrixingWeight;
    }

    public void setMatrixingWeight(String matrixingWeight) {
        this.matrixingWeight = matrixingWeight;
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

    public String getDriverCellphone() {
        return driverCellphone;
    }

    public void setDriverCellphone(String driverCellphone) {
        this.driverCellphone = driverCellphone;
    }

    public ShipAddress getShipAddress() {
        // When no single ship address was set, the first loading route stands in for it. If
        // neither is present, this returns null.
        if (shipAddress == null && StringUtil.isListValidate(loadRoutes)) {
            return loadRoutes.get(0);
        }
        return shipAddress;
    }

    public void setShipAddress(ShipAddress shipAddress) {
        this.shipAddress = shipAddress;
    }

    public ShipAddress getPickUpAddress() {
        // Same fallback for the pick-up address, using the first unloading route.
        if (pickUpAddress == null && StringUtil.isListValidate(unloadRoutes)) {
            return unloadRoutes.get(0);
        }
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

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    private String loadTime;

    public String getTruckSize() {
        return truckSize == null ? "" : truckSize;
    }

    public void setTruckSize(String truckSize) {
        this.truckSize = truckSize;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    /**
     * One loading event, with all values kept as strings. Its parcel order is address, number,
     * time, voucher, and the Parcel constructor must read them in that same order.
     */
    public static class LoadBean implements Parcelable {

        private String loadAddress;
        private String loadNum;
        private String loadTime;
        private String loadVoucher;

        public LoadBean() {
        }

        /**
         * Reads fields in the exact order writeToParcel writes them. Reordering either side shifts
         * every later value into the wrong field.
         */
        protected LoadBean(Parcel in) {
            loadAddress = in.readString();
            loadNum = in.readString();
            loadTime = in.readString();
            loadVoucher = in.readString();
        }

        /**
         * Android looks up this static field by name to rebuild LoadBean instances, including
         * those inside OrderBean's typed list.
         */
        public static final Creator<LoadBean> CREATOR = new Creator<LoadBean>() {
            @Override
            public LoadBean createFromParcel(Parcel in) {
                return new LoadBean(in);
            }

            @Override
            public LoadBean[] newArray(int size) {
                return new LoadBean[size];
            }
        };

        public String getLoadAddress() {
            return loadAddress;
        }

        public void setLoadAddress(String loadAddress) {
            this.loadAddress = loadAddress;
        }

        public String getLoadNum() {
            return loadNum;
        }

        public void setLoadNum(String loadNum) {
            this.loadNum = loadNum;
        }

        public String getLoadTime() {
            return loadTime;
        }

        public void setLoadTime(String loadTime) {
            this.loadTime = loadTime;
        }

        public String getLoadVoucher() {
            return loadVoucher;
        }

        public void setLoadVoucher(String loadVoucher) {
            this.loadVoucher = loadVoucher;
        }

        /**
         * Returning 0 declares that the parcel holds no file descriptors.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(loadAddress);
            dest.writeString(loadNum);
            dest.writeString(loadTime);
            dest.writeString(loadVoucher);
        }
    }

    private String driverPlateNumber;

    /**
     * One unloading event. It declares only the Parcel constructor, and it carries its own id,
     * waybill number and creation time next to the quantity, time, address and voucher.
     */
    public static class UnLoadBean implements Parcelable {

        private int id;
        private String waybillNo;
        /**
         * The quantity is a long here, written with writeLong and read with readLong. Changing its
         * type means changing both of those calls together.
         */
        private long unloadNum;
        private String unloadTime;
        private String unloadAddress;
        private String unloadVoucher;
        private String createTime;
        private String isRiskBusiness;

        /**
         * The read order must match writeToParcel below: id, waybillNo, unloadNum, unloadTime,
         * unloadAddress, unloadVoucher, createTime, isRiskBusiness.
         */
        protected UnLoadBean(Parcel in) {
            id = in.readInt();
            waybillNo = in.readString();
            unloadNum = in.readLong();
            unloadTime = in.readString();
            unloadAddress = in.readString();
            unloadVoucher = in.readString();
            createTime = in.readString();
            isRiskBusiness = in.readString();
        }

        /**
         * Required by name for Parcelable, and used by createTypedArrayList when OrderBean reads
         * its unload list.
         */
        public static final Creator<UnLoadBean> CREATOR = new Creator<UnLoadBean>() {
            @Override
            public UnLoadBean createFromParcel(Parcel in) {
                return new UnLoadBean(in);
            }

            @Override
            public UnLoadBean[] newArray(int size) {
                return new UnLoadBean[size];
            }
        };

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

        public long getUnloadNum() {
            return unloadNum;
        }

        public void setUnloadNum(long unloadNum) {
            this.unloadNum = unloadNum;
        }

        public String getUnloadTime() {
            return unloadTime;
        }

        public void setUnloadTime(String unloadTime) {
            this.unloadTime = unloadTime;
        }

        public String getUnloadAddress() {
            return unloadAddress;
        }

        public void setUnloadAddress(String unloadAddress) {
            this.unloadAddress = unloadAddress;
        }

        public String getUnloadVoucher() {
            return unloadVoucher;
        }

        public void setUnloadVoucher(String unloadVoucher) {
            this.unloadVoucher = unloadVoucher;
        }

        public String getCreateTime() {
            return createTime;
        }

        public void setCreateTime(String createTime) {
            this.createTime = createTime;
        }

        public String getIsRiskBusiness() {
            return isRiskBusiness;
        }

        public void setIsRiskBusiness(String isRiskBusiness) {
            this.isRiskBusiness = isRiskBusiness;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes in the same order the Parcel constructor reads.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(waybillNo);
            dest.writeLong(unloadNum);
            dest.writeString(unloadTime);
            dest.writeString(unloadAddress);
            dest.writeString(unloadVoucher);
            dest.writeString(createTime);
            dest.writeString(isRiskBusiness);
        }
    }

    /**
     * Route lists that serve as fallbacks for getShipAddress and getPickUpAddress. A null list
     * written with writeTypedList comes back as null from createTypedArrayList.
     */
    private List<ShipAddress> loadRoutes;
    private List<ShipAddress> unloadRoutes;
    /**
     * Number of loading points, read together with unloadNumber by getLoadNum.
     */
    private int loadNumber;


    /**
     * Maps status codes 1 to 7 to labels. Any other value, including 0, gives the fallback label.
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
        }
        return "未知";
    }

    /**
     * Sets the view's text to getStatusStr and, for statuses 1 to 6, sets a text color and a solid
     * background color. Statuses 3 and 6 use the same pair. For status 7 or any other value only
     * the text changes, and the builder keeps whatever solid color it already held.
     */
    public void setTextColor(ShapeTextView stvOrderType) {
        stvOrderType.setText(getStatusStr());
        if (status == 1) {
            stvOrderType.setTextColor(Color.parseColor("#6393FF"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#ECF2FF"));
        } else if (status == 2) {
            stvOrderType.setTextColor(Color.parseColor("#FF8739"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF4ED"));
        } else if (status == 3) {
            stvOrderType.setTextColor(Color.parseColor("#FF4646"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        } else if (status == 4) {
            stvOrderType.setTextColor(Color.parseColor("#26BD97"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#EEFFF5"));
        } else if (status == 5) {
            stvOrderType.setTextColor(Color.parseColor("#999999"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor((Color.parseColor("#F7F7F7")));
        } else if (status == 6) {
            stvOrderType.setTextColor(Color.parseColor("#FF4646"));
            stvOrderType.getShapeDrawableBuilder().setSolidColor(Color.parseColor("#FFF6F2"));
        }
        // Runs in every branch so the builder's current solid color is applied to the view's
        // background. Without it, setSolidColor alone does not change what is drawn.
        stvOrderType.getShapeDrawableBuilder().intoBackground();
    }

    /**
     * Copies this order into an OrderListBean by serializing it to JSON and parsing that JSON as
     * the other class. Values carry over only where the JSON keys match that class's fields, and
     * each call builds a new object.
     */
    public OrderListBean getListOrder() {
        return GsonHelper.fromJson(GsonHelper.toJson(this), OrderListBean.class);
    }


    /**
     * Restores an order from a Parcel. Every read must match the type and position of the
     * corresponding write in writeToParcel. Adding a field means inserting the write and the read
     * at the same position on both sides, or every value after it is read into the wrong field.
     */
    protected OrderBean(Parcel in) {
        cargoSourceId = in.readInt();
        carrierId = in.readInt();
        waybillNo = in.readString();
        driverEvaluate = in.readInt();
        createTime = in.readString();
        releaseType = in.readInt();
        isInvoice = in.readString();
        isReturnDeposit = in.readInt();
        isDeposit = in.readInt();
        status = in.readInt();
        categoryTitle = in.readString();
        cargoNum = in.readFloat();
        endCargoNum = in.readFloat();
        unitTitle = in.readString();
        matrixingWeight = in.readString();
        plateColor = in.readString();
        driverName = in.readString();
        driverCellphone = in.readString();
        // readParcelable uses ShipAddress's class loader so the nested object can be created. It
        // returns null when a null address was written.
        shipAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        pickUpAddress = in.readParcelable(ShipAddress.class.getClassLoader());
        computeType = in.readInt();
        loadTime = in.readString();
        unloadTime = in.readString();
        axle = in.readString();
        consignee = in.readString();
        truckType = in.readString();
        truckLength = in.readString();
        truckWeight = in.readString();
        driverId = in.readInt();
        title = in.readString();
        cargoImage = in.readString();
        cargoDamage = in.readInt();
        cargoUnitPrice = in.readInt();
        transportUnitPrice = in.readInt();
        packMethod = in.readString();
        freightAmount = in.readInt();
        remark = in.readString();
        priceQuotation = in.readInt();
        calculationCondition = in.readString();
        calculationRule = in.readString();
        depositAmount = in.readInt();
        loaderPayer = in.readInt();
        loadAmount = in.readInt();
        unlocadAmount = in.readInt();
        serviceAmount = in.readInt();
        serviceRate = in.readInt();
        checkCarrierId = in.readString();
        checkCarrierName = in.readString();
        checkResult = in.readString();
        checkResultName = in.readString();
        checkRemark = in.readString();
        // createTypedArrayList rebuilds the route lists with ShipAddress.CREATOR. It returns null
        // when the list was written as null, so the address fallbacks then find no route.
        loadRoutes = in.createTypedArrayList(ShipAddress.CREATOR);
        unloadRoutes = in.createTypedArrayList(ShipAddress.CREATOR);
        loadNumber = in.readInt();
        unloadNumber = in.readInt();
        // The nested lists use their own CREATORs, and their element layout must match
        // LoadBean.writeToParcel and UnLoadBean.writeToParcel.
        load = in.createTypedArrayList(LoadBean.CREATOR);
        unload = in.createTypedArrayList(UnLoadBean.CREATOR);
        payForDriver = in.readInt();
        payForCorporation = in.readString();
        truckSize = in.readString();
        updateTime = in.readString();
        driverPlateNumber = in.readString();
    }

    /**
     * Android requires this static CREATOR to unparcel OrderBean, for example from an Intent
     * extra.
     */
    public static final Creator<OrderBean> CREATOR = new Creator<OrderBean>() {
        @Override
        public OrderBean createFromParcel(Parcel in) {
            return new OrderBean(in);
        }

        @Override
        public OrderBean[] newArray(int size) {
            return new OrderBean[size];
        }
    };

    /**
     * The no-argument constructor lets code or a JSON parser create an empty order whose fields
     * are then filled in.
     */
    public OrderBean() {
    }

    /**
     * Returns 0 because the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes fields in the order the Parcel constructor reads them. unitsEqualTo is not among
     * them.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cargoSourceId);
        dest.writeInt(carrierId);
        dest.writeString(waybillNo);
        dest.writeInt(driverEvaluate);
        dest.writeString(createTime);
        dest.writeInt(releaseType);
        dest.writeString(isInvoice);
        dest.writeInt(isReturnDeposit);
        dest.writeInt(isDeposit);
        dest.writeInt(status);
        dest.writeString(categoryTitle);
        dest.writeFloat(cargoNum);
        dest.writeFloat(endCargoNum);
        dest.writeString(unitTitle);
        dest.writeString(matrixingWeight);
        dest.writeString(plateColor);
        dest.writeString(driverName);
        dest.writeString(driverCellphone);
        // writeParcelable accepts null addresses, which readParcelable then restores as null.
        dest.writeParcelable(shipAddress, flags);
        dest.writeParcelable(pickUpAddress, flags);
        dest.writeInt(computeType);
        dest.writeString(loadTime);
        dest.writeString(unloadTime);
        dest.writeString(axle);
        dest.writeString(consignee);
        dest.writeString(truckType);
        dest.writeString(truckLength);
        dest.writeString(truckWeight);
        dest.writeInt(driverId);
        dest.writeString(title);
        dest.writeString(cargoImage);
        dest.writeInt(cargoDamage);
        dest.writeInt(cargoUnitPrice);
        dest.writeInt(transportUnitPrice);
        dest.writeString(packMethod);
        dest.writeInt(freightAmount);
        dest.writeString(remark);
        dest.writeInt(priceQuotation);
        dest.writeString(calculationCondition);
        dest.writeString(calculationRule);
        dest.writeInt(depositAmount);
        dest.writeInt(loaderPayer);
        dest.writeInt(loadAmount);
        dest.writeInt(unlocadAmount);
        dest.writeInt(serviceAmount);
        dest.writeInt(serviceRate);
        dest.writeString(checkCarrierId);
        dest.writeString(checkCarrierName);
        dest.writeString(checkResult);
        dest.writeString(checkResultName);
        dest.writeString(checkRemark);
        // writeTypedList records a null list distinctly from an empty one, so createTypedArrayList
        // can restore either case.
        dest.writeTypedList(loadRoutes);
        dest.writeTypedList(unloadRoutes);
        dest.writeInt(loadNumber);
        dest.writeInt(unloadNumber);
        dest.writeTypedList(load);
        dest.writeTypedList(unload);
        dest.writeInt(payForDriver);
        dest.writeString(payForCorporation);
        dest.writeString(truckSize);
        dest.writeString(updateTime);
        dest.writeString(driverPlateNumber);
    }

}
