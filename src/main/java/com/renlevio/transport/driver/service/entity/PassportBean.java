/*
 * Carries one region's document-handling information in three channel groups: an on-site office,
 * an official website and a WeChat service account. Each group has an int flag plus text fields
 * for names, places, materials, steps and source. It is a plain bean of getters and setters whose
 * only logic is hasData, which inspects the three flags.
 */
package com.renlevio.transport.driver.service.entity;

public class PassportBean {
    private int id;
    private String provinceName;
    private String urbanDistrict;//城市
    /**
     * One of the three int flags read by hasData; as a primitive it is 0 when never set.
     */
    private int onSiteHandle;//线下
    private String organizationName;//户口所在地办证机构名称
    private String handlePlace;//办理场所
    private String landLine;//联系电话
    private String workTime;//办公时间
    private String onSiteMaterials;//办理所需材料
    private String onSiteSource;//办理渠道（互联网+政务服务）
    private String mattersNeedingAttention;
    /**
     * Second flag read by hasData, also 0 by default.
     */
    private int websiteHandle;//线上-官网
    private String websiteName;//官网平台名称
    private String websiteAddress;//办理地址
    private String websiteMaterials;//办理所需材料
    private String websiteOperationStep;//操作步骤
    private String websiteSource;//办理渠道（互联网+政务服务）
    /**
     * Third flag read by hasData, also 0 by default.
     */
    private int wxOfficialAccount;//微信服务号
    private String wxOaName;//微信服务号名称
    private String wxOperationStep;//微信服务号操作步骤
    private String wxSource;//办理渠道（互联网+政务服务）

    /**
     * Returns true when at least one of onSiteHandle, websiteHandle or wxOfficialAccount equals 0,
     * and false only when all three are non-zero. For example flags 1, 1, 0 give true, while 1, 2,
     * 1 give false. Because unset int fields default to 0, a freshly built bean with no flags set
     * returns true.
     */
    public boolean hasData(){
        return onSiteHandle==0||websiteHandle==0||wxOfficialAccount==0;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvinceName() {
        return provinceName;
    }

    public void setProvinceName(String provinceName) {
        this.provinceName = provinceName;
    }

    public String getUrbanDistrict() {
        return urbanDistrict;
    }

    public void setUrbanDistrict(String urbanDistrict) {
        this.urbanDistrict = urbanDistrict;
    }

    /**
     * Returns the raw flag value with no mapping; within this class, hasData is the only code that
     * interprets it.
     */
    public int getOnSiteHandle() {
        return onSiteHandle;
    }

    public void setOnSiteHandle(int onSiteHandle) {
        this.onSiteHandle = onSiteHandle;
    }

    public String getOrganizationName() {
        return organizationName;
    }

    public void setOrganizationName(String organizationName) {
        this.organizationName = organizationName;
    }

    public String getHandlePlace() {
        return handlePlace;
    }

    public void setHandlePlace(String handlePlace) {
        this.handlePlace = handlePlace;
    }

    public String getLandLine() {
        return landLine;
    }

    public void setLandLine(String landLine) {
        this.landLine = landLine;
    }

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public String getOnSiteMaterials() {
        return onSiteMaterials;
    }

    public void setOnSiteMaterials(String onSiteMaterials) {
        this.onSiteMaterials = onSiteMaterials;
    }

    public String getOnSiteSource() {
        return onSiteSource;
    }

    public void setOnSiteSource(String onSiteSource) {
        this.onSiteSource = onSiteSource;
    }

    /**
     * Raw website flag, interpreted in this class only by hasData.
     */
    public int getWebsiteHandle() {
        return websiteHandle;
    }

    public void setWebsiteHandle(int websiteHandle) {
        this.websiteHandle = websiteHandle;
    }

    public String getWebsiteName() {
        return websiteName;
    }

    public void setWebsiteName(String websiteName) {
        this.websiteName = websiteName;
    }

    public String getWebsiteAddress() {
        return websiteAddress;
    }

    public void setWebsiteAddress(String websiteAddress) {
        this.websiteAddress = websiteAddress;
    }

    public String getWebsiteMaterials() {
        return websiteMaterials;
    }

    public void setWebsiteMaterials(String websiteMaterials) {
        this.websiteMaterials = websiteMaterials;
    }

    public String getWebsiteOperationStep() {
        return websiteOperationStep;
    }

    public void setWebsiteOperationStep(String websiteOperationStep) {
        this.websiteOperationStep = websiteOperationStep;
    }

    public String getWebsiteSource() {
        return websiteSource;
    }

    public void setWebsiteSource(String websiteSource) {
        this.websiteSource = websiteSource;
    }

    /**
     * Raw WeChat flag, interpreted in this class only by hasData.
     */
    public int getWxOfficialAccount() {
        return wxOfficialAccount;
    }

    public void setWxOfficialAccount(int wxOfficialAccount) {
        this.wxOfficialAccount = wxOfficialAccount;
    }

    public String getWxOaName() {
        return wxOaName;
    }

    public void setWxOaName(String wxOaName) {
        this.wxOaName = wxOaName;
    }

    public String getWxOperationStep() {
        return wxOperationStep;
    }

    public void setWxOperationStep(String wxOperationStep) {
        this.wxOperationStep = wxOperationStep;
    }

    public String getWxSource() {
        return wxSource;
    }

    public void setWxSource(String wxSource) {
        this.wxSource = wxSource;
    }

    /**
     * Plain text value that belongs to no channel group and is not checked by hasData.
     */
    public String getMattersNeedingAttention() {
        return mattersNeedingAttention;
    }

    public void setMattersNeedingAttention(String mattersNeedingAttention) {
        this.mattersNeedingAttention = mattersNeedingAttention;
    }
}
