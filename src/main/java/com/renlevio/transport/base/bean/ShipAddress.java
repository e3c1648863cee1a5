package com.renlevio.transport.base.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.renlevio.transport.base.utils.StringUtil;

/**
 * A loading or unloading address of a cargo or order: region names and codes, street address,
 * coordinates (as text), contact and loading time.
 */
public class ShipAddress implements Parcelable {

    public static final Creator<ShipAddress> CREATOR = new Creator<ShipAddress>() {
        @Override
        public ShipAddress createFromParcel(Parcel in) {
            return new ShipAddress(in);
        }

        @Override
        public ShipAddress[] newArray(int size) {
            return new ShipAddress[size];
        }
    };

    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String areaName;
    private String address;
    private String lon;
    private String lat;
    private String personName;
    private String personCellphone;
    private String operationTime;// 装货时间 yyyy-MM-dd HH:mm:ss
    private String timeScope;// 上午/下午/全天
    private int addressNum;// 该装/卸货地所在列表的地址个数

    public ShipAddress() {
    }

    /**
     * Read order mirrors writeToParcel.
     */
    protected ShipAddress(Parcel in) {
        provinceName = in.readString();
        provinceCode = in.readString();
        cityName = in.readString();
        cityCode = in.readString();
        areaName = in.readString();
        address = in.readString();
        lon = in.readString();
        lat = in.readString();
        personName = in.readString();
        personCellphone = in.readString();
        operationTime = in.readString();
        timeScope = in.readString();
        addressNum = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(provinceName);
        dest.writeString(provinceCode);
        dest.writeString(cityName);
        dest.writeString(cityCode);
        dest.writeString(areaName);
        dest.writeString(address);
        dest.writeString(lon);
        dest.writeString(lat);
        dest.writeString(personName);
        dest.writeString(personCellphone);
        dest.writeString(operationTime);
        dest.writeString(timeScope);
        dest.writeInt(addressNum);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Short form for lists: city and district, e.g. "杭州市 西湖区"; the province when neither is
     * known.
     */
    public String getListAddress() {
        String text = join(" ", cityName, areaName);
        return text.isEmpty() ? join(" ", provinceName) : text;
    }

    /**
     * Full address for navigation and geocoding: province, city, district and street.
     */
    public String getDestinationAddress() {
        return getDestinationAddress(false);
    }

    /**
     * @param regionOnly true leaves out the street address, for cargo whose street is not real
     */
    public String getDestinationAddress(boolean regionOnly) {
        return join("", provinceName, cityName, areaName, regionOnly ? null : address);
    }

    /**
     * Joins the non-empty parts; a part equal to the one before is skipped (e.g. 北京市北京市).
     */
    private static String join(String separator, String... parts) {
        StringBuilder sb = new StringBuilder();
        String last = null;
        for (String part : parts) {
            if (StringUtil.isEmpty(part) || part.equals(last)) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append(separator);
            }
            sb.append(part);
            last = part;
        }
        return sb.toString();
    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAreaName() {
        return areaName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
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

    public String getPersonCellphone() {
        return personCellphone;
    }

    public String getOperationTime() {
        return operationTime;
    }

    public String getTimeScope() {
        return timeScope;
    }

    /**
     * How many addresses the list this one belongs to has, as the server counts them.
     */
    public int getAddressNum() {
        return addressNum;
    }
}
