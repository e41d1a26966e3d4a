/*
 * Carries sixteen user fields, among them tokens, identifiers, area and contact details, through
 * plain getters and setters with no validation. Every field is a String, including Uid and P_uid,
 * which UserInfoModel holds as int. An unset field therefore reads null rather than 0, and any
 * caller that needs a number must parse it, for example Integer.parseInt("42").
 */
package com.renletra.main.model;

public class UserModel {
    /**
     * apptoken and token are independent fields, and no method keeps them in step or derives one
     * from the other.
     */
    private String apptoken;
    private String UserTypeID;
    private String CreateDate;
    private String Name;
    private String WebsiteID;
    private String AreaID;
    private String AreaName;
    private String status;
    private String token;
    private String Uid;
    private String P_uid;
    private String Telephone;
    private String Email;
    private String NetName;
    private String LastLogin;
    private String Photo;


    public String getApptoken() {
        return apptoken;
    }

    public void setApptoken(String apptoken) {
        this.apptoken = apptoken;
    }

    public String getUserTypeID() {
        return UserTypeID;
    }

    /**
     * When a setter's parameter differs from its field only in letter case, a bare assignment
     * reaches the capitalized field. If such a parameter were renamed to match the field exactly,
     * it would need a this. prefix, or the field would stay unchanged.
     */
    public void setUserTypeID(String userTypeID) {
        UserTypeID = userTypeID;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getWebsiteID() {
        return WebsiteID;
    }

    public void setWebsiteID(String websiteID) {
        WebsiteID = websiteID;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String areaID) {
        AreaID = areaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTelephone() {
        return Telephone;
    }

    /**
     * The contact number is held as Telephone here, while UserInfoModel calls it Mobile, and
     * nothing links the two classes' values.
     */
    public void setTelephone(String telephone) {
        Telephone = telephone;
    }

    public String getUid() {
        return Uid;
    }

    public void setUid(String uid) {
        Uid = uid;
    }

    public String getP_uid() {
        return P_uid;
    }

    public void setP_uid(String p_uid) {
        P_uid = p_uid;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String email) {
        Email = email;
    }

    public String getNetName() {
        return NetName;
    }

    public void setNetName(String netName) {
        NetName = netName;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String lastLogin) {
        LastLogin = lastLogin;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }
}
