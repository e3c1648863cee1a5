package com.renlevio.transport.driver.service.job.bean;

/**
 * The form of a job post as it is sent to the server, every value as text. positionId is set only
 * when an existing post is released again.
 */
public class ReleaseJobBean {

    // 岗位主键id, 0 for a new post
    public int positionId;
    // 发布岗位用户id
    public String positionRecruitUser;
    // 岗位名称
    public String positionName;
    // 结算方式 1 日 2月 3趟
    public String positionSettlementWay;
    // 工资情况 1 固定薪水 2面议
    public String positionSalaryType;
    public String positionSalaryStart;
    public String positionSalaryEnd;
    // 岗位详细介绍
    public String positionDetails;
    // 公司名称
    public String positionEntName;
    // 招聘联系人名字
    public String positionContact;
    // 招聘联系人电话
    public String positionContactNumber;
    public String positionWorkProvinceName;
    public String positionWorkCityName;
    public String positionWorkProvinceCode;
    public String positionWorkCityCode;
    // 驾驶证限制
    public String positionDriverLicenseCode;
    public String positionDriverLicenseName;
    // 工种, comma separated, codes and names in the same order
    public String positionClassifyCodes;
    public String positionClassifyNames;
    // 状态
    public String positionStatus;
}
