/*
 * Holds one cargo listing from a driver's browsing record and turns its raw fields into text for a
 * list row. Most members are plain accessors. The derived getters map codes to labels: release
 * type, truck type, the shipper's score, the count of loading and unloading stops, and short start
 * and end places. getStartAddress and getEndAddress build their text once and keep it in
 * listStartAddress and listEndAddress, so the address lists should be set before the first call.
 * getCargoBean hands the same data on as a CargoListBean.
 */
package com.renlevio.transport.driver.entity;

import android.text.TextUtils;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.GsonHelper;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;

/**
 *
 * 货源
 *
 */
public class BrowserRecordBean {

    /**
     * Any value other than 1, including the default 0, is labelled as less-than-truckload by
     * getReleaseTypeStr.
     */
    private int releaseType; //1整车 其他零担
    private String computeType;//计算规则
    private float freightAmount; //运费费用总计
    private float expectFreightAmount;//期望运费
    private int priceQuotation;//报价方式
    private int isDeposit; //是否有押金
    private int id;//货源id
    private int carrierId;//发布人id
    private String authState;//认证状态
    private String avatar;//头像
    private String carrierName;//发布人名称
    private List<ShipAddress> shipAddress;//装货地址
    private List<ShipAddress> pickUpAddress;//卸货地址
    private String truckType;//车类型
    private String truckSize;//车尺寸
    private String title;//货物标题或描述
    private int cargoNum;//货物数量
    private int endCargoNum;//成交车辆数

    private int needTruckNumber;//可发车数
    private String unitTitle;//货物单位
    private String releaseTime;//发货时间
    private int dealCount; //历史成交量
    /**
     * Read by getStrScore as a percentage, so a value like 87.9 is expected rather than a 0 to 1
     * fraction.
     */
    private float score;//货主履约率
    private String updateTime;//货源发布时间
    private int status;//货源状态
    private String goodsPrice;//货物估价,
    private String packMethod;//包装方式,
    private int statusDriver;//司机端货源状态
    /**
     * Only the value 1 counts as test cargo in isTest, while isRealCargo needs exactly 0 here.
     */
    private int isTest;//测试货;1是
    private int isHighQuality;//优质货源
    private String createTime;//发布时间;
    private String unitsEqualTo;//对应单车装货量
    private float cargoUnitPrice;//货物单价,
    private String freightAmountStr;//运费展示文本
    private int gender;//货主性别
    /**
     * Together with unloadNum this picks the stop label in getListLoadNum; values are compared to
     * 1 and 2 only.
     */
    private int loadingNum;//多装多卸装货地数
    private int unloadNum;//多装多卸卸货地数
    /**
     * Cache for getStartAddress: once it is non-empty, the first loading address is no longer
     * read.
     */
    private String listStartAddress;//列表显示的装货地
    /**
     * Cache for getEndAddress, filled from the last unloading address on first use.
     */
    private String listEndAddress;//列表显示的卸货地



    /**
     * Builds a new CargoListBean on each call by writing this object to JSON and reading it back
     * with GsonHelper, so the result is a separate object from this one.
     */
    public CargoListBean getCargoBean(){
        return GsonHelper.fromJson(GsonHelper.toJson(this), CargoListBean.class);
    }

    /**
     * The contact phone comes from the first loading address. An empty string, not null, is
     * returned when StringUtil.isListValidate rejects the list.
     */
    public String getCellphone() {
        if (StringUtil.isListValidate(shipAddress)) {
            return shipAddress.get(0).getPersonCellphone();
        }
        return "";
    }

    /**
     * 是否是测试货
     */
    public boolean isTest() {
        return 1 == isTest;
    }

    public boolean isRealCargo() {
        // Both flags must be 0, so a listing with isTest 0 and isHighQuality 1 returns false.
        return isTest == 0 && isHighQuality == 0;
    }

    public String getReleaseTypeStr() {
        return 1 == releaseType ? "整车" : "零担";
    }

    /**
     * 车型
     */
    public String getTruckTypeNotNull() {
        // A null or empty truck type shows as "不限" so the row never shows a blank.
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }

    public String getStrScore() {
        // NaN is checked before zero, and both show "暂无". Other values are cut toward zero, not
        // rounded, so 87.9 gives "87%" and 99.99 gives "99%".
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        } else {
            return Float.valueOf(score).intValue() + "%";
        }
    }



    public String getListLoadNum() {
        // Example: loadingNum 1 with unloadNum 5 falls to the last inner branch and gives "一装多卸".
        // A loadingNum of 0 or 3 and above gives "多装多卸" whatever unloadNum is, so a bean with
        // default zeros also shows that label.
        if (loadingNum == 1) {
            if (unloadNum == 1) {
                return "一装一卸";
            } else if (unloadNum == 2) {
                return "一装两卸";
            } else {
                return "一装多卸";
            }
        } else if (loadingNum == 2) {
            if (unloadNum == 1) {
                return "两装一卸";
            } else if (unloadNum == 2) {
                return "两装两卸";
            } else {
                return "两装多卸";
            }
        } else {
            return "多装多卸";
        }
    }

    /**
     * Unlike the address texts, this display string is never derived here; it holds whatever the
     * caller sets.
     */
    public void setFreightAmountStr(String freightAmountStr){
        this.freightAmountStr = freightAmountStr;
    }

    public String getFreightAmountStr() {
        return freightAmountStr;
    }

    public String getStartAddress() {
        // The address is built only while the cache is empty, so a value set from JSON wins over
        // the one computed from shipAddress.
        if (StringUtil.isEmpty(listStartAddress)) {
            if (StringUtil.isListValidate(shipAddress)) {
                ShipAddress shipAddress1 = shipAddress.get(0);
                String city = shipAddress1.getCityName();
                String district = shipAddress1.getAreaName();
                if (!StringUtil.isEmpty(city)) {
                    // The trailing "市" is dropped only from names longer than two characters.
                    // "广州市" becomes "广州", but a two-character name ending in "市" stays whole so it
                    // is not cut to one character.
                    if (city.length() > 2 && "市".equals(city.substring(city.length() - 1))) {
                        listStartAddress = city.substring(0, city.length() - 1);
                    } else {
                        listStartAddress = city;
                    }
                }
                if (!StringUtil.isEmpty(district)) {
                    // The district is joined after the city through StringUtil.formatStr with " "
                    // as the first argument, giving, for example, "广州 天河区" for city "广州市" and
                    // district "天河区".
                    listStartAddress = StringUtil.formatStr(" ", new String[]{listStartAddress, district});
                }
            }
        }
        // This is null when the cache was empty and shipAddress gave nothing to build from. In
        // that case the next call tries again.
        return listStartAddress;
    }

    public String getEndAddress() {
        if (StringUtil.isEmpty(listEndAddress)) {
            if (StringUtil.isListValidate(pickUpAddress)) {
                // The last unloading address is used, while getStartAddress uses the first loading
                // address, so a multi-stop route shows its first pickup and its final drop.
                ShipAddress shipAddress1 = pickUpAddress.get(pickUpAddress.size() - 1);
                String city = shipAddress1.getCityName();
                String district = shipAddress1.getAreaName();
                if (!StringUtil.isEmpty(city)) {
                    if (city.length() > 2 && "市".equals(city.substring(city.length() - 1))) {
                        listEndAddress = city.substring(0, city.length() - 1);
                    } else {
                        listEndAddress = city;
                    }
                }
                if (!StringUtil.isEmpty(district)) {
                    listEndAddress = StringUtil.formatStr(" ", new String[]{listEndAddress, district});
                }
            }
        }
        // The result stays cached like the start address, so later changes to pickUpAddress do not
        // change it.
        return listEndAddress;
    }

    public int getReleaseType() {
        return releaseType;
    }

    public void setReleaseType(int releaseType) {
        this.releaseType = releaseType;
    }

    public String getComputeType() {
        return computeType;
    }

    public void setComputeType(String computeType) {
        this.computeType = computeType;
    }

    public float getFreightAmount() {
        return freightAmount;
    }

    public void setFreightAmount(float freightAmount) {
        this.freightAmount = freightAmount;
    }

    public float getExpectFreightAmount() {
        return expectFreightAmount;
    }

    public void setExpectFreightAmount(float expectFreightAmount) {
        this.expectFreightAmount = expectFreightAmount;
    }

    public int getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(int priceQuotation) {
        this.priceQuotation = priceQuotation;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCarrierId() {
        return carrierId;
    }

    public void setCarrierId(int carrierId) {
        this.carrierId = carrierId;
    }

    public String getAuthState() {
        return authState;
    }

    public void setAuthState(String authState) {
        this.authState = authState;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCarrierName() {
        return carrierName;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public List<ShipAddress> getShipAddress() {
        return shipAddress;
    }

    /**
     * This does not clear listStartAddress, so a start text already built keeps showing the old
     * first address.
     */
    public void setShipAddress(List<ShipAddress> shipAddress) {
        this.shipAddress = shipAddress;
    }

    public List<ShipAddress> getPickUpAddress() {
        return pickUpAddress;
    }

    /**
     * This does not clear listEndAddress, so setting a new list after getEndAddress has run leaves
     * the old end text in place.
     */
    public void setPickUpAddress(List<ShipAddress> pickUpAddress) {
        this.pickUpAddress = pickUpAddress;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getCargoNum() {
        return cargoNum;
    }

    public void setCargoNum(int cargoNum) {
        this.cargoNum = cargoNum;
    }

    public int getEndCargoNum() {
        return endCargoNum;
    }

    public void setEndCargoNum(int endCargoNum) {
        this.endCargoNum = endCargoNum;
    }

    public String getUnitTitle() {
        return unitTitle;
    }

    public void setUnitTitle(String unitTitle) {
        this.unitTitle = unitTitle;
    }

    public String getReleaseTime() {
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public float getScore() {
        return score;
    }

    /**
     * Passing NaN or 0 makes getStrScore show "暂无" instead of a percentage.
     */
    public void setScore(float score) {
        this.score = score;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getGoodsPrice() {
        return goodsPrice;
    }

    public void setGoodsPrice(String goodsPrice) {
        this.goodsPrice = goodsPrice;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public int getStatusDriver() {
        return statusDriver;
    }

    public void setStatusDriver(int statusDriver) {
        this.statusDriver = statusDriver;
    }

    public int getIsTest() {
        return isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public int getIsHighQuality() {
        return isHighQuality;
    }

    public void setIsHighQuality(int isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public float getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(float cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getNeedTruckNumber() {
        return needTruckNumber;
    }

    public void setNeedTruckNumber(int needTruckNumber) {
        this.needTruckNumber = needTruckNumber;
    }

    public int getLoadingNum() {
        return loadingNum;
    }

    /**
     * getListLoadNum reads this field on each call, so the stop label follows the new value at
     * once.
     */
    public void setLoadingNum(int loadingNum) {
        this.loadingNum = loadingNum;
    }

    public int getUnloadNum() {
        return unloadNum;
    }

    /**
     * Any value other than 1 or 2 is treated as several unloading stops by getListLoadNum.
     */
    public void setUnloadNum(int unloadNum) {
        this.unloadNum = unloadNum;
    }
}
