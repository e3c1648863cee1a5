/*
 * Holds one cargo listing for the driver side and turns its raw fields into display text: labels
 * for release type, score, truck requirements, load and unload counts, and the quantity range.
 * Most getters and setters only pass fields through. The derived getters read those fields at call
 * time, except getStartAddress and getEndAddress, which build a city-and-area string once and keep
 * it in listStartAddress or listEndAddress. Because of that cache, the city and area fields need
 * to be set before the first address call; once the cache is filled, later changes to them do not
 * show up in the result.
 */
package com.renlevio.transport.driver.entity;

import android.text.TextUtils;

import com.renlevio.transport.base.utils.StringUtil;

public class CargoListBean {

    /**
     * Cache for getStartAddress. It is filled on the first call that finds it empty and is
     * returned unchanged after that.
     */
    private String listStartAddress;
    /**
     * Same kind of cache for getEndAddress, built from the pick city and area.
     */
    private String listEndAddress;

    /**
     * releaseType 1 gives "整车". Every other value, including the default 0, falls to "零担".
     */
    public String getReleaseTypeStr() {
        String result = 1 == releaseType ? "整车" : "零担";
        return result;
    }

    /**
     * NaN and exactly 0 both show "暂无", so an unrated listing and a zero score look the same.
     * Other values are truncated toward zero, not rounded: 87.9 becomes "87%" and 0.4 becomes
     * "0%".
     */
    public String getStrScore() {
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        }
        return Float.valueOf(score).intValue() + "%";
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so a missing truck size shows "不限" instead
     * of an empty label.
     */
    public String getTruckSizeNotNull() {
        if (TextUtils.isEmpty(truckSize)) {
            return "不限";
        }
        return truckSize;
    }

    /**
     * Same fallback as getTruckSizeNotNull, applied to truckType.
     */
    public String getTruckTypeNotNull() {
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }


    /**
     * Builds the origin label from shipCityName and shipAreaName only while the cache is empty,
     * then returns the cache, so repeated calls reuse the first result.
     */
    public String getStartAddress() {
        if (StringUtil.isEmpty(listStartAddress)) {
            if (!StringUtil.isEmpty(shipCityName)) {
                //城市名超过两个字时去掉末尾的"市"
                if (shipCityName.length() > 2) {
                    // Example: "北京市" has length 3 and ends in "市", so the cache becomes "北京". A
                    // two-character name skips this check and is stored whole, even if it ends in
                    // "市".
                    if ("市".equals(shipCityName.substring(shipCityName.length() - 1))) {
                        listStartAddress = shipCityName.substring(0, shipCityName.length() - 1);
                    } else {
                        listStartAddress = shipCityName;
                    }
                } else {
                    listStartAddress = shipCityName;
                }
            }
            // The area is joined through StringUtil.formatStr with a space separator. The first
            // element is whatever the city step left in the cache, which is the cache's earlier
            // value when shipCityName was empty.
            if (!StringUtil.isEmpty(shipAreaName)) {
                listStartAddress = StringUtil.formatStr(" ", new String[]{listStartAddress, shipAreaName});
            }
        }
        return listStartAddress;
    }

    /**
     * Mirror of getStartAddress for the destination. It reads pickCityName and pickAreaName and
     * caches into listEndAddress.
     */
    public String getEndAddress() {
        if (StringUtil.isEmpty(listEndAddress)) {
            if (!StringUtil.isEmpty(pickCityName)) {
                //城市名超过两个字时去掉末尾的"市"
                if (pickCityName.length() > 2) {
                    if ("市".equals(pickCityName.substring(pickCityName.length() - 1))) {
                        listEndAddress = pickCityName.substring(0, pickCityName.length() - 1);
                    } else {
                        listEndAddress = pickCityName;
                    }
                } else {
                    listEndAddress = pickCityName;
                }
            }
            if (!StringUtil.isEmpty(pickAreaName)) {
                listEndAddress = StringUtil.formatStr(" ", new String[]{listEndAddress, pickAreaName});
            }
        }
        return listEndAddress;
    }

    /**
     * Only loading counts 1 and 2 get specific labels; any other value, such as 0 or 3, gives
     * "多装多卸" whatever unloadNumber is. Within counts 1 and 2, an unload count other than 1 or 2
     * maps to "多卸", so loadingNumber 2 with unloadNumber 5 gives "两装多卸".
     */
    public String getListLoadNum() {
        String string = "";
        if (loadingNumber == 1) {
            if (unloadNumber == 1) {
                string = "一装一卸";
            } else if (unloadNumber == 2) {
                string = "一装两卸";
            } else {
                string = "一装多卸";
            }
        } else if (loadingNumber == 2) {
            if (unloadNumber == 1) {
                string = "两装一卸";
            } else if (unloadNumber == 2) {
                string = "两装两卸";
            } else {
                string = "两装多卸";
            }
        } else {
            string = "多装多卸";
        }
        return string;
    }

    /**
     * Treats 0 as an unset bound. With one side 0, the other is shown alone, and with both 0 the
     * first branch formats 0. Two equal non-zero bounds collapse to one value. Otherwise min and
     * max order the range, so cargoNum 10 and endCargoNum 5 print the 5 value, then "~", then the
     * 10 value, each through StringUtil.getLongFloatString with 2.
     */
    public String getCargoNum() {
        String string = "";
        if (cargoNum == 0) {
            string = StringUtil.getLongFloatString(endCargoNum, 2);
        } else if (endCargoNum == 0) {
            string = StringUtil.getLongFloatString(cargoNum, 2);
        } else if (cargoNum == endCargoNum) {
            string = StringUtil.getLongFloatString(cargoNum, 2);
        } else {
            string = StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2)
                    + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
        }
        return string;
    }

    //地址
    private String shipCityName;
    private String shipAreaName;
    private String pickCityName;
    private String carrierName;
    private String pickProvinceName;
    private String shipProvinceName;
    private String pickAreaName;
    //车辆要求
    private String truckType;
    private String truckSize;
    //货源数量
    private float cargoNum;
    private float endCargoNum;
    //货物的单位
    private String unitTitle;
    //交易的次数
    private int numberDeal;
    //货源评分
    private float score;
    //货主头像
    private String avatar;
    //货主的性别
    private int gender;

    private int needTruckNumber;

    /**
     * Value 1 marks a test listing for isTest(). isRealCargo needs it to be 0.
     */
    private int isTest;
    private String createTime;

    //计价方式
    private int computeType;

    //是否为优选货源
    private int isHighQuality;

    //是否需要议价
    private int priceQuotation;

    private int status;
    //发布时间
    private String  releaseTime;

    private String cellphone;

    private String title;

    //几装几卸
    private int loadingNumber;
    private int unloadNumber;

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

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

    public String getShipCityName() {
        return shipCityName;
    }

    public void setShipCityName(String shipCityName) {
        this.shipCityName = shipCityName;
    }

    public String getShipAreaName() {
        return shipAreaName;
    }

    public void setShipAreaName(String shipAreaName) {
        this.shipAreaName = shipAreaName;
    }

    public String getPickCityName() {
        return pickCityName;
    }

    public void setPickCityName(String pickCityName) {
        this.pickCityName = pickCityName;
    }


    public String getPickProvinceName() {
        return pickProvinceName;
    }

    public void setPickProvinceName(String pickProvinceName) {
        this.pickProvinceName = pickProvinceName;
    }

    public String getShipProvinceName() {
        return shipProvinceName;
    }

    public void setShipProvinceName(String shipProvinceName) {
        this.shipProvinceName = shipProvinceName;
    }

    public String getPickAreaName() {
        return pickAreaName;
    }

    public void setPickAreaName(String pickAreaName) {
        this.pickAreaName = pickAreaName;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }


    /**
     * True only when both isTest and isHighQuality are 0, so a high-quality listing is not counted
     * here even when it is not a test. Example: isTest 0 with isHighQuality 1 gives false.
     */
    public boolean isRealCargo() {
        return isTest == 0 && isHighQuality == 0;
    }

    /**
     * Checks for exactly 1, so a value such as 2 counts neither as a test here nor as real cargo
     * in isRealCargo.
     */
    public boolean isTest() {
        return 1 == isTest;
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

    public int getNumberDeal() {
        return numberDeal;
    }

    public void setNumberDeal(int numberDeal) {
        this.numberDeal = numberDeal;
    }

    public float getScore() {
        return score;
    }

    public void setScore(float score) {
        this.score = score;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    private int id;

    //发货方式 1整车,2零担
    private int releaseType;
    //期望运费
    private int expectFreightAmount;

    //包装要求
    private String packMethod;

    public int getStatusDriver() {
        return statusDriver;
    }

    public void setStatusDriver(int statusDriver) {
        this.statusDriver = statusDriver;
    }

    //司机是否已经抢单
    private int statusDriver;


    private String freightAmountStr;

    public String getFreightAmountStr() {
        return freightAmountStr;
    }

    public void setFreightAmountStr(String freightAmountStr) {
        this.freightAmountStr = freightAmountStr;
    }

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    private String lastUpdateTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public int getExpectFreightAmount() {
        return expectFreightAmount;
    }

    public void setExpectFreightAmount(int expectFreightAmount) {
        this.expectFreightAmount = expectFreightAmount;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }


    public int getComputeType() {
        return computeType;
    }

    public void setComputeType(int computeType) {
        this.computeType = computeType;
    }

    public int getIsHighQuality() {
        return isHighQuality;
    }

    public void setIsHighQuality(int isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }


    public int getNeedTruckNumber() {
        return needTruckNumber;
    }

    public void setNeedTruckNumber(int needTruckNumber) {
        this.needTruckNumber = needTruckNumber;
    }
}
