/*
 * Holds one rental listing as a flat, mutable bean. Each private field is read and written only
 * through its own getter and setter, with no validation, conversion or derived value. No method
 * reads any other field, so calls can come in any order. A field holds whatever its setter last
 * stored, or the Java default (0, 0.0, false or null) if it was never set. The class implements
 * Serializable, and every field is a primitive or a String, so whole instances serialize without
 * extra handling.
 */
package com.renletra.main.model;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so the serialization runtime computes one from the class
 * structure. Adding, removing or retyping any field changes that value, and serialized copies
 * written before the change will no longer read back.
 */
public class RentXgModel implements Serializable
{
	/**
	 * Unset int fields read as 0, so a caller cannot tell a real zero from a value that was never
	 * set.
	 */
	private int uid;
	/**
	 * The field is capitalised but its accessors are getUserTypeID and setUserTypeID, whose bean
	 * property name is userTypeID. Mapping by field name and mapping by accessor name therefore
	 * see different keys. StoreName, IntermediaryName, ForegiftMonth and House_type_id behave the
	 * same way.
	 */
	private int UserTypeID;
	private String title;
	private String decorationcircs;
	/**
	 * The value is a double, so decimal amounts are approximate; for example, 0.1 + 0.2 gives
	 * 0.30000000000000004. It reads 0.0 when never set.
	 */
	private double price;
	private String todeploy;
	/**
	 * Nothing ties floor to floorcount: any int is accepted for either, including a negative floor
	 * or a floor above floorcount.
	 */
	private int floor;
	private int floorcount;
	private double area;
	private String pay;
	/**
	 * The deposit amount, its month count and price are stored independently; neither deposit
	 * field is computed from the others here.
	 */
	private double foregift;
	private int ForegiftMonth;
	private String pif;
	/**
	 * The room, parlor, kitchen, toilet and balcony counts accept any int; nothing rejects
	 * negative values.
	 */
	private int room;
	private int parlor;
	private int kitchen;
	private int toilet;
	private int balcony;
	/**
	 * The type code and its display name are separate fields, so setting one does not update the
	 * other and they can disagree.
	 */
	private String renttype;
	private String renttypename;
	/**
	 * The date is kept as unparsed text, so its format is whatever the caller supplied. The same
	 * holds for createdate, updatedate, refreshtime and sell_endtime.
	 */
	private String startDate;
	private int userid;
	private int saleid;
	private String name;
	private String phone;
	private String mobilephone;
	private int websiteid;
	private String websitename;
	private String tag;
	/**
	 * The community id, name and address are set independently; nothing keeps the name consistent
	 * with the id.
	 */
	private int communityid;
	/**
	 * Several ids are held as a single String. Any splitting or parsing is left to callers.
	 */
	private String areaids;
	private String housetype;
	private String communityname;
	private String communityaddress;
	private String refreshtime;
	private String avatar;
	private String company;
	private int intermediaryorder;
	private String StoreName;
	private String IntermediaryName;
	private int storeorder;
	private String store;
	private String logo;
	private String createdate;
	private int updateuser;
	private String updatedate;
	private int views;
	private String infrastructure;
	private String sell_endtime;
	private int usertypeid1;
	/**
	 * As a primitive boolean, this field reads false when unset. Its getter follows the is-prefix
	 * form, isTaxation.
	 */
	private boolean taxation;
	private String year;
	private double propertyfees;
	private String propertyright;
	private String toward;
	/**
	 * The picture count is not derived from imgurls, so the two can disagree.
	 */
	private int piccount;
	private String description;
	/**
	 * The numeric id and the housetype text are stored separately, with no mapping between them.
	 */
	private int House_type_id;
	/**
	 * This fee is separate from propertyfees; both exist, and neither setter touches the other
	 * field.
	 */
	private double CM_PropertyFees;// 物业费 "CM_PropertyFees": 0.0,
	private String CM_ToDeploy;// 附属设施 "CM_ToDeploy": "",
	private String CM_Traffic;// 周边交通 "CM_Traffic": "",
	private String CM_Surroundings;// 周边环境
	/**
	 * cmlog and cmlat are a second text pair, independent of longitude and latitude. None of the
	 * four is parsed, so callers must convert them to numbers before doing any arithmetic.
	 */
	private String cmlog;// 地图信息
	private String cmlat;
	private String longitude;
	private String latitude;
	private String shareTitle;
	private String shareurl2;
	private String shareDesc;
	

	/**
	 * The field this getter reads is declared further down. Java resolves fields anywhere in the
	 * class body, so declaration order does not matter here.
	 */
	public int getFid() {
		return fid;
	}

	public void setFid(int fid) {
		this.fid = fid;
	}

	private int fid;// 数据id

	public double getCM_PropertyFees() {
		return CM_PropertyFees;
	}

	/**
	 * The parameter name differs from the field only in letter case, which is why the bare
	 * assignment reaches the field. Renaming the parameter to CM_PropertyFees would shadow the
	 * field and turn this into a self-assignment that stores nothing. The other setters that
	 * assign without this. follow the same pattern.
	 */
	public void setCM_PropertyFees(double cM_PropertyFees) {
		CM_PropertyFees = cM_PropertyFees;
	}

	public String getCmlog() {
		return cmlog;
	}

	public void setCmlog(String cmlog) {
		this.cmlog = cmlog;
	}

	public String getCmlat() {
		return cmlat;
	}

	public void setCmlat(String cmlat) {
		this.cmlat = cmlat;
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

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getStoreName() {
		return StoreName;
	}

	public void setStoreName(String storeName) {
		StoreName = storeName;
	}

	public String getIntermediaryName() {
		return IntermediaryName;
	}

	public void setIntermediaryName(String intermediaryName) {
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
	
	

	public String getPay() {
		return pay;
	}

	public void setPay(String pay) {
		this.pay = pay;
	}

	public double getForegift() {
		return foregift;
	}

	public void setForegift(double foregift) {
		this.foregift = foregift;
	}

	public String getRenttype() {
		return renttype;
	}

	public void setRenttype(String renttype) {
		this.renttype = renttype;
	}

	


	public String getRenttypename() {
		return renttypename;
	}

	public void setRenttypename(String renttypename) {
		this.renttypename = renttypename;
	}

	public int getForegiftMonth() {
		return ForegiftMonth;
	}

	public void setForegiftMonth(int foregiftMonth) {
		ForegiftMonth = foregiftMonth;
	}

	public String getPif() {
		return pif;
	}

	public void setPif(String pif) {
		this.pif = pif;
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
	 * The imgurls field is declared at the bottom of the class; it is one String, and any list
	 * structure inside it is left to callers.
	 */
	public String getImgurls() {
		return imgurls;
	}

	public void setImgurls(String imgurls) {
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

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getShareDesc() {
		return shareDesc;
	}

	public void setShareDesc(String shareDesc) {
		this.shareDesc = shareDesc;
	}

	private String imgurls;

}
