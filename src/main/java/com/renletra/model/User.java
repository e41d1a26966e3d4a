/*
 * Holds the profile of one user as a serializable JavaBean: name, points, contact, company, store,
 * certificate, avatar, service area, ID-card images, default area id and status text. Most setters
 * store one field. Three extra getter and setter pairs are second names for existing fields
 * (avatar, work age and phone), so the same value can be read or written under either name.
 * toString prints only five of the fields.
 */
package com.renletra.model;

import java.io.Serializable;

/** 用户实体对象 */
public class User implements Serializable {

	/**
	 * Fixed serialization version. Keeping it unchanged lets copies serialized before a field
	 * change still deserialize, with any newly added fields at their defaults.
	 */
	private static final long serialVersionUID = 5214745158986813736L;
	// 用户名称
	private String userName;
	// 用户积分
	private String userPoint;
	// 用户性别
	private String userSex;
	// 用户工作年限
	private String userWorkAge;
	// 用户手机号
	private String userPhone;
	// 用户所属公司
	private String userCompany;
	// 用户所属门店
	private String userBelongHouse;
	// 用户证书
	private String userCredentials;
	// 用户查询区域
	private String userDis;
	// 用户图像
	private String userAvatar;
	// 用户服务区域
	private String userServerArea;
	// 身份证-正面
	private String PersonalExamineFront;
	// 身份证-反面
	private String PersonalExamineBack;
	//到访核验用户是否已加入掌赢顾问
	private boolean joinZYGW;
	//用户默认城市areaid
	private String areaid;
	
	/**
	 * msg and webid are plain text held exactly as set; webid appears in toString, while msg does
	 * not.
	 */
	private String msg;
	
	private String webid;
	//所属开发商
	private String companyId;
	//tip信息
	private String tip;
	// 用户等级
	private int userLevel;
	// 用户房源数
	private String hscount;
	
	
	public String getUserPoint() {
		return userPoint;
	}
	public void setUserPoint(String userPoint) {
		this.userPoint = userPoint;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserWorkAge() {
		return userWorkAge;
	}
	public void setUserWorkAge(String userWorkAge) {
		this.userWorkAge = userWorkAge;
	}
	public String getUserPhone() {
		return userPhone;
	}
	public void setUserPhone(String userPhone) {
		this.userPhone = userPhone;
	}
	public String getUserCompany() {
		return userCompany;
	}
	public void setUserCompany(String userCompany) {
		this.userCompany = userCompany;
	}
	public String getUserBelongHouse() {
		return userBelongHouse;
	}
	public void setUserBelongHouse(String userBelongHouse) {
		this.userBelongHouse = userBelongHouse;
	}
	public String getUserCredentials() {
		return userCredentials;
	}
	public void setUserCredentials(String userCredentials) {
		this.userCredentials = userCredentials;
	}
	public String getUserDis() {
		return userDis;
	}
	public void setUserDis(String userDis) {
		this.userDis = userDis;
	}
	public String getUserAvatar() {
		return userAvatar;
	}
	public void setUserAvatar(String userAvatar) {
		this.userAvatar = userAvatar;
	}
	public String getUserServerArea() {
		return userServerArea;
	}
	public void setUserServerArea(String userServerArea) {
		this.userServerArea = userServerArea;
	}
	public String getPersonalExamineFront() {
		return PersonalExamineFront;
	}
	public void setPersonalExamineFront(String personalExamineFront) {
		PersonalExamineFront = personalExamineFront;
	}
	public String getPersonalExamineBack() {
		return PersonalExamineBack;
	}
	public void setPersonalExamineBack(String personalExamineBack) {
		PersonalExamineBack = personalExamineBack;
	}
	/**
	 * Because the field is a boolean, the getter uses the is prefix, so the JavaBeans property is
	 * joinZYGW; it reads false until set.
	 */
	public boolean isJoinZYGW() {
		return joinZYGW;
	}
	public void setJoinZYGW(boolean joinZYGW) {
		this.joinZYGW = joinZYGW;
	}
	/**
	 * @return the areaid
	 */
	public String getAreaid() {
		return areaid;
	}
	/**
	 * @param areaid the areaid to set
	 */
	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}
	public String getMsg() {
		return msg;
	}
	public void setMsg(String msg) {
		this.msg = msg;
	}
	public String getWebid() {
		return webid;
	}
	public void setWebid(String webid) {
		this.webid = webid;
	}
	
	public String getCompanyId() {
		return companyId;
	}
	public void setCompanyId(String companyId) {
		this.companyId = companyId;
	}
	public String getTip() {
		return tip;
	}
	public void setTip(String tip) {
		this.tip = tip;
	}
	/** 用户图像，即userAvatar */
	public String getUserPhoto() {
		// Reads userAvatar, the same field as getUserAvatar, so setUserPhoto and setUserAvatar
		// overwrite each other. For example, after setUserAvatar(a) and then setUserPhoto(b), both
		// getters return b.
		return userAvatar;
	}
	public void setUserPhoto(String userPhoto) {
		this.userAvatar = userPhoto;
	}
	/** 用户工作年限，即userWorkAge */
	public String getUserWorkYears() {
		// Alias of userWorkAge: whichever of setUserWorkAge or setUserWorkYears ran last
		// determines what both getters return.
		return userWorkAge;
	}
	public void setUserWorkYears(String userWorkYears) {
		this.userWorkAge = userWorkYears;
	}
	/** 用户手机号，即userPhone */
	public String getUserMobilePhone() {
		// Alias of userPhone, shared with getUserPhone and setUserPhone in the same way, so a
		// write through either setter is seen by both getters.
		return userPhone;
	}
	public void setUserMobilePhone(String userMobilePhone) {
		this.userPhone = userMobilePhone;
	}
	public int getUserLevel() {
		return userLevel;
	}
	/**
	 * userLevel is an int and reads 0 until set; no range is checked.
	 */
	public void setUserLevel(int userLevel) {
		this.userLevel = userLevel;
	}
	/**
	 * hscount is stored as a String, so a caller that needs a number must convert it.
	 */
	public void setHscount(String hscount) {
		this.hscount = hscount;
	}
	@Override
	public String toString() {
		// Prints only userName, userAvatar, areaid, webid and companyId. The phone, the ID-card
		// images and the other fields never appear in this text.
		return "User [userName=" + userName + ", userAvatar=" + userAvatar
				+ ", areaid=" + areaid + ", webid=" + webid + ", companyId="
				+ companyId + "]";
	}
	
}
