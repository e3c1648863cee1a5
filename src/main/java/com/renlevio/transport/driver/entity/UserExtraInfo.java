/*
 * Holds a driver's extra profile: contact numbers, home province, city and district codes and
 * names, work preferences, salary and certificates, plus two lists of truck data. clone makes a
 * shallow copy, so the copy shares both list objects with the original. equals and hashCode cover
 * the same scalar fields and leave out id, createTime and both lists. As a result, two records
 * with different ids or trucks can compare equal and hash alike. TruckTypeInner is a plain holder
 * for one truck-type entry.
 */
package com.renlevio.transport.driver.entity;

import com.renlevio.transport.base.bean.TruckBean;

import java.util.List;
import java.util.Objects;

public class UserExtraInfo implements Cloneable {

    /**
     * Not part of equals or hashCode. clone shares this list instance rather than copying it.
     */
    private List<TruckTypeInner> truckTypeList;
    /**
     * Excluded from equals and hashCode. It defaults to 0 when never set, and it is the only field
     * the clone fallback copies.
     */
    private int id;
    /**
     * 联系方式
     */
    private String cellphone; // 联系方式
    /**
     * 紧急联系人号码
     */
    private String emerContactOne;
    /**
     * 第二联系人
     */
    private String emerContactTwo;
    /**
     * 第三联系人
     */
    private String emerContactThree;
    /**
     * 司龄
     */
    private String driverAge;
    /**
     * 熟悉路线
     */
    private String skilledRoad;
    /**
     * 熟悉路线名称
     */
    private String skilledRoadName;
    /**
     * 是否有在职证明
     */
    private int working;
    /**
     * 是否愿意跑外省
     */
    private int workOutside;
    /**
     * 名下是否有车
     */
    private int hisTruck;
    /**
     * 司机常驻地省份名称
     */
    private String provinceName;
    /**
     * 司机常驻地省份ID
     */
    private String provinceCode;
    /**
     * 司机常驻地市名称
     */
    private String cityName;
    /**
     * 司机常驻地市ID
     */
    private String cityCode;
    /**
     * 司机常驻地区/县名称
     */
    private String districtName;
    /**
     * 司机常驻地区县ID
     */
    private String districtCode;
    /**
     * 司机一般活动范围
     */
    private String address;
    /**
     * 配送范围
     */
    private String distrType;
    /**
     * 工作月收入
     */
    private int salary;
    /**
     * Left out of equals and hashCode, so two records that differ only in creation time still
     * compare equal.
     */
    private String createTime;
    /**
     * 货运证
     */
    private String cargoCert;
    /**
     * 危险品证件
     */
    private String hazardCert;
    /**
     * 危险品护卫证
     */
    private String hazardEscort;

    /**
     * Not compared by equals. The getter returns this stored list itself, so edits made through it
     * reach this object and any clone made from it.
     */
    private List<TruckBean> driverTruckList;

    /**
     * Object.clone copies each field, so the strings and ints are independent in the copy. Both
     * lists, however, are the same objects as in the original. To keep the original unchanged,
     * copy a list before editing it.
     */
    @Override
    public UserExtraInfo clone() {
        // Every path assigns this before the return, so the method never returns null.
        UserExtraInfo clone = null;
        try {
            clone = (UserExtraInfo) super.clone();
        } catch (Exception e) {
            e.printStackTrace();
            clone = new UserExtraInfo();
            clone.setId(getId());
        }
        return clone;
    }

    // 司机已经添加车辆的列表
    public List<TruckBean> getDriverTruckList() {
        // Returns null when no list has been set, so callers must check before iterating.
        return driverTruckList;
    }

    public void setDriverTruckList(List<TruckBean> driverTruckList) {
        this.driverTruckList = driverTruckList;
    }

    /**
     * Returns the stored list itself, which a clone shares, and returns null if none was set.
     */
    public List<TruckTypeInner> getTruckTypeList() {
        return truckTypeList;
    }

    public void setTruckTypeList(List<TruckTypeInner> truckTypeList) {
        this.truckTypeList = truckTypeList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public String getEmerContactOne() {
        return emerContactOne;
    }

    public void setEmerContactOne(String emerContactOne) {
        this.emerContactOne = emerContactOne;
    }

    public String getEmerContactTwo() {
        return emerContactTwo;
    }

    public void setEmerContactTwo(String emerContactTwo) {
        this.emerContactTwo = emerContactTwo;
    }

    public String getEmerContactThree() {
        return emerContactThree;
    }

    public void setEmerContactThree(String emerContactThree) {
        this.emerContactThree = emerContactThree;
    }

    public String getDriverAge() {
        return driverAge;
    }

    public void setDriverAge(String driverAge) {
        this.driverAge = driverAge;
    }

    public String getSkilledRoad() {
        return skilledRoad;
    }

    public String getSkilledRoadName() {
        return skilledRoadName;
    }

    public void setSkilledRoadName(String skilledRoadName) {
        this.skilledRoadName = skilledRoadName;
    }

    public void setSkilledRoad(String skilledRoad) {
        this.skilledRoad = skilledRoad;
    }

    public int getWorking() {
        return working;
    }

    public void setWorking(int working) {
        this.working = working;
    }

    public int getWorkOutside() {
        return workOutside;
    }

    public void setWorkOutside(int workOutside) {
        this.workOutside = workOutside;
    }

    public int getHisTruck() {
        return hisTruck;
    }

    public void setHisTruck(int hisTruck) {
        this.hisTruck = hisTruck;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getProvinceCode() {
        return provinceCode;
    }

    public void setProvinceCode(String provinceCode) {
        this.provinceCode = provinceCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getDistrictName() {
        return districtName;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public String getDistrictCode() {
        return districtCode;
    }

    public void setDistrictCode(String districtCode) {
        this.districtCode = districtCode;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrType() {
        return distrType;
    }

    public void setDistrType(String distrType) {
        this.distrType = distrType;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public int getSalary() {
        return salary;
    }

    public void setSalary(int salary) {
        this.salary = salary;
    }

    public String getCargoCert() {
        return cargoCert;
    }

    public void setCargoCert(String cargoCert) {
        this.cargoCert = cargoCert;
    }

    public String getHazardCert() {
        return hazardCert;
    }

    public void setHazardCert(String hazardCert) {
        this.hazardCert = hazardCert;
    }

    public String getHazardEscort() {
        return hazardEscort;
    }

    public void setHazardEscort(String hazardEscort) {
        this.hazardEscort = hazardEscort;
    }

    /**
     * A static nested class, so it needs no outer UserExtraInfo instance. It is not Cloneable, and
     * the outer equals never looks at it.
     */
    public static class TruckTypeInner {
        /**
         * Starts at -1 rather than 0, so an entry that was never given an id can be told apart
         * from one whose id is 0.
         */
        private int id = -1;
        private String truckSize;
        private String truckType;
        /**
         * Defaults to 0 when the count is never set.
         */
        private int truckNumber;
        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
        public String getTruckSize() {
            return truckSize;
        }

        public void setTruckSize(String truckSize) {
            this.truckSize = truckSize;
        }

        public String getTruckType() {
            return truckType;
        }

        public void setTruckType(String truckType) {
            this.truckType = truckType;
        }

        public int getTruckNumber() {
            return truckNumber;
        }

        public void setTruckNumber(int truckNumber) {
            this.truckNumber = truckNumber;
        }
    }

    /**
     * Compares the four ints by value and the strings with Objects.equals, which treats two nulls
     * as equal and null against a non-null value as different.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // instanceof is false for null, so equals(null) returns false. A subclass instance is also
        // accepted as equal.
        if (!(o instanceof UserExtraInfo)) return false;
        UserExtraInfo info = (UserExtraInfo)o;
        // The conjunction stops at the first differing field, and the cheap int comparisons come
        // first.
        return getWorking() == info.getWorking() &&
                getWorkOutside() == info.getWorkOutside() &&
                getHisTruck() == info.getHisTruck() &&
                getSalary() == info.getSalary() &&
                Objects.equals(getCellphone(), info.getCellphone()) &&
                Objects.equals(getEmerContactOne(), info.getEmerContactOne()) &&
                Objects.equals(getEmerContactTwo(), info.getEmerContactTwo()) &&
                Objects.equals(getEmerContactThree(), info.getEmerContactThree()) &&
                Objects.equals(getDriverAge(), info.getDriverAge()) &&
                Objects.equals(getSkilledRoad(), info.getSkilledRoad()) &&
                Objects.equals(getSkilledRoadName(), info.getSkilledRoadName()) &&
                Objects.equals(getProvinceName(), info.getProvinceName()) &&
                Objects.equals(getProvinceCode(), info.getProvinceCode()) &&
                Objects.equals(getCityName(), info.getCityName()) &&
                Objects.equals(getCityCode(), info.getCityCode()) &&
                Objects.equals(getDistrictName(), info.getDistrictName()) &&
                Objects.equals(getDistrictCode(), info.getDistrictCode()) &&
                Objects.equals(getAddress(), info.getAddress()) &&
                Objects.equals(getDistrType(), info.getDistrType()) &&
                Objects.equals(getCargoCert(), info.getCargoCert()) &&
                Objects.equals(getHazardCert(), info.getHazardCert()) &&
                Objects.equals(getHazardEscort(), info.getHazardEscort());

    }

    /**
     * Hashes exactly the fields equals compares, so equal records get equal hashes; changing one
     * method without the other breaks HashMap and HashSet lookups. Because all of these fields
     * have setters, a record changed after insertion into a hash set is looked up under a
     * different hash.
     */
    @Override
    public int hashCode() {
        // Objects.hash boxes the int fields and hashes null strings as 0.
        return Objects.hash(getCellphone(), getEmerContactOne(), getEmerContactTwo(), getEmerContactThree(),
                getDriverAge(), getSkilledRoad(), getSkilledRoadName(),
                getWorking(), getWorkOutside(), getHisTruck(), getProvinceName(), getProvinceCode(),
                getCityName(), getCityCode(), getDistrictName(), getDistrictCode(), getAddress(),
                getDistrType(), getSalary(), getCargoCert(), getHazardCert(), getHazardEscort());
    }
}
