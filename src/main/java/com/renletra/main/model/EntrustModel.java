/*
 * Carries one agent store record as a mutable bean: ids linking it to a user, an application, a
 * site and an area, plus contact and profile text, audit states for uploaded documents, creation
 * and update stamps, refresh data, payment and VIP fields, and call-routing ids. It holds no
 * logic, so every setter stores its argument and every getter returns it unchanged. Dates are
 * plain strings, and nothing parses or checks them. With no declared constructor, a new instance
 * starts with ints at 0, booleans false and strings null until its setters run.
 */
package com.renletra.main.model;

public class EntrustModel {
	
	private int StoreID;//店铺ID
	private int uid;//经纪人id
	private int ApplyID;//申请分站的信息表主键自增长	--
	private int WebsiteID;//分站的主键自增长	--
	private int IntermediaryID;//经纪人id  表主id	--
    /**
     * Kept apart from AvatarVerify, and setting one never changes the other, so both must be set
     * when both are needed.
     */
    private String Avatar;//头像路径
    /**
     * A second email field besides Email. The two are stored independently, and neither setter
     * copies into the other.
     */
    private String Sv_Email;//邮箱
    private String Sv_QQ;//qq
    private int AreaID;//经纪人地区表主键  地区id	--
    private String StoreName;//经纪人店铺名字
    private String Email;//邮箱
    private String Bulletin;//介绍
    private String Tel;//电话
    private int Views;
    private int DisplayOrder;
    private String IDCardPath;
    /**
     * Audit states are plain ints, so any int is accepted without a range check and an unset one
     * reads as 0. CredentialsAudit works the same way.
     */
    private int IDCardAudit;
    private String CredentialsPath;
    private int CredentialsAudit;
    private String AvatarVerify;
    private String CreateDate;
    private String CreateIP;
    private int UpdateUser;
    private String UpdateIP;
    private String UpdateDate;
    /**
     * Reached through isIsDeleted and setIsDeleted, so JavaBeans introspection names this property
     * isDeleted rather than deleted. It starts false.
     */
    private boolean IsDeleted;
    private String CurrentRefreshDate;
    /**
     * An int, while RefreshTime below is a String. The class keeps no link between them, so
     * updating one leaves the other as it was.
     */
    private int CurrentRefreshTime;
    private String RefreshTime;
    private boolean IsLocked;
    
    /**
     * An int rather than a boolean, so any value is stored and no meaning is attached here to 0 or
     * 1.
     */
    private int ispay;
    private String userDate;
    private String startDate;//经纪人VIP 开始时间
    private String  storesAddress;//经纪人VIP 分站地址

    /**
     * These three call ids are Strings with no format check, and they stay null until set.
     */
    private String CallSupplierID;
    private String CallGroupID;
    private String CallGroupGuid;


	public int getStoreID() {
		return StoreID;
	}
	/**
	 * Fields here begin with a capital, so setters whose parameter is lower-cased can assign
	 * without this. uid and the lower-case fields below use this because the parameter shares the
	 * field's exact name.
	 */
	public void setStoreID(int storeID) {
		StoreID = storeID;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getApplyID() {
		return ApplyID;
	}
	public void setApplyID(int applyID) {
		ApplyID = applyID;
	}
	public int getWebsiteID() {
		return WebsiteID;
	}
	public void setWebsiteID(int websiteID) {
		WebsiteID = websiteID;
	}
	public int getIntermediaryID() {
		return IntermediaryID;
	}
	public void setIntermediaryID(int intermediaryID) {
		IntermediaryID = intermediaryID;
	}
	public String getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public String getSv_Email() {
		return Sv_Email;
	}
	public void setSv_Email(String svEmail) {
		Sv_Email = svEmail;
	}
	public String getSv_QQ() {
		return Sv_QQ;
	}
	public void setSv_QQ(String svQQ) {
		Sv_QQ = svQQ;
	}
	public int getAreaID() {
		return AreaID;
	}
	public void setAreaID(int areaID) {
		AreaID = areaID;
	}
	public String getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public String getEmail() {
		return Email;
	}
	public void setEmail(String email) {
		Email = email;
	}
	public String getBulletin() {
		return Bulletin;
	}
	public void setBulletin(String bulletin) {
		Bulletin = bulletin;
	}
	public int getViews() {
		return Views;
	}
	public void setViews(int views) {
		Views = views;
	}
	public int getDisplayOrder() {
		return DisplayOrder;
	}
	public void setDisplayOrder(int displayOrder) {
		DisplayOrder = displayOrder;
	}
	/**
	 * Introspection keeps IDCardPath capitalised because its first two letters are capitals, so
	 * binders that match by property name need that exact case. getSv_Email, by contrast, yields
	 * sv_Email.
	 */
	public String getIDCardPath() {
		return IDCardPath;
	}
	public void setIDCardPath(String idCardPath) {
		IDCardPath = idCardPath;
	}
	public int getIDCardAudit() {
		return IDCardAudit;
	}
	public void setIDCardAudit(int idCardAudit) {
		IDCardAudit = idCardAudit;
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
	/**
	 * Uses the same doubled is as isIsDeleted, which gives the property name isLocked.
	 */
	public boolean isIsLocked() {
		return IsLocked;
	}
	public void setIsLocked(boolean isLocked) {
		IsLocked = isLocked;
	}

	
	public int getIspay() {
		return ispay;
	}
	
	public void setIspay(int ispay) {
		this.ispay = ispay;
	}
	
	public String getUserDate() {
		return userDate;
	}
	
	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}
	
	public String getStartDate() {
		return startDate;
	}
	
	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}
	
	public String getAvatarVerify() {
		return AvatarVerify;
	}
	
	public void setAvatarVerify(String avatarVerify) {
		AvatarVerify = avatarVerify;
	}
	
	public String getTel() {
		return Tel;
	}
	
	public void setTel(String tel) {
		Tel = tel;
	}
	
	public String getCallSupplierID() {
		return CallSupplierID;
	}
	
	public void setCallSupplierID(String callSupplierID) {
		CallSupplierID = callSupplierID;
	}
	
	public String getCallGroupID() {
		return CallGroupID;
	}
	
	public void setCallGroupID(String callGroupID) {
		CallGroupID = callGroupID;
	}
	
	public String getCallGroupGuid() {
		return CallGroupGuid;
	}
	
	public void setCallGroupGuid(String callGroupGuid) {
		CallGroupGuid = callGroupGuid;
	}
	
	public String getStoresAddress() {
		return storesAddress;
	}
	
	public void setStoresAddress(String storesAddress) {
		this.storesAddress = storesAddress;
	}

}
