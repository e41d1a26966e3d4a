/*
 * Holds one listing record as a flat, mutable bean with plain getters and setters and no logic
 * between fields. Calls can come in any order, and unset fields keep the Java defaults. Unlike
 * RentXgModel, it adds username, lacks the deposit, rent-type and cmlog/cmlat fields, and types
 * company, StoreName, IntermediaryName, logo, avatar, startDate and imgurls as Object. Code that
 * copies values between the two classes therefore needs a cast or conversion for those seven
 * fields.
 */
package com.renletra.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so any change to the field set or the field types breaks
 * reading of instances serialized before that change. Serialization also succeeds only when every
 * value stored in an Object field is itself Serializable; otherwise writing throws
 * NotSerializableException.
 */
public class RevampModel implements Serializable {
	private int uid;
	private int UserTypeID;
	private String title;
	private String decorationcircs;
	private double price;
	private String todeploy;
	private int floor;
	private int floorcount;
	private double area;
	private int room;
	private int parlor;
	private int kitchen;
	private int toilet;
	private int balcony;
	private int userid;
	private int saleid;
	private String name;
	/**
	 * Username and name are separate fields; setting one does not fill in the other.
	 */
	private String username;
	/**
	 * The fid field sits in the middle of the field list. Its position has no effect on its
	 * accessors.
	 */
	private int fid;

	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	private String phone;
	private String mobilephone;
	private int websiteid;
	private String websitename;
	private String tag;
	private int communityid;
	private String areaids;
	private String housetype;
	private String communityname;
	private String communityaddress;
	private String refreshtime;
	/**
	 * Because the type is Object, the setter accepts any value and the getter returns the same
	 * reference that was stored. Callers must check the type or cast before use, and a wrong cast
	 * fails only at runtime with ClassCastException.
	 */
	private Object company;
	private int intermediaryorder;
	/**
	 * The store and intermediary names are typed Object here, so a String from RentXgModel fits,
	 * but reading one back as a String requires a cast.
	 */
	private Object StoreName;
	private Object IntermediaryName;
	private int storeorder;
	private String store;
	/**
	 * The logo and avatar fields are Object, so the same casting rule applies, and calling
	 * toString on a null value throws NullPointerException.
	 */
	private Object logo;
	private String createdate;
	private int updateuser;
	private String updatedate;
	private int views;
	private String infrastructure;
	private String sell_endtime;
	private int usertypeid1;
	private boolean taxation;
	private String year;
	private double propertyfees;
	private String propertyright;
	private String toward;
	private int piccount;
	private String description;
	private int House_type_id;
	/**
	 * This fee is stored independently of propertyfees; each setter updates only its own field.
	 */
	private double CM_PropertyFees;// 物业费 "CM_PropertyFees": 0.0,
	private String CM_ToDeploy;// 附属设施 "CM_ToDeploy": "",
	private String CM_Traffic;// 周边交通 "CM_Traffic": "",
	private String CM_Surroundings;// 周边环境
	/**
	 * The coordinates are text that is never parsed here. Callers must convert them before doing
	 * arithmetic, and a null or malformed value fails at that conversion.
	 */
	private String longitude;
	private String latitude;
	private String shareTitle;
	private String shareurl2;
	private String shareDesc;
	private Object avatar;
	private Object startDate;
	private Object imgurls;

	public double getCM_PropertyFees() {
		return CM_PropertyFees;
	}

	/**
	 * The parameter name differs from the field only in letter case. If it were renamed to match
	 * the field exactly, the unqualified assignment would assign the parameter to itself and leave
	 * the field unchanged.
	 */
	public void setCM_PropertyFees(double cM_PropertyFees) {
		CM_PropertyFees = cM_PropertyFees;
	}

	public String getCM_ToDeploy() {
		return CM_ToDeploy;
	}

	public void setCM_ToDeploy(String cM_ToDeploy) {
		CM_ToDeploy = cM_ToDeploy;
	}

	public String getCM_Traffic() {
		return CM_Traffic;
	}

	public void setCM_Traffic(String cM_Traffic) {
		CM_Traffic = cM_Traffic;
	}

	public String getCM_Surroundings() {
		return CM_Surroundings;
	}

	public void setCM_Surroundings(String cM_Surroundings) {
		CM_Surroundings = cM_Surroundings;
	}

	/**
	 * The start date may be any object, so comparing it with a String date needs an explicit
	 * conversion, and that conversion fails on null.
	 */
	public Object getStartDate() {
		return startDate;
	}

	public void setStartDate(Object startDate) {
		this.startDate = startDate;
	}

	public Object getStoreName() {
		return StoreName;
	}

	public void setStoreName(Object storeName) {
		StoreName = storeName;
	}

	public Object getIntermediaryName() {
		return IntermediaryName;
	}

	public void setIntermediaryName(Object intermediaryName) {
		IntermediaryName = intermediaryName;
	}

	public int getUserTypeID() {
		return UserTypeID;
	}

	public void setUserTypeID(int userTypeID) {
		UserTypeID = userTypeID;
	}

	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getSaleid() {
		return saleid;
	}

	public void setSaleid(int saleid) {
		this.saleid = saleid;
	}

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getWebsiteid() {
		return websiteid;
	}

	public void setWebsiteid(int websiteid) {
		this.websiteid = websiteid;
	}

	public String getWebsitename() {
		return websitename;
	}

	public void setWebsitename(String websitename) {
		this.websitename = websitename;
	}

	public int getCommunityid() {
		return communityid;
	}

	public void setCommunityid(int communityid) {
		this.communityid = communityid;
	}

	public String getAreaids() {
		return areaids;
	}

	public void setAreaids(String areaids) {
		this.areaids = areaids;
	}

	public String getHousetype() {
		return housetype;
	}

	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}

	public int getRoom() {
		return room;
	}

	public void setRoom(int room) {
		this.room = room;
	}

	public int getParlor() {
		return parlor;
	}

	public void setParlor(int parlor) {
		this.parlor = parlor;
	}

	public int getToilet() {
		return toilet;
	}

	public void setToilet(int toilet) {
		this.toilet = toilet;
	}

	public int getHouse_type_id() {
		return House_type_id;
	}

	public void setHouse_type_id(int house_type_id) {
		House_type_id = house_type_id;
	}

	public int getKitchen() {
		return kitchen;
	}

	public void setKitchen(int kitchen) {
		this.kitchen = kitchen;
	}

	public int getBalcony() {
		return balcony;
	}

	public void setBalcony(int balcony) {
		this.balcony = balcony;
	}

	public double getArea() {
		return area;
	}

	public void setArea(double area) {
		this.area = area;
	}

	public double getPropertyfees() {
		return propertyfees;
	}

	public void setPropertyfees(double propertyfees) {
		this.propertyfees = propertyfees;
	}

	public double getPrice() {
		return price;
	}

	public void setPrice(double price) {
		this.price = price;
	}

	public boolean isTaxation() {
		return taxation;
	}

	public void setTaxation(boolean taxation) {
		this.taxation = taxation;
	}

	public int getFloor() {
		return floor;
	}

	public void setFloor(int floor) {
		this.floor = floor;
	}

	public int getFloorcount() {
		return floorcount;
	}

	public void setFloorcount(int floorcount) {
		this.floorcount = floorcount;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getToward() {
		return toward;
	}

	public void setToward(String toward) {
		this.toward = toward;
	}

	public String getDecorationcircs() {
		return decorationcircs;
	}

	public void setDecorationcircs(String decorationcircs) {
		this.decorationcircs = decorationcircs;
	}

	public String getPropertyright() {
		return propertyright;
	}

	public void setPropertyright(String propertyright) {
		this.propertyright = propertyright;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public String getTodeploy() {
		return todeploy;
	}

	public void setTodeploy(String todeploy) {
		this.todeploy = todeploy;
	}

	public String getInfrastructure() {
		return infrastructure;
	}

	public void setInfrastructure(String infrastructure) {
		this.infrastructure = infrastructure;
	}

	/**
	 * Imgurls is an Object, so its shape depends entirely on what the setter was given. The getter
	 * returns that same reference, so a mutable value is shared with the caller.
	 */
	public Object getImgurls() {
		return imgurls;
	}

	public void setImgurls(Object imgurls) {
		this.imgurls = imgurls;
	}

	public String getCommunityname() {
		return communityname;
	}

	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}

	public String getCommunityaddress() {
		return communityaddress;
	}

	public void setCommunityaddress(String communityaddress) {
		this.communityaddress = communityaddress;
	}

	public int getPiccount() {
		return piccount;
	}

	public void setPiccount(int piccount) {
		this.piccount = piccount;
	}

	public int getIntermediaryorder() {
		return intermediaryorder;
	}

	public void setIntermediaryorder(int intermediaryorder) {
		this.intermediaryorder = intermediaryorder;
	}

	public int getStoreorder() {
		return storeorder;
	}

	public void setStoreorder(int storeorder) {
		this.storeorder = storeorder;
	}

	public String getRefreshtime() {
		return refreshtime;
	}

	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}

	public String getCreatedate() {
		return createdate;
	}

	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}

	public int getUpdateuser() {
		return updateuser;
	}

	public void setUpdateuser(int updateuser) {
		this.updateuser = updateuser;
	}

	public String getUpdatedate() {
		return updatedate;
	}

	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}

	public int getViews() {
		return views;
	}

	public void setViews(int views) {
		this.views = views;
	}

	public String getSell_endtime() {
		return sell_endtime;
	}

	public void setSell_endtime(String sell_endtime) {
		this.sell_endtime = sell_endtime;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getStore() {
		return store;
	}

	public void setStore(String store) {
		this.store = store;
	}

	public int getUsertypeid1() {
		return usertypeid1;
	}

	public void setUsertypeid1(int usertypeid1) {
		this.usertypeid1 = usertypeid1;
	}

	public Object getAvatar() {
		return avatar;
	}

	public void setAvatar(Object avatar) {
		this.avatar = avatar;
	}

	public Object getCompany() {
		return company;
	}

	public void setCompany(Object company) {
		this.company = company;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getShareTitle() {
		return shareTitle;
	}

	public void setShareTitle(String shareTitle) {
		this.shareTitle = shareTitle;
	}

	public String getShareurl2() {
		return shareurl2;
	}

	public void setShareurl2(String shareurl2) {
		this.shareurl2 = shareurl2;
	}

	public Object getLogo() {
		return logo;
	}

	public void setLogo(Object logo) {
		this.logo = logo;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	public String getUsername() {
		return username;
	}

	/**
	 * Unset, this field reads null, because nothing derives a username from name or userid.
	 */
	public void setUsername(String username) {
		this.username = username;
	}

}
