package com.renletra.main.model;

/**
 * Holds one intermediary company record; every field is a plain value set by its setter, with no
 * derived or checked state.
 */
public class CompanyAgentModel {
    private int uid;
    private int WebsiteID; //  网站ID
    private int ApplyID;

    private String Name;
    private String Logo;
    private String Contact;
    private String ContactPhone;
    private String Address;
    private String Intro;
    /**
     * MaxBrokerCount and BrokerCount are set separately, so nothing here stops BrokerCount from
     * going above the maximum.
     */
    private int MaxBrokerCount;
    private int BrokerCount; // 经纪人数量

    private int Views; // 浏览量
    private int AuditingCount;
    private int AuditedCount;
    private String CreateDate;
    private String CreateIP;
    private int UpdateUser;
    private String UpdateIP;
    private String UpdateDate;
    /**
     * Boolean getters are named isIsDeleted and isIsLocked because the fields already start with
     * Is; renaming a field changes the accessor name callers use.
     */
    private boolean IsDeleted;
    /**
     * CurrentRefreshTime is an int while CurrentRefreshDate and RefreshTime are Strings; they are
     * stored independently and not computed from one another.
     */
    private String CurrentRefreshDate;
    private int CurrentRefreshTime;
    private String RefreshTime;
    private boolean IsLocked;
    private String AD;
    private String QQ;

    private String IDCardPath; //身份证照片路径
    /**
     * IDCardAudit and CredentialsAudit are kept apart, so each document's audit state is set on
     * its own.
     */
    private int IDCardAudit; //	认证标识
    private String CredentialsPath; //证件照片路径
    private int CredentialsAudit;//	认证标识
    private int IntermediaryID;// 公司ID
    private int AreaID;
    /**
     * sortby is only stored; any ordering by it happens outside this class.
     */
    private int sortby;//	排序


    public int getIntermediaryID() {
        return IntermediaryID;
    }

    public void setIntermediaryID(int intermediaryID) {
        IntermediaryID = intermediaryID;
    }

    public int getAreaID() {
        return AreaID;
    }

    public void setAreaID(int areaID) {
        AreaID = areaID;
    }

    public int getApplyID() {
        return ApplyID;
    }

    public void setApplyID(int applyID) {
        ApplyID = applyID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getWebsiteID() {
        return WebsiteID;
    }

    public void setWebsiteID(int websiteID) {
        WebsiteID = websiteID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getLogo() {
        return Logo;
    }

    public void setLogo(String logo) {
        Logo = logo;
    }

    public String getContact() {
        return Contact;
    }

    public void setContact(String contact) {
        Contact = contact;
    }

    public String getContactPhone() {
        return ContactPhone;
    }

    public void setContactPhone(String contactPhone) {
        ContactPhone = contactPhone;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getIntro() {
        return Intro;
    }

    public void setIntro(String intro) {
        Intro = intro;
    }

    public int getMaxBrokerCount() {
        return MaxBrokerCount;
    }

    public void setMaxBrokerCount(int maxBrokerCount) {
        MaxBrokerCount = maxBrokerCount;
    }

    public int getBrokerCount() {
        return BrokerCount;
    }

    public void setBrokerCount(int brokerCount) {
        BrokerCount = brokerCount;
    }

    public int getViews() {
        return Views;
    }

    public void setViews(int views) {
        Views = views;
    }

    public int getAuditingCount() {
        return AuditingCount;
    }

    public void setAuditingCount(int auditingCount) {
        AuditingCount = auditingCount;
    }

    public int getAuditedCount() {
        return AuditedCount;
    }

    public void setAuditedCount(int auditedCount) {
        AuditedCount = auditedCount;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public void setCreateIP(String createIP) {
        CreateIP = createIP;
    }

    public int getUpdateUser() {
        return UpdateUser;
    }

    public void setUpdateUser(int updateUser) {
        UpdateUser = updateUser;
    }

    public String getUpdateIP() {
        return UpdateIP;
    }

    public void setUpdateIP(String updateIP) {
        UpdateIP = updateIP;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String updateDate) {
        UpdateDate = updateDate;
    }

    public boolean isIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(boolean isDeleted) {
        IsDeleted = isDeleted;
    }

    public String getCurrentRefreshDate() {
        return CurrentRefreshDate;
    }

    public void setCurrentRefreshDate(String currentRefreshDate) {
        CurrentRefreshDate = currentRefreshDate;
    }

    public int getCurrentRefreshTime() {
        return CurrentRefreshTime;
    }

    public void setCurrentRefreshTime(int currentRefreshTime) {
        CurrentRefreshTime = currentRefreshTime;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        RefreshTime = refreshTime;
    }

    public boolean isIsLocked() {
        return IsLocked;
    }

    public void setIsLocked(boolean isLocked) {
        IsLocked = isLocked;
    }

    public String getAD() {
        return AD;
    }

    public void setAD(String AD) {
        this.AD = AD;
    }

    public String getQQ() {
        return QQ;
    }

    public void setQQ(String QQ) {
        this.QQ = QQ;
    }

    public String getIDCardPath() {
        return IDCardPath;
    }

    public void setIDCardPath(String IDCardPath) {
        this.IDCardPath = IDCardPath;
    }

    public int getIDCardAudit() {
        return IDCardAudit;
    }

    public void setIDCardAudit(int IDCardAudit) {
        this.IDCardAudit = IDCardAudit;
    }

    public String getCredentialsPath() {
        return CredentialsPath;
    }

    public void setCredentialsPath(String credentialsPath) {
        CredentialsPath = credentialsPath;
    }

    public int getCredentialsAudit() {
        return CredentialsAudit;
    }

    public void setCredentialsAudit(int credentialsAudit) {
        CredentialsAudit = credentialsAudit;
    }

    public int getSortby() {
        return sortby;
    }

    public void setSortby(int sortby) {
        this.sortby = sortby;
    }
}
