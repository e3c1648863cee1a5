/*
 * Models one cargo listing: its shipper, route addresses, truck needs, quantities and prices, with
 * Android Parcelable support so a whole listing can be handed between components. writeToParcel
 * and the Parcel constructor move the fields as one fixed sequence, so the two must always list
 * them in the same order. The display getters turn cent amounts, quantity ranges and address
 * counts into the strings the screens show. Two of them cache the text they build in fields and
 * may set unitsEqualTo to the trip unit as they go, so calling them changes later getter results.
 * Two listings are equal when their ids match.
 */
package com.renlevio.transport.driver.entity;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.renlevio.transport.base.bean.ShipAddress;
import com.renlevio.transport.base.utils.SpUtils;
import com.renlevio.transport.base.utils.StringUtil;

import java.util.List;
import java.util.Objects;

public class CargoBean implements Parcelable {
    /**
     * Only the value "1" is told apart by getReleaseTypeStr; null or any other value gets the
     * second label.
     */
    private String releaseType;

    private String updateTime;
    private String computeType;
    /**
     * Held in hundredths of the currency unit: the list formatting divides it by 100 before
     * display.
     */
    private int freightAmount;
    private int id;
    private int isTest;
    private int authState;
    private String avatar;
    private int gender;
    private int carrierId;
    private String carrierName;
    private String userName;
    private List<ShipAddress> shipAddress;//装货地址
    private List<ShipAddress> pickUpAddress;
    private String truckType;
    private String truckSize;
    private String title;
    /**
     * Together with endCargoNum this is either one quantity or a range; 0 on either side means
     * that end is not set.
     */
    private float cargoNum;
    private float endCargoNum;
    private String unitTitle;
    private String releaseTime;
    private String lon;
    private String lat;
    private String cargoSourceNo;
    /**
     * Used only by the detail price text, where it is divided by the average quantity and then by
     * 100.
     */
    private int cargoMoney;
    /**
     * "1" turns on the freight price text in both format getters; "2" together with status 3 is
     * what isSeft checks.
     */
    private String priceQuotation;
    private int depositAmount;
    private String loaderPayer;
    private int serviceAmount;
    private int payment;
    private int isDeposit;
    private int isReturnDeposit;
    private String remark;
    private String carrierCargoId;
    private String speModels;
    /**
     * The format getters write the trip unit here when it is empty, so getUnitsEqualTo can change
     * after they run.
     */
    private String unitsEqualTo;
    private int cargoUnitPrice;//单价，单位分
    private String packMethod;
    private int dealCount;
    /**
     * NaN is handled as "no score" by the three score getters rather than shown as a number.
     */
    private float score;
    private int status;
    private int statusDriver;
    private String createTime;
    private String personCellphone;
    private String cellphone;
    private String underwayBargainingId;
    private String realName;
    /**
     * Cache shared by getFormatFreightMoneyForList and getFormatFreightMoneyForDetail: whichever
     * fills it first fixes the text both return afterwards.
     */
    private String formatFreightMone;
    private String distance;
    private long expectFreightAmount;//意向价格，单位分，需要除100显示
    private float unitDistance;//距离
    private String unitDistanceUnit;
    private String truckTypeCode;
    private String truckSizeCode;
    /**
     * 1 means followed and any other value means not followed; it is not written to the parcel, so
     * an unparcelled copy always reports not followed.
     */
    private int followStatus;
    public long getExpectFreightAmount() {
        return expectFreightAmount;
    }

    public void setExpectFreightAmount(long expectFreightAmount) {
        this.expectFreightAmount = expectFreightAmount;
    }

    public boolean isFollowed() {
        return followStatus == 1;
    }

    public void setFollow(boolean bol){
        followStatus = bol?1:0;
    }
    public String getTruckTypeCode() {
        return truckTypeCode;
    }

    public void setTruckTypeCode(String truckTypeCode) {
        this.truckTypeCode = truckTypeCode;
    }

    public String getTruckSizeCode() {
        return truckSizeCode;
    }

    public void setTruckSizeCode(String truckSizeCode) {
        this.truckSizeCode = truckSizeCode;
    }

    /**
     * Cache filled by getFormatExpectFreightAmount; not parcelled, so it is rebuilt after
     * unparcelling.
     */
    private String formatExpectFreightAmount;
    private int isHighQuality;//是否是优质车源 1是 0否
    /**
     * Boxed so that "absent" (null) stays distinct from 0; the parcel carries a presence byte
     * ahead of it.
     */
    private Integer subscribeRoute;// 1：路线

    private int needTruckNumber;//需要车辆的数量

    public CargoBean() {
    }

    /**
     * Parcel values carry no names, so each read must match writeToParcel in kind and position;
     * moving or dropping one shifts every later field. updateTime, for example, is read after
     * cellphone because that is where the writer puts it, not where it is declared.
     */
    protected CargoBean(Parcel in) {
        releaseType = in.readString();
        computeType = in.readString();
        freightAmount = in.readInt();
        id = in.readInt();
        isTest = in.readInt();
        authState = in.readInt();
        avatar = in.readString();
        gender = in.readInt();
        carrierId = in.readInt();
        carrierName = in.readString();
        userName = in.readString();
        // writeTypedList writes a negative length for a null list, and createTypedArrayList turns
        // that back into null, so a missing address list stays null after the round trip.
        shipAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        pickUpAddress = in.createTypedArrayList(ShipAddress.CREATOR);
        truckType = in.readString();
        truckSize = in.readString();
        title = in.readString();
        cargoNum = in.readFloat();
        endCargoNum = in.readFloat();
        unitTitle = in.readString();
        releaseTime = in.readString();
        lon = in.readString();
        lat = in.readString();
        cargoSourceNo = in.readString();
        cargoMoney = in.readInt();
        priceQuotation = in.readString();
        depositAmount = in.readInt();
        loaderPayer = in.readString();
        serviceAmount = in.readInt();
        payment = in.readInt();
        isDeposit = in.readInt();
        isReturnDeposit = in.readInt();
        remark = in.readString();
        carrierCargoId = in.readString();
        speModels = in.readString();
        unitsEqualTo = in.readString();
        cargoUnitPrice = in.readInt();
        packMethod = in.readString();
        dealCount = in.readInt();
        score = in.readFloat();
        status = in.readInt();
        statusDriver = in.readInt();
        createTime = in.readString();
        personCellphone = in.readString();
        cellphone = in.readString();
        updateTime = in.readString();
        underwayBargainingId = in.readString();
        realName = in.readString();
        formatFreightMone = in.readString();
        distance = in.readString();
        // The flag byte written before subscribeRoute: 0 means null and no int follows, any other
        // value means an int follows.
        byte tmpSubscribeRoute = in.readByte();
        subscribeRoute = tmpSubscribeRoute == 0 ? null : in.readInt();
        isHighQuality = in.readInt();
        expectFreightAmount = in.readLong();
        unitDistance = in.readFloat();
        unitDistanceUnit = in.readString();
        needTruckNumber = in.readInt();
        truckSizeCode = in.readString();
        truckTypeCode = in.readString();
    }

    /**
     * Writes every field except followStatus and formatExpectFreightAmount; a field added here
     * must also be read at the same position in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(releaseType);
        dest.writeString(computeType);
        dest.writeInt(freightAmount);
        dest.writeInt(id);
        dest.writeInt(isTest);
        dest.writeInt(authState);
        dest.writeString(avatar);
        dest.writeInt(gender);
        dest.writeInt(carrierId);
        dest.writeString(carrierName);
        dest.writeString(userName);
        dest.writeTypedList(shipAddress);
        dest.writeTypedList(pickUpAddress);
        dest.writeString(truckType);
        dest.writeString(truckSize);
        dest.writeString(title);
        dest.writeFloat(cargoNum);
        dest.writeFloat(endCargoNum);
        dest.writeString(unitTitle);
        dest.writeString(releaseTime);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(cargoSourceNo);
        dest.writeInt(cargoMoney);
        dest.writeString(priceQuotation);
        dest.writeInt(depositAmount);
        dest.writeString(loaderPayer);
        dest.writeInt(serviceAmount);
        dest.writeInt(payment);
        dest.writeInt(isDeposit);
        dest.writeInt(isReturnDeposit);
        dest.writeString(remark);
        dest.writeString(carrierCargoId);
        dest.writeString(speModels);
        dest.writeString(unitsEqualTo);
        dest.writeInt(cargoUnitPrice);
        dest.writeString(packMethod);
        dest.writeInt(dealCount);
        dest.writeFloat(score);
        dest.writeInt(status);
        dest.writeInt(statusDriver);
        dest.writeString(createTime);
        dest.writeString(personCellphone);
        dest.writeString(cellphone);
        dest.writeString(updateTime);
        dest.writeString(underwayBargainingId);
        dest.writeString(realName);
        dest.writeString(formatFreightMone);
        dest.writeString(distance);
        // The presence byte lets a null Integer cross the parcel, since writeInt cannot take null.
        if (subscribeRoute == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(subscribeRoute);
        }
        dest.writeInt(isHighQuality);
        dest.writeLong(expectFreightAmount);
        dest.writeFloat(unitDistance);
        dest.writeString(unitDistanceUnit);
        dest.writeInt(needTruckNumber);
        dest.writeString(truckSizeCode);
        dest.writeString(truckTypeCode);
    }

    /**
     * 0 tells Android the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcel machinery uses this to rebuild single listings and arrays of them on the
     * receiving side.
     */
    public static final Creator<CargoBean> CREATOR = new Creator<CargoBean>() {
        @Override
        public CargoBean createFromParcel(Parcel in) {
            return new CargoBean(in);
        }

        @Override
        public CargoBean[] newArray(int size) {
            return new CargoBean[size];
        }
    };

    //按趟时用运费，否则优先用单价cargoUnitPrice，没有单价时按运费与货物数量计算
    public String getFormatFreightMoneyForList() {
        // Work is done only when the cache is empty and priceQuotation is "1"; otherwise the
        // cached value, which may be null or empty, is returned as it is.
        if (StringUtil.isEmpty(formatFreightMone) && "1".equals(priceQuotation)) {
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            // Trip pricing shows the total freight per trip: freightAmount 50000 gives 500 per
            // trip, formatted by StringUtil.formatMoney.
            if ("趟".equals(unitsEqualTo)) {
                formatFreightMone = StringUtil.formatMoney(freightAmount / 100.0f) + "元/" + unitsEqualTo;
            } else {
                // With no unit price the freight is spread over cargoNum; a zero quantity falls
                // back to the whole freight so the division never uses 0.
                if (cargoUnitPrice == 0) {
                    if (cargoNum == 0) {
                        formatFreightMone = StringUtil.formatMoney(freightAmount / 100.0f) + "元/" + unitsEqualTo;
                    } else {
                        // Example: freightAmount 50000 and cargoNum 20 give 2500, then 25 per unit
                        // after dividing by 100; endCargoNum plays no part here.
                        formatFreightMone = StringUtil.formatMoney((freightAmount / cargoNum) / 100.0f) + "元/" + unitsEqualTo;
                    }
                } else {
                    formatFreightMone = StringUtil.formatMoney(cargoUnitPrice / 100.0f) + "元/" + unitsEqualTo;
                }
            }

        }
        return formatFreightMone;
    }

    /**
     * Always builds from expectFreightAmount, with no priceQuotation check, and caches the text:
     * 123456 becomes 1234.56 per unit, and an empty unit becomes the trip unit first.
     */
    public String getFormatExpectFreightAmount() {
        if (StringUtil.isEmpty(formatExpectFreightAmount)) {
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }
            formatExpectFreightAmount = StringUtil.formatMoney(expectFreightAmount / 100.0f) + "元/" + unitsEqualTo;

        }
        return formatExpectFreightAmount;
    }

    /**
     * Unlike the list version this takes cargoMoney, not freightAmount, uses
     * StringUtil.getLongFloatString with 2 places and ignores whether the unit is the trip.
     */
    public String getFormatFreightMoneyForDetail() {
        if (StringUtil.isEmpty(formatFreightMone) && "1".equals(priceQuotation)) {
            if (StringUtil.isEmpty(unitsEqualTo)) {
                unitsEqualTo = "趟";
            }

            // A stored unit price in cents wins: cargoUnitPrice 1250 shows 12.5 per unit.
            if (cargoUnitPrice != 0) {
                formatFreightMone = StringUtil.getLongFloatString(cargoUnitPrice / 100.0f, 2) + "元/" + unitsEqualTo;
            } else {
                //如果一个货源的货数不是一个数字，而是一个范围，这个时候也是要用平均值处理
                float avarageCargoNum = cargoNum + endCargoNum;//如果是单个数字，endcargonum值为0，否则，为cargonum + endcargum;
                // Only a real range (both ends non-zero) is halved: 10 and 30 give 20, while 10
                // and 0 stay 10.
                if (cargoNum != 0 && endCargoNum != 0) {
                    avarageCargoNum = avarageCargoNum / 2;
                }
                // No quantity at all uses a divisor of 1, so the whole cargoMoney is shown instead
                // of dividing by zero.
                if (avarageCargoNum == 0) {
                    avarageCargoNum = 1;
                }
                // Example: cargoMoney 10000 over an average of 20 gives 500, then 5 after dividing
                // by 100.
                formatFreightMone = StringUtil.getLongFloatString((cargoMoney / avarageCargoNum) / 100.0f, 2) + "元/" + unitsEqualTo;
            }
        }
        return formatFreightMone;
    }

    //是否是自己正在议价的货源
    public boolean isSeft() {
        // True only when status is 3, priceQuotation is "2" and underwayBargainingId equals the id
        // from SpUtils.getUserInfo(); the user id is the receiver of equals, so a null
        // underwayBargainingId just yields false.
        if (status == 3 && "2".equals(priceQuotation) && SpUtils.getUserInfo().getId().equals(underwayBargainingId)) {
            return true;
        }
        return false;
    }

    public String getStartCity() {
        // Takes the first loading address's list text; StringUtil.isListValidate guards the
        // get(0), and "" is the fallback.
        if (StringUtil.isListValidate(shipAddress)) {
            return shipAddress.get(0).getListAddress();
        }
        return "";
    }

    public String getEndCity() {
        if (StringUtil.isListValidate(pickUpAddress)) {
            return pickUpAddress.get(0).getListAddress();
        }
        return "";
    }

    /**
     * A listing counts as real only when it is neither a test listing nor marked high quality
     * (both flags 0).
     */
    public boolean isRealCargo() {
        return isTest == 0 && isHighQuality == 0;
    }

    public boolean isTest() {
        return 1 == isTest;
    }

    public void setIsTest(int isTest) {
        this.isTest = isTest;
    }

    public boolean isSubscribeRoute() {

        // The null check must come first: comparing a null Integer with 1 would unbox it and
        // throw.
        return subscribeRoute != null && subscribeRoute == 1;
    }


    public int getNeedTruckNumber() {
        return needTruckNumber;
    }

    public void setNeedTruckNumber(int needTruckNumber) {
        this.needTruckNumber = needTruckNumber;
    }

    /**
     * Identity is the id alone, so two copies with different contents but the same id are equal;
     * hashCode hashes the same id to stay consistent with this.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof CargoBean)) return false;
        CargoBean that = (CargoBean) o;
        return that.getId() == getId();
    }
    @Override
    public int hashCode() {

        return Objects.hash(getId());
    }

    public float getUnitDistance() {
        return unitDistance;
    }

    public void setUnitDistance(float unitDistance) {
        this.unitDistance = unitDistance;
    }


    public String getUnitDistanceUnit() {
        return unitDistanceUnit;
    }

    public void setUnitDistanceUnit(String unitDistanceUnit) {
        this.unitDistanceUnit = unitDistanceUnit;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getUnderwayBargainingId() {
        return underwayBargainingId;
    }

    public void setUnderwayBargainingId(String underwayBargainingId) {
        this.underwayBargainingId = underwayBargainingId;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getIsHighQuality() {
        return isHighQuality;
    }

    public void setIsHighQuality(int isHighQuality) {
        this.isHighQuality = isHighQuality;
    }

    public int getStatusDriver() {
        return statusDriver;
    }

    public void setStatusDriver(int statusDriver) {
        this.statusDriver = statusDriver;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public Integer getSubscribeRoute() {
        return subscribeRoute;
    }

    public void setSubscribeRoute(Integer subscribeRoute) {
        this.subscribeRoute = subscribeRoute;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getPersonCellphone() {
        return personCellphone;
    }

    public void setPersonCellphone(String personCellphone) {
        this.personCellphone = personCellphone;
    }

    public String getReleaseTypeStr() {
        return "1".equals(releaseType) ? "整车" : "零担";
    }

    public String getReleaseType() {
        return releaseType;
    }
    public void setReleaseType(String releaseType) {
        this.releaseType = releaseType;
    }

    public String getComputeType() {
        return computeType;
    }
    public void setComputeType(String computeType) {
        this.computeType = computeType;
    }

    public int getFreightAmount() {
        return freightAmount;
    }
    public void setFreightAmount(int freightAmount) {
        this.freightAmount = freightAmount;
    }

    public int getAuthState() {
        return authState;
    }
    public void setAuthState(int authState) {
        this.authState = authState;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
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

    public String getCarrierName() {
        // Falls back to userName when the carrier name is null or empty.
        if (TextUtils.isEmpty(carrierName)) {
            return userName;
        }
        return carrierName;
    }

    public String getRealName() {
        // Falls back through getCarrierName, so the order tried is realName, then carrierName,
        // then userName.
        if (TextUtils.isEmpty(realName)) {
            return getCarrierName();
        }
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getCargoSourceNo() {
        return cargoSourceNo;
    }

    public void setCargoSourceNo(String cargoSourceNo) {
        this.cargoSourceNo = cargoSourceNo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getCargoMoney() {
        return cargoMoney;
    }

    public void setCargoMoney(int cargoMoney) {
        this.cargoMoney = cargoMoney;
    }

    public String getPriceQuotation() {
        return priceQuotation;
    }

    public void setPriceQuotation(String priceQuotation) {
        this.priceQuotation = priceQuotation;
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

    public int getServiceAmount() {
        // Negative stored values are reported as 0.
        return Math.max(0, serviceAmount);
    }

    public void setServiceAmount(int serviceAmount) {
        this.serviceAmount = serviceAmount;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public int getIsDeposit() {
        return isDeposit;
    }

    public void setIsDeposit(int isDeposit) {
        this.isDeposit = isDeposit;
    }

    public int getIsReturnDeposit() {
        return isReturnDeposit;
    }

    public void setIsReturnDeposit(int isReturnDeposit) {
        this.isReturnDeposit = isReturnDeposit;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getCarrierCargoId() {
        return carrierCargoId;
    }

    public void setCarrierCargoId(String carrierCargoId) {
        this.carrierCargoId = carrierCargoId;
    }

    public String getSpeModels() {
        return speModels;
    }

    public void setSpeModels(String speModels) {
        this.speModels = speModels;
    }

    public String getUnitsEqualTo() {
        return unitsEqualTo;
    }

    public void setUnitsEqualTo(String unitsEqualTo) {
        this.unitsEqualTo = unitsEqualTo;
    }

    public int getCargoUnitPrice() {
        return cargoUnitPrice;
    }

    public void setCargoUnitPrice(int cargoUnitPrice) {
        this.cargoUnitPrice = cargoUnitPrice;
    }

    public String getPackMethod() {
        return packMethod;
    }

    public void setPackMethod(String packMethod) {
        this.packMethod = packMethod;
    }

    public int getDealCount() {
        return dealCount;
    }

    public void setDealCount(int dealCount) {
        this.dealCount = dealCount;
    }

    public float getScore() {
        // NaN is reported as a full score of 100.
        if (Float.isNaN(score)) {
            return 100;
        }
        return score;
    }

    public int getIntScore() {
        if (Float.isNaN(score)) {
            return 100;
        } else {
            // intValue truncates toward zero: 97.8 gives 97.
            return Float.valueOf(score).intValue();
        }
    }

    public String getStrScore() {
        // Both NaN and 0 show the "none yet" text; any other score is truncated and shown with a
        // percent sign, so 97.8 shows 97%.
        if (Float.isNaN(score) || score == 0) {
            return "暂无";
        } else {
            return Float.valueOf(score).intValue() + "%";
        }
    }

    public void setScore(float score) {
        this.score = score;
    }

    public void setCarrierName(String carrierName) {
        this.carrierName = carrierName;
    }

    public int getShipAddressCount() {
        // A null list counts as 0 addresses, so the load-pattern getters never dereference null.
        if (shipAddress == null) {
            return 0;
        }
        return shipAddress.size();
    }

    public int getPickUpAddressCount() {
        if (pickUpAddress == null) {
            return 0;
        }
        return pickUpAddress.size();
    }

    /**
     * Picks a label from the number of loading and unloading addresses: 1 and 1, 1 and 2, 2 and 1,
     * 2 and 2 get exact labels. Any other loading count, including 0, gets the many-to-many label,
     * and 1 loading with 0 or 3+ unloading addresses gets the one-to-many label.
     */
    public String getLoadNum() {
        if (getShipAddressCount() == 1) {
            if (getPickUpAddressCount() == 1) {
                return "一装一卸";
            } else if (getPickUpAddressCount() == 2) {
                return "一装两卸";
            } else {
                return "一装多卸";
            }
        } else if (getShipAddressCount() == 2) {
            if (getPickUpAddressCount() == 1) {
                return "两装一卸";
            } else if (getPickUpAddressCount() == 2) {
                return "两装两卸";
            } else {
                return "两装多卸";
            }
        } else {
            return "多装多卸";
        }
    }

    /**
     * Uses the address count that the first loading address reports via getAddressNum, and 1 when
     * the list is empty or null.
     */
    private int getListStartAddressCount() {
        if (getShipAddressCount() > 0) {
            return getShipAddress().get(0).getAddressNum();
        }
        return 1;
    }

    private int getListPickUpAddressCount() {
        if (getPickUpAddressCount() > 0) {
            return getPickUpAddress().get(0).getAddressNum();
        }
        return 1;
    }

    /**
     * Same label choice as getLoadNum, but counting by getAddressNum on the first address of each
     * list, so an empty list counts as one address rather than zero.
     */
    public String getListLoadNum() {

        if (getListStartAddressCount() == 1) {
            if (getListPickUpAddressCount() == 1) {
                return "一装一卸";
            } else if (getListPickUpAddressCount() == 2) {
                return "一装两卸";
            } else {
                return "一装多卸";
            }
        } else if (getListStartAddressCount() == 2) {
            if (getListPickUpAddressCount() == 1) {
                return "两装一卸";
            } else if (getListPickUpAddressCount() == 2) {
                return "两装两卸";
            } else {
                return "两装多卸";
            }
        } else {
            return "多装多卸";
        }
    }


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

    public String getTruckTypeOrignal() {
        return truckType;
    }
    public String getTruckTypeNotNull() {
        // Null or empty truck type is shown as the "unlimited" label; getTruckType and
        // getTruckTypeOrignal return the raw value.
        if (TextUtils.isEmpty(truckType)) {
            return "不限";
        }
        return truckType;
    }

    public void setTruckType(String truckType) {
        this.truckType = truckType;
    }
    public String getTruckSizeNotNull() {
        // Same fallback for truck size; getTruckSize returns the raw value.
        if (TextUtils.isEmpty(truckSize)) {
            return "不限";
        }
        return truckSize;
    }

    public String getTruckType() {
        return truckType;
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

    /**
     * A 0 end is dropped and the other end is shown alone; equal ends show once. Otherwise the
     * smaller comes first, so cargoNum 5 and endCargoNum 3 give 3, then "~", then 5.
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
                return StringUtil.getLongFloatString(Math.min(cargoNum, endCargoNum), 2) + "~" + StringUtil.getLongFloatString(Math.max(cargoNum, endCargoNum), 2);
            }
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

    public String getReleaseTime() {
        // Null or empty release time is shown as "--".
        if (TextUtils.isEmpty(releaseTime)) {
            return "--";
        }
        return releaseTime;
    }

    public void setReleaseTime(String releaseTime) {
        this.releaseTime = releaseTime;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

}
