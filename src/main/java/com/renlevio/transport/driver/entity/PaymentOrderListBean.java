/*
 * Holds one payment-order row, mostly mapped fields with getters and setters, plus helpers that
 * turn raw numbers into Chinese display strings. getFormatFreightMoney picks a price and unit from
 * priceQuotation, cargoUnitPrice, freightAmount and the two cargo quantities. getLoadNum labels
 * the route from the sizes of shipAddress and pickUpAddress. getCargoNum renders a quantity or a
 * quantity range, and getStrScore renders the credit score. getFormatFreightMoney also writes a
 * default into unitsEqualTo, so getUnitsEqualTo can change after it runs.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

public class PaymentOrderListBean {


    private String settleAccountsOn;//境内承运人支付单ID
    private int status;//0:待付款,1:已付款 支付状态 2:已开票
    private String settCreateTime;//境内承运人支付单创建时间
    private int id;//货物单ID
    private int cargoSourceId;//运单ID
    private String releaseType;//发布类型
    private int priceQuotation;//报价方式 1一口价，2议价
    /**
     * shipAddress and pickUpAddress are only counted in this class, through getLoadNum; their
     * entries are never read here.
     */
    private List<ShipAddress> shipAddress;
    private List<ShipAddress> pickUpAddress;
    private String truckDo;
    private String userDo;
    private String waybillOn;
    private String waybillCreateTime;
    private int carrierId;
    private String carrierName;
    private String carrierAvatar;
    private String carrierPhone;
    private int carrierGender;
    private int dealCount;
    private int score;//信用评分

    private String consignee;
    private int payerId;
    private String title;
    private String unitTitle;
    private String packMethod;
    /**
     * Read as hundredths, since getFormatFreightMoney divides it by 100 before formatting. For
     * fixed-price orders a nonzero value takes precedence over freightAmount.
     */
    private long cargoUnitPrice;
    /**
     * cargoNum and endCargoNum are two ends of a quantity. Either may be 0 to mean absent, and
     * getCargoNum and getFormatFreightMoney both treat them that way.
     */
    private int cargoNum;
    private int endCargoNum;
    private String remark;
    /**
     * Also in hundredths: every branch of getFormatFreightMoney that uses it divides by 100.
     */
    private int freightAmount;
    private int depositAmount;
    private String loaderPayer;// 装定金 卸尾款
    private String loadAmount;
    private String unlocadAmount;
    private String paymentDriver;//货主支付数据(元）
    private String paymentCarrier;//支付给承运人费用 （元）
    private String paymentPlatformStatus;//平台支付状态
    private String paymentPlatformTime;//平台支付回执时间
    private String paymentPlatformReceipt;//平台支付回执地址
    private String paymentCarrierStatus;//承运人支付状态 0:待付款,1:已付款 支付状态 2:已开票
    private String paymentCarrierTime;//承运人支付回执时间
    private String paymentCarrierReceipt;//承运人支付回执地址
    /**
     * getFormatFreightMoney can overwrite this with "趟" when it is empty on a fixed-price order.
     */
    private String unitsEqualTo;//单位（等于xx）
    private int isReturnDeposit; //是否有违约金退回
    private String mainStatus;

    /**
     * Counts shipAddress entries for getLoadNum. When StringUtil.isListValidate rejects the list,
     * the count falls back to 1, so a missing list reads as one address rather than zero.
     */
    private int getListStartAddressCount() {
        if (StringUtil.isListValidate(shipAddress)) {
            return shipAddress.size();
        } else {
            return 1;
        }
    }

    /**
     * Same fallback for pickUpAddress: a list rejected by StringUtil.isListValidate counts as 1.
     */
    private int getListPickUpAddressCount() {
        if (StringUtil.isListValidate(pickUpAddress)) {
            return pickUpAddress.size();
        } else {
            return 1;
        }
    }

    /**
     * Returns a two-element array in which s[0] is the price text and s[1] its unit label.
     * priceQuotation 1 takes the unit-price path; any other value, 2 included, shows the whole
     * freightAmount per trip through StringUtil.formatMoney.
     */
    public String[] getFormatFreightMoney() {
        String[] s = new String[2];
        if (1 == priceQuotation) {
            // This assigns the field itself, not a local, so the default sticks for later calls
            // and for getUnitsEqualTo.
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            if (cargoUnitPrice != 0)//物流单价
            {
                // Dividing by 100f gives a float, e.g. 12550 becomes 125.5, before it is formatted
                // with 2 as the digit argument.
                s[0] = StringUtil.getLongFloatString(cargoUnitPrice / 100f, 2);

                s[1] = "元/" + unitsEqualTo;
            } else {
                // With no unit price, one is derived from the total: the average quantity when
                // both ends are set, otherwise whichever end is set. E.g. cargoNum 10 and
                // endCargoNum 30 give 20, and freightAmount 400000 then yields 400000 / 20 / 100 =
                // 200.
                float cargoNumSum = cargoNum + endCargoNum;
                if (cargoNum != 0 && endCargoNum != 0) {
                    cargoNumSum = cargoNumSum / 2;
                }
                // With both quantities 0 the division below would be by zero; falling back to 1
                // shows the whole freight as the unit price.
                if (cargoNumSum == 0) {
                    cargoNumSum = 1;
                }

                // cargoNumSum is a float, so this division is floating point and does not
                // truncate.
                s[0] = StringUtil.getLongFloatString(freightAmount / cargoNumSum / 100, 2);
                s[1] = "元/" + unitsEqualTo;
            }
        } else {
            s[0] = StringUtil.formatMoney(freightAmount / 100f);
            s[1] = "元/趟";
        }
        return s;
    }

    /**
     * Shows "暂无" for a score of 0, otherwise the whole number with a percent sign, e.g. 87 gives
     * "87%".
     */
    public String getStrScore() {
        return Float.isNaN(score) || score == 0 ? "暂无" : Float.valueOf(score).intValue() + "%";
    }

    /**
     * The shipAddress count chooses the 装 part and the pickUpAddress count chooses the 卸 part for
     * counts of 1, 2 or more. Three or more shipAddress entries give "多装多卸" whatever the other
     * count is. With both lists null the fallback of 1 gives "一装一卸".
     */
    public String getLoadNum() {
        String loadnum = "";
        if (getListStartAddressCount() == 1) {
            {
                if (getListPickUpAddressCount() == 1) {
                    loadnum = ("一装一卸");
                } else if (getListPickUpAddressCount() == 2) {
                    loadnum = ("一装两卸");
                } else {
                    loadnum = ("一装多卸");
                }
            }
        } else if (getListStartAddressCount() == 2) {
            {
                if (getListPickUpAddressCount() == 1) {
                    loadnum = ("两装一卸");
                } else if (getListPickUpAddressCount() == 2) {
                    loadnum = ("两装两卸");
                } else {
                    loadnum = ("两装多卸");
                }
            }
        } else {
            loadnum = ("多装多卸");
        }
        return loadnum;
    }

    /**
     * Returns the nonzero end when the other end is 0, a single value when both are equal, and
     * otherwise the lower and higher values joined with "~", e.g. 30 and 10 give the formatted 10,
     * then "~", then 30. When both are 0 the first branch formats endCargoNum, that is 0.
     */
    public String getCargoNum() {
        if (cargoNum == 0) {
            return StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            return StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            if (cargoNum == endCargoNum) {
                return StringUtil.getLongFloatString(cargoNum, 2);
            } else {
                return StringUtil.getLongFloatString(java.lang.Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(java.lang.Math.max(cargoNum, endCargoNum), 2);
            }
        }
    }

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

    public String getSettleAccountsOn() {
        return settleAccountsOn;
    }

    public void setSettleAccountsOn(String settleAccountsOn) {
        this.settleAccountsOn = settleAccountsOn;
    }

    public String getSettCreateTime() {
        return settCreateTime;
    }

    public void setSettCreateTime(String settCreateTime) {
        this.settCreateTime = settCreateTime;
    }

    public String getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    /**
     * Selects the branch in getFormatFreightMoney; only 1 uses unit pricing.
     */
    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    /**
     * Returns the field's own list, and its size feeds getLoadNum.
     */
    public List<ShipAddress> getShipAddress() {
        return shipAddress;
    }

    public void setShipAddress(List<ShipAddress> shipAddress) {
        this.shipAddress = shipAddress;
    }

    public List<ShipAddress> getPickUpAddress() {
        return pickUpAddress;
    }

    public void setPickUpAddress(List<ShipAddress> pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
    }

    public String getTruckDo() {
        return truckDo;
    }

    public void setTruckDo(String truckDo) {
        this.truckDo = truckDo;
    }

    public String getUserDo() {
        return userDo;
    }

    public void setUserDo(String userDo) {
        this.userDo = userDo;
    }

    public String getWaybillOn() {
        return waybillOn;
    }

    public void setWaybillOn(String waybillOn) {
        this.waybillOn = waybillOn;
    }

    public String getWaybillCreateTime() {
        return waybillCreateTime;
    }

    public void setWaybillCreateTime(String waybillCreateTime) {
        this.waybillCreateTime = waybillCreateTime;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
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

    public String getCarrierPhone() {
        return carrierPhone;
    }

    public void setCarrierPhone(String carrierPhone) {
        this.carrierPhone = carrierPhone;
    }

    public int getCarrierGender() {
        return carrierGender;
    }

    public void setCarrierGender(int carrierGender) {
        this.carrierGender = carrierGender;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public int getPayerId() {
        return payerId;
    }

    public void setPayerId(int payerId) {
        this.payerId = payerId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public long getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(long cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    /**
     * No int getter pairs with this setter; getCargoNum returns the formatted String instead.
     */
    public void setCargoNum(int cargoNum) {
        this.cargoNum = cargoNum;
    }

    public int getEndCargoNum() {
        return endCargoNum;
    }

    public void setEndCargoNum(int endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public int getDepositAmount() {
        return depositAmount;
    }

    public void setDepositAmount(int depositAmount) {
        this.depositAmount = depositAmount;
    }

    public String getLoaderPayer() {
        return loaderPayer;
    }

    public void setLoaderPayer(String loaderPayer) {
        this.loaderPayer = loaderPayer;
    }

    public String getLoadAmount() {
        return loadAmount;
    }

    public void setLoadAmount(String loadAmount) {
        this.loadAmount = loadAmount;
    }

    public String getUnlocadAmount() {
        return unlocadAmount;
    }

    public void setUnlocadAmount(String unlocadAmount) {
        this.unlocadAmount = unlocadAmount;
    }

    public String getPaymentDriver() {
        return paymentDriver;
    }

    public void setPaymentDriver(String paymentDriver) {
        this.paymentDriver = paymentDriver;
    }

    public String getPaymentCarrier() {
        return paymentCarrier;
    }

    public void setPaymentCarrier(String paymentCarrier) {
        this.paymentCarrier = paymentCarrier;
    }

    /**
     * status is an int while paymentCarrierStatus holds the same 0/1/2 codes as a String, so
     * comparisons between the two need a conversion.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getPaymentPlatformStatus() {
        return paymentPlatformStatus;
    }

    public void setPaymentPlatformStatus(String paymentPlatformStatus) {
        this.paymentPlatformStatus = paymentPlatformStatus;
    }

    public String getPaymentPlatformTime() {
        return paymentPlatformTime;
    }

    public void setPaymentPlatformTime(String paymentPlatformTime) {
        this.paymentPlatformTime = paymentPlatformTime;
    }

    public String getPaymentPlatformReceipt() {
        return paymentPlatformReceipt;
    }

    public void setPaymentPlatformReceipt(String paymentPlatformReceipt) {
        this.paymentPlatformReceipt = paymentPlatformReceipt;
    }

    public String getPaymentCarrierStatus() {
        return paymentCarrierStatus;
    }

    public void setPaymentCarrierStatus(String paymentCarrierStatus) {
        this.paymentCarrierStatus = paymentCarrierStatus;
    }

    public String getPaymentCarrierTime() {
        return paymentCarrierTime;
    }

    public void setPaymentCarrierTime(String paymentCarrierTime) {
        this.paymentCarrierTime = paymentCarrierTime;
    }

    public String getPaymentCarrierReceipt() {
        return paymentCarrierReceipt;
    }

    public void setPaymentCarrierReceipt(String paymentCarrierReceipt) {
        this.paymentCarrierReceipt = paymentCarrierReceipt;
    }

    /**
     * May return "趟" written by getFormatFreightMoney even if this was set empty.
     */
    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public String getMainStatus() {
        return mainStatus;
    }

    public void setMainStatus(String mainStatus) {
        this.mainStatus = mainStatus;
    }
}
