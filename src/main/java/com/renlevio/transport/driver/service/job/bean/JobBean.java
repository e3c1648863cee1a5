/*
 * Holds one job posting and makes it Parcelable by writing every field in declaration order and
 * reading it back in that same order. RecruitHomeAdapter reads the display fields: it splits
 * positionClassifyNames on commas, treats a salary bound of 0 as not given, and maps the
 * settlement and salary type codes to text.
 */
package com.renlevio.transport.driver.service.job.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class JobBean implements Parcelable {

    // 岗位主键id
    public int positionId;
    // 发布岗位用户id
    public int positionRecruitUser;
    // 岗位名称
    public String positionName;
    // 结算方式 1 日 2月 3趟
    public int positionSettlementWay;
    // 工资情况 1 固定薪水 2面议
    public int positionSalaryType;
    // 工资
    public int positionSalaryStart;
    // 工资
    public int positionSalaryEnd;
    // 岗位详细介绍
    public String positionDetails;
    // 公司名称
    public String positionEntName;
    // 招聘联系人名字
    public String positionContact;
    // 招聘联系人电话
    public String positionContactNumber;
    // 工作地点-省 中文
    public String positionWorkProvinceName;
    // 工作地点-市  中文
    public String positionWorkCityName;
    // 工作地点-省 编码
    public String positionWorkProvinceCode;
    // 工作地点-市  编码
    public String positionWorkCityCode;
    // 驾驶证限制 CODE
    public String positionDriverLicenseCode;
    // 驾驶证限制  中文
    public String positionDriverLicenseName;
    // 工种 编码
    public String positionClassifyCodes;
    // 工种   中文
    public String positionClassifyNames;
    // 状态
    public int positionStatus;
    // 岗位浏览数量
    public Long positionBrowseCount;
    // 创建时间
    public String positionCreateTime;
    // 修改时间
    public String positionUpdateTime;
    // 岗位是否被收藏
    public int positionCollectStatus;
    // 分享路径
    public String positionSharePath;
    // 用户头像
    public String positionRecruitUserAvatar;
    // 审核详情
    public String positionToExamineDetails;

    /**
     * Reads the Parcel sequentially with no field tags, so the order here must mirror
     * writeToParcel one to one; swapping two string reads would silently put, for instance, the
     * city name into the province field.
     */
    protected JobBean(Parcel in) {
        positionId = in.readInt();
        positionRecruitUser = in.readInt();
        positionName = in.readString();
        // Settlement and salary codes travel as plain ints, so an unset settlement code comes back
        // as 0, which the adapter maps to an empty unit.
        positionSettlementWay = in.readInt();
        positionSalaryType = in.readInt();
        positionSalaryStart = in.readInt();
        positionSalaryEnd = in.readInt();
        positionDetails = in.readString();
        positionEntName = in.readString();
        positionContact = in.readString();
        positionContactNumber = in.readString();
        positionWorkProvinceName = in.readString();
        positionWorkCityName = in.readString();
        positionWorkProvinceCode = in.readString();
        positionWorkCityCode = in.readString();
        positionDriverLicenseCode = in.readString();
        positionDriverLicenseName = in.readString();
        positionClassifyCodes = in.readString();
        positionClassifyNames = in.readString();
        positionStatus = in.readInt();
        // readValue restores the boxed count as written, so an absent count stays null.
        positionBrowseCount = (Long) in.readValue(Long.class.getClassLoader());
        positionCreateTime = in.readString();
        positionUpdateTime = in.readString();
        positionCollectStatus = in.readInt();
        positionSharePath = in.readString();
        positionRecruitUserAvatar = in.readString();
        positionToExamineDetails = in.readString();
    }

    /**
     * Used by Parcel to rebuild JobBean instances and arrays; newArray only allocates, leaving
     * every element null.
     */
    public static final Creator<JobBean> CREATOR = new Creator<JobBean>() {
        @Override
        public JobBean createFromParcel(Parcel in) {
            return new JobBean(in);
        }

        @Override
        public JobBean[] newArray(int size) {
            return new JobBean[size];
        }
    };

    /**
     * Returns 0 because no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes in declaration order; any field added to the class must be written here and read at
     * the same spot in the constructor, or every later field would be read shifted.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(positionId);
        parcel.writeInt(positionRecruitUser);
        parcel.writeString(positionName);
        parcel.writeInt(positionSettlementWay);
        parcel.writeInt(positionSalaryType);
        // Amounts are whole ints, and 0 is the value the adapter reads as an absent bound.
        parcel.writeInt(positionSalaryStart);
        parcel.writeInt(positionSalaryEnd);
        parcel.writeString(positionDetails);
        parcel.writeString(positionEntName);
        parcel.writeString(positionContact);
        parcel.writeString(positionContactNumber);
        parcel.writeString(positionWorkProvinceName);
        parcel.writeString(positionWorkCityName);
        parcel.writeString(positionWorkProvinceCode);
        parcel.writeString(positionWorkCityCode);
        parcel.writeString(positionDriverLicenseCode);
        parcel.writeString(positionDriverLicenseName);
        parcel.writeString(positionClassifyCodes);
        // Written as the raw comma-separated label string; the adapter splits it into labels when
        // a row is shown.
        parcel.writeString(positionClassifyNames);
        parcel.writeInt(positionStatus);
        // writeValue keeps positionBrowseCount boxed, so a null count is parceled as null.
        parcel.writeValue(positionBrowseCount);
        parcel.writeString(positionCreateTime);
        parcel.writeString(positionUpdateTime);
        parcel.writeInt(positionCollectStatus);
        parcel.writeString(positionSharePath);
        parcel.writeString(positionRecruitUserAvatar);
        parcel.writeString(positionToExamineDetails);
    }
}
