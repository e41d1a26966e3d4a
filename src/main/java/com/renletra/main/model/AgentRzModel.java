package com.renletra.main.model;

/**
 * Plain holder for an agent's profile and store data; it has no logic, so every field starts at
 * its Java default (0 for ints, null for Strings) until a setter is called.
 */
public class AgentRzModel {
    private int areaid;
    private int esfuid;
    private int zpuid;
    private int webid;

    /**
     * Some fields start with a capital letter and some with a lowercase one, and their setters
     * assign without "this." where the parameter name differs in case; renaming a field means
     * updating its getter and setter together.
     */
    private String Sv_Email; //email
    private int Views; //浏览数

    private  String Sv_QQ;

    private String avatar;
    private String IDCardPath;
    private String CredentialsPath;
    private String storename;
    private String bulletin; //公告

    private String areaname;
    private int parentid;
    private String parentname;
    private String mobilephone; //手机号
    private int usertypeid; //用户类型id
    private String intermediaryname;
    private String intro;
    private String contactphone;
    private int intermediaryid;
    /**
     * Kept as a separate String from mobilephone; the two are stored independently and neither
     * setter touches the other.
     */
    private String mobilephone_nosh;
    /**
     * The sale and rent counts are plain ints with no bound check, so a negative or stale value is
     * kept as given.
     */
    private int saleNumber; //出售房源信息数
    private int rentNumber;
    /**
     * Dates are held as Strings, so no parsing or format check happens here; callers must agree on
     * the format.
     */
    private String CreateDate;

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getSv_QQ() {
        return Sv_QQ;
    }

    public void setSv_QQ(String sv_QQ) {
        Sv_QQ = sv_QQ;
    }

    public String getSv_Email() {
        return Sv_Email;
    }

    public void setSv_Email(String sv_Email) {
        Sv_Email = sv_Email;
    }

    public int getViews() {
        return Views;
    }

    public void setViews(int views) {
        Views = views;
    }

    public String getMobilephone_nosh() {
        return mobilephone_nosh;
    }

    public void setMobilephone_nosh(String mobilephone_nosh) {
        this.mobilephone_nosh = mobilephone_nosh;
    }

    public int getEsfuid() {
        return esfuid;
    }

    public void setEsfuid(int esfuid) {
        this.esfuid = esfuid;
    }

    public int getZpuid() {
        return zpuid;
    }

    public void setZpuid(int zpuid) {
        this.zpuid = zpuid;
    }

    public int getWebid() {
        return webid;
    }

    public void setWebid(int webid) {
        this.webid = webid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getIDCardPath() {
        return IDCardPath;
    }

    public void setIDCardPath(String IDCardPath) {
        this.IDCardPath = IDCardPath;
    }

    public String getCredentialsPath() {
        return CredentialsPath;
    }

    public void setCredentialsPath(String credentialsPath) {
        CredentialsPath = credentialsPath;
    }

    public String getStorename() {
        return storename;
    }

    public void setStorename(String storename) {
        this.storename = storename;
    }

    public String getBulletin() {
        return bulletin;
    }

    public void setBulletin(String bulletin) {
        this.bulletin = bulletin;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getParentname() {
        return parentname;
    }

    public void setParentname(String parentname) {
        this.parentname = parentname;
    }

    public String getMobilephone() {
        return mobilephone;
    }

    public void setMobilephone(String mobilephone) {
        this.mobilephone = mobilephone;
    }

    public int getUsertypeid() {
        return usertypeid;
    }

    public void setUsertypeid(int usertypeid) {
        this.usertypeid = usertypeid;
    }

    public String getIntermediaryname() {
        return intermediaryname;
    }

    public void setIntermediaryname(String intermediaryname) {
        this.intermediaryname = intermediaryname;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getContactphone() {
        return contactphone;
    }

    public void setContactphone(String contactphone) {
        this.contactphone = contactphone;
    }

    public int getIntermediaryid() {
        return intermediaryid;
    }

    public void setIntermediaryid(int intermediaryid) {
        this.intermediaryid = intermediaryid;
    }

    public int getSaleNumber() {
        return saleNumber;
    }

    public void setSaleNumber(int saleNumber) {
        this.saleNumber = saleNumber;
    }

    public int getRentNumber() {
        return rentNumber;
    }

    public void setRentNumber(int rentNumber) {
        this.rentNumber = rentNumber;
    }
}
