/*
 * Holds the data for a signed-in user as plain strings: identity values (uid, passport, the zp and
 * gy user ids, net name, phone, email), a token, two role flags, and the result fields ret,
 * errorcode and msg that come back with them. Each member is a private String reached only through
 * a matching getter and setter that does no checking, so null, empty or any other text is stored
 * as given. The role flags and ret are text rather than boolean or int, so callers must compare
 * their string values themselves.
 */
package com.renletra.model;

/**登录用户信息类
 */
public class UserInfo {
    /**用户ID*/
    private String uid;
	/** 是不是二手房用户*/
	private String isESF;
	/**是不是职业顾问*/
	private String isZYGW;
	/** 电话*/
	private String Telephone;
	/** token*/
	private String token;
	/** 程序返回码*/
	private String ret;
	/** 邮箱地址*/
	private String Email;
	/** 网名*/
	private String NetName;
	/** 通行证*/
	private String passport;
	/**zp用户Id*/
	private String zpuid;
	/**gy用户ID*/
	private String gyuid;
	/**error code*/
	private String errorcode;
    /** msg*/
	private String msg;
	
    public String getUid() {
        return uid;
    }
    public void setUid(String uid) {
        this.uid =uid;
    }
    public String getIsESF() {
        return isESF;
    }
    public void setIsESF(String isESF) {
        this.isESF = isESF;
    }
    
    public String getIsZYGW() {
        return isZYGW;
    }
    public void setIsZYGW(String isZYGW) {
        this.isZYGW = isZYGW;
    }
    public String getTelephone() {
        return Telephone;
    }
    /**
     * The fields Telephone, Email and NetName start with a capital letter, so the lower-case
     * parameter names never shadow them and these setters can assign with or without this.
     */
    public void setTelephone(String telephone) {
        this.Telephone = telephone;
    }
    public String getToken() {
        return token;
    }
    public void setToken(String token) {
        this.token = token;
    }
    public String getRet() {
        return ret;
    }
    public void setRet(String ret) {
        this.ret = ret;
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
    public String getPassport() {
        return passport;
    }
    public void setPassport(String passport) {
        this.passport = passport;
    }

    public String getZpuid() {
        return zpuid;
    }
    public void setZpuid(String zpuid) {
        this.zpuid = zpuid;
    }
    public String getGyuid() {
        return gyuid;
    }
    public void setGyuid(String gyuid) {
        this.gyuid = gyuid;
    }

    public String getErrorcode() {
        return errorcode;
    }
    public void setErrorcode(String errorcode) {
        this.errorcode = errorcode;
    }
    public String getMsg() {
        return msg;
    }
    public void setMsg(String msg) {
        this.msg = msg;
    }
    @Override
    public String toString() {
        // Lists every field in declaration order on one line; a field that is null is printed as
        // the word null by string concatenation.
        return "UserInfo [uid=" + uid + ", isESF=" + isESF + ", isZYGW="
                + isZYGW + ", Telephone=" + Telephone + ", token=" + token
                + ", ret=" + ret + ", Email=" + Email + ", NetName=" + NetName
                + ", passport=" + passport + ", zpuid=" + zpuid + ", gyuid="
                + gyuid + ", errorcode=" + errorcode + ", msg=" + msg + "]";
    }

}
