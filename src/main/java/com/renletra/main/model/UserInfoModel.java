/*
 * Holds one user record as a mutable bean with twenty fields. Each getter returns its field as
 * stored, and each setter stores its argument with no checks, copying or conversion. No method
 * reads any other field, so fields can be set in any order, and a partly filled instance is valid
 * as far as this class goes. Until set, the int fields read 0 and the others read null.
 */
package com.renletra.main.model;

public class UserInfoModel {
    private int ID;
    private int Uid;
    private int P_uid;
    private String Mobile;
    private String Email;
    /**
     * password and salt are two separate plain strings. This class never combines, compares or
     * transforms them.
     */
    private String password;
    private String salt;
    private String NetName;
    /**
     * LastLogin and addTime are Strings rather than a date type, so no format is checked here, and
     * sorting by them compares characters, not times.
     */
    private String LastLogin;
    private int LoginNum;
    private String addTime;
    /**
     * CardID, wx_openid, RegSourceUrl and RegRemarks are typed Object, so they accept any value or
     * null, and callers must check the runtime type before casting what they read back.
     */
    private Object CardID;
    private String Photo;
    private Object wx_openid;
    private String birthday;
    private String ADDRESS;
    private int Sex;
    private int LoginDay;
    private Object RegSourceUrl;
    private Object RegRemarks;

    public int getID() {
        return ID;
    }

    /**
     * Every setter in this class names its parameter exactly like the field, so the this. prefix
     * is required; without it the parameter would be assigned to itself and the field would stay
     * unchanged.
     */
    public void setID(int ID) {
        this.ID = ID;
    }

    public int getUid() {
        return Uid;
    }

    public void setUid(int Uid) {
        this.Uid = Uid;
    }

    public int getP_uid() {
        return P_uid;
    }

    public void setP_uid(int P_uid) {
        this.P_uid = P_uid;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String Mobile) {
        this.Mobile = Mobile;
    }

    public String getEmail() {
        return Email;
    }

    public void setEmail(String Email) {
        this.Email = Email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getSalt() {
        return salt;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public String getNetName() {
        return NetName;
    }

    public void setNetName(String NetName) {
        this.NetName = NetName;
    }

    public String getLastLogin() {
        return LastLogin;
    }

    public void setLastLogin(String LastLogin) {
        this.LastLogin = LastLogin;
    }

    public int getLoginNum() {
        return LoginNum;
    }

    public void setLoginNum(int LoginNum) {
        this.LoginNum = LoginNum;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public Object getCardID() {
        return CardID;
    }

    public void setCardID(Object CardID) {
        this.CardID = CardID;
    }

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String Photo) {
        this.Photo = Photo;
    }

    public Object getWx_openid() {
        return wx_openid;
    }

    public void setWx_openid(Object wx_openid) {
        this.wx_openid = wx_openid;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getADDRESS() {
        return ADDRESS;
    }

    public void setADDRESS(String ADDRESS) {
        this.ADDRESS = ADDRESS;
    }

    /**
     * Sex, LoginNum and LoginDay are bare ints with no range enforced, so an unset instance
     * reports 0, the same as a stored 0.
     */
    public int getSex() {
        return Sex;
    }

    public void setSex(int Sex) {
        this.Sex = Sex;
    }

    public int getLoginDay() {
        return LoginDay;
    }

    public void setLoginDay(int LoginDay) {
        this.LoginDay = LoginDay;
    }

    public Object getRegSourceUrl() {
        return RegSourceUrl;
    }

    public void setRegSourceUrl(Object RegSourceUrl) {
        this.RegSourceUrl = RegSourceUrl;
    }

    public Object getRegRemarks() {
        return RegRemarks;
    }

    public void setRegRemarks(Object RegRemarks) {
        this.RegRemarks = RegRemarks;
    }
}
