/*
 * Represents one property listing as a mutable bean that carries its stored columns along with
 * agent contact text, a row sequence number, map coordinates and extra date strings. It does no
 * calculation or validation: each setter stores its argument and each getter returns it unchanged.
 * Size, fees and price are doubles, most dates and times are strings, and three time fields are
 * typed Object so they accept any value. With no declared constructor, a new instance has ints at
 * 0, doubles at 0.0, booleans false and references null.
 */
package com.renletra.main.model;

public class ManagerModel {
	
    private int SaleID;//经纪人房源id  表主键id	--
    private int UID;//类型表主键id
    private int WebsiteID;//地区ID
    private int CommunityID;//社区id
    private int AreaID;//区域
    /**
     * Shares its name and int type with house_type_id in OptionTypeModel. The listing keeps only
     * the number, not the type's name.
     */
    private int House_type_id;//房屋类型  2出租
    /**
     * Room, Parlor, Toilet, Kitchen and Balcony are separate ints with no bounds check, and each
     * reads 0 when never set.
     */
    private int Room;//房屋类型  室
    private int Parlor;//房屋类型  厅
    private int Toilet;//房屋类型  卫
    private int Kitchen;//厨房
    private int Balcony;//阳台
    /**
     * Area, PropertyFees and Price are doubles, so decimal amounts are held in binary floating
     * point. Arithmetic on them can be inexact: 0.1 plus 0.2 gives 0.30000000000000004 rather than
     * an exact decimal.
     */
    private double Area;//面积
    private double PropertyFees;//物业费
    private double Price;//价格
    /**
     * Accessed as isTaxation and setTaxation, which gives the bean property taxation. It starts
     * false.
     */
    private boolean Taxation;//是否含税	--
    /**
     * Floor and FloorCount are independent ints, and nothing here keeps Floor at or below
     * FloorCount.
     */
    private int Floor;//楼层
    private int FloorCount;//楼层总数
    private String Ear;//户型	--
    /**
     * Multi-choice values are held in one String that the class never splits or joins, so its
     * format is whatever the caller stores. Infrastructure is handled the same way.
     */
    private String ToWard;//朝向   多选
    private String DecorationCircs;//装修环境	--
    private String PropertyRight;//产权 单选
    private String Title;//标题
    private String TitleCorlor;//标题颜色
    private String Description;//描述
    private String Tag;//标签	--
    private String ToDeploy;//设施预留
    private String Infrastructure;//基础设施 多选
    private String ImgUrl;//缩略图
    private String CommunityName;//社区名字	--
    private String CommunityAddress;//社区地址	--
    /**
     * A stored number only; it is not counted from ImgUrl or from any image list held here.
     */
    private int PicCount;//图片数量	--
    private int IntermediaryOrder;//经纪人排序值(数值越高排名靠前)
    private int StoreOrder;//店铺排序值(数值越高排名靠前)
    private String CurrentRefreshDate;//最新刷新时间
    /**
     * An int, while RefreshTime and CurrentRefreshDate are Strings. The class keeps no link among
     * the three.
     */
    private int CurrentRefreshTime;//刷新次数id
    private int BookingID;//预订View
    private String RefreshTime;//刷新时间
    /**
     * QuashTime, AccomplishTime and DelTime are typed Object, so any value can be stored, whether
     * a date object, a string or null. Readers must check the type before casting.
     */
    private Object QuashTime;//撤销时间	--
    private Object AccomplishTime;//成交时间	--
    private Object DelTime;//删除时间	--
    /**
     * trustID and trusteeID are two separate ints, each with its own date strings, and setting one
     * pair leaves the other unchanged.
     */
    private int trustID;//托管人ID
    private String trustDate;//托管人签订时间
    private int trusteeID;//托管人ID
    private String trusteeDate;//托管人签订时间
    /**
     * Kept as text, so no comparison with the current date happens in this class.
     */
    private String trusteeDateDue;//到期时间
    private boolean awarded;//中介佣金
    private String fttext;//备注信息	--
    private String CreateDate;//创建时间
    private String CreateIP;//创建ip
    private int UpdateUser;//最后修改人
    private String UpdateIP;//最后修改ip
    private String UpdateDate;//最后修改人时间
    private String LastBookingRefreshTime;//预订刷新时间
    private int Views;//房源浏览量
    /**
     * Topltd and sell_endTime are stored separately, and the class does not derive the end time
     * from the day count.
     */
    private int Topltd;//顶置天数
    private String sell_endTime;//顶置到期时间
    private String mobilePhone;//中介电话
    private String username;//中介名字
    /**
     * Like mobilePhone and username just above, this is a plain int stored as given, and no code
     * here assigns it a sequence.
     */
    private int rownumber;//序列
    /**
     * Longitude and Latitude are Strings, so they need parsing before any numeric use, and an
     * unset value is null.
     */
    private String Longitude;//经度
    private String Latitude;//纬度
    /**
     * Held as a String rather than a boolean or a date, and this class does no date comparison of
     * its own.
     */
    private String exceedTime;//超过6个月
    /**
     * These two extra date strings sit beside CreateDate and CurrentRefreshDate but are not
     * derived from them.
     */
    private String newCreateDate;//自定义创建日期
    private String newCurrentRefreshDate;//自定义刷新日期
    /**
     * Accessed by isCheck and setCheck, so introspection names this property check, not isCheck.
     * It starts false.
     */
    private boolean isCheck;//是否选中房源
    /**
     * Any int is stored, and the class defines no named values for the two commission choices.
     */
    private int flag;//区分显示中介佣金还是房东佣金
    /**
     * An int rather than a boolean, so any value is accepted and an unset one reads as 0.
     */
    private int TrueAuthentication;//是否认证经纪人
    
	public boolean isCheck() {
		return isCheck;
	}
	
	public void setCheck(boolean isCheck) {
		this.isCheck = isCheck;
	}
	
	public int getFlag() {
		return flag;
	}
	
	public void setFlag(int flag) {
		this.flag = flag;
	}
	
	public int getRownumber() {
		return rownumber;
	}
	
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	
	public int getSaleID() {
		return SaleID;
	}
	
	public void setSaleID(int saleID) {
		SaleID = saleID;
	}
	
	/**
	 * getUID and setUID keep both capitals, and introspection leaves a name unchanged when its
	 * first two letters are capitals, so the property is UID.
	 */
	public int getUID() {
		return UID;
	}
	
	public void setUID(int uID) {
		UID = uID;
	}
	
	public int getWebsiteID() {
		return WebsiteID;
	}
	
	public void setWebsiteID(int websiteID) {
		WebsiteID = websiteID;
	}
	
	public int getCommunityID() {
		return CommunityID;
	}
	
	public void setCommunityID(int communityID) {
		CommunityID = communityID;
	}
	
	public int getAreaID() {
		return AreaID;
	}
	
	public void setAreaID(int areaID) {
		AreaID = areaID;
	}
	
	public int getHouse_type_id() {
		return House_type_id;
	}
	
	public void setHouse_type_id(int house_type_id) {
		House_type_id = house_type_id;
	}
	
	public int getRoom() {
		return Room;
	}
	
	public void setRoom(int room) {
		Room = room;
	}
	
	public int getParlor() {
		return Parlor;
	}
	
	public void setParlor(int parlor) {
		Parlor = parlor;
	}
	
	public int getToilet() {
		return Toilet;
	}
	
	public void setToilet(int toilet) {
		Toilet = toilet;
	}
	
	public int getKitchen() {
		return Kitchen;
	}
	
	public void setKitchen(int kitchen) {
		Kitchen = kitchen;
	}
	
	public int getBalcony() {
		return Balcony;
	}
	
	public void setBalcony(int balcony) {
		Balcony = balcony;
	}
	
	public double getArea() {
		return Area;
	}
	
	public void setArea(double area) {
		Area = area;
	}
	
	public double getPropertyFees() {
		return PropertyFees;
	}
	
	public void setPropertyFees(double propertyFees) {
		PropertyFees = propertyFees;
	}
	
	public double getPrice() {
		return Price;
	}
	
	public void setPrice(double price) {
		Price = price;
	}
	
	public boolean isTaxation() {
		return Taxation;
	}
	
	public void setTaxation(boolean taxation) {
		Taxation = taxation;
	}
	
	public int getFloor() {
		return Floor;
	}
	
	public void setFloor(int floor) {
		Floor = floor;
	}
	
	public int getFloorCount() {
		return FloorCount;
	}
	
	public void setFloorCount(int floorCount) {
		FloorCount = floorCount;
	}
	
	public String getEar() {
		return Ear;
	}
	
	public void setEar(String ear) {
		Ear = ear;
	}
	
	public String getToWard() {
		return ToWard;
	}
	
	public void setToWard(String toWard) {
		ToWard = toWard;
	}
	
	public String getDecorationCircs() {
		return DecorationCircs;
	}
	
	public void setDecorationCircs(String decorationCircs) {
		DecorationCircs = decorationCircs;
	}
	
	public String getPropertyRight() {
		return PropertyRight;
	}
	
	public void setPropertyRight(String propertyRight) {
		PropertyRight = propertyRight;
	}
	
	public String getTitle() {
		return Title;
	}
	
	public void setTitle(String title) {
		Title = title;
	}
	
	public String getTitleCorlor() {
		return TitleCorlor;
	}
	
	public void setTitleCorlor(String titleCorlor) {
		TitleCorlor = titleCorlor;
	}
	
	public String getDescription() {
		return Description;
	}
	
	public void setDescription(String description) {
		Description = description;
	}
	
	public String getTag() {
		return Tag;
	}
	
	public void setTag(String tag) {
		Tag = tag;
	}
	
	public String getToDeploy() {
		return ToDeploy;
	}
	
	public void setToDeploy(String toDeploy) {
		ToDeploy = toDeploy;
	}
	
	public String getInfrastructure() {
		return Infrastructure;
	}
	
	public void setInfrastructure(String infrastructure) {
		Infrastructure = infrastructure;
	}
	
	public String getImgUrl() {
		return ImgUrl;
	}
	
	public void setImgUrl(String imgUrl) {
		ImgUrl = imgUrl;
	}
	
	public String getCommunityName() {
		return CommunityName;
	}
	
	public void setCommunityName(String communityName) {
		CommunityName = communityName;
	}
	
	public String getCommunityAddress() {
		return CommunityAddress;
	}
	
	public void setCommunityAddress(String communityAddress) {
		CommunityAddress = communityAddress;
	}
	
	public int getPicCount() {
		return PicCount;
	}
	
	public void setPicCount(int picCount) {
		PicCount = picCount;
	}
	
	public int getIntermediaryOrder() {
		return IntermediaryOrder;
	}
	
	public void setIntermediaryOrder(int intermediaryOrder) {
		IntermediaryOrder = intermediaryOrder;
	}
	
	public int getStoreOrder() {
		return StoreOrder;
	}
	
	public void setStoreOrder(int storeOrder) {
		StoreOrder = storeOrder;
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
	
	public int getBookingID() {
		return BookingID;
	}
	
	public void setBookingID(int bookingID) {
		BookingID = bookingID;
	}
	
	public String getRefreshTime() {
		return RefreshTime;
	}
	
	public void setRefreshTime(String refreshTime) {
		RefreshTime = refreshTime;
	}
	
	/**
	 * Returns the stored object as is, or null when it was never set, so callers must test its
	 * type before use.
	 */
	public Object getQuashTime() {
		return QuashTime;
	}
	
	public void setQuashTime(Object quashTime) {
		QuashTime = quashTime;
	}
	
	public Object getAccomplishTime() {
		return AccomplishTime;
	}
	
	public void setAccomplishTime(Object accomplishTime) {
		AccomplishTime = accomplishTime;
	}
	
	public Object getDelTime() {
		return DelTime;
	}
	
	public void setDelTime(Object delTime) {
		DelTime = delTime;
	}
	
	public int getTrustID() {
		return trustID;
	}
	
	public void setTrustID(int trustID) {
		this.trustID = trustID;
	}
	
	public String getTrustDate() {
		return trustDate;
	}
	
	public void setTrustDate(String trustDate) {
		this.trustDate = trustDate;
	}
	
	public int getTrusteeID() {
		return trusteeID;
	}
	
	public void setTrusteeID(int trusteeID) {
		this.trusteeID = trusteeID;
	}
	
	public String getTrusteeDate() {
		return trusteeDate;
	}
	
	public void setTrusteeDate(String trusteeDate) {
		this.trusteeDate = trusteeDate;
	}
	
	public String getTrusteeDateDue() {
		return trusteeDateDue;
	}
	
	public void setTrusteeDateDue(String trusteeDateDue) {
		this.trusteeDateDue = trusteeDateDue;
	}
	
	public boolean isAwarded() {
		return awarded;
	}
	
	public void setAwarded(boolean awarded) {
		this.awarded = awarded;
	}
	
	public String getFttext() {
		return fttext;
	}
	
	public void setFttext(String fttext) {
		this.fttext = fttext;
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
	
	public String getLastBookingRefreshTime() {
		return LastBookingRefreshTime;
	}
	
	public void setLastBookingRefreshTime(String lastBookingRefreshTime) {
		LastBookingRefreshTime = lastBookingRefreshTime;
	}
	
	public int getViews() {
		return Views;
	}
	
	public void setViews(int views) {
		Views = views;
	}
	
	public int getTopltd() {
		return Topltd;
	}
	
	public void setTopltd(int topltd) {
		Topltd = topltd;
	}
	
	public String getSell_endTime() {
		return sell_endTime;
	}
	
	public void setSell_endTime(String sell_endTime) {
		this.sell_endTime = sell_endTime;
	}
	
	public String getMobilePhone() {
		return mobilePhone;
	}
	
	public void setMobilePhone(String mobilePhone) {
		this.mobilePhone = mobilePhone;
	}
	
	public String getUsername() {
		return username;
	}
	
	public void setUsername(String username) {
		this.username = username;
	}
	
	public String getLongitude() {
		return Longitude;
	}
	
	public void setLongitude(String longitude) {
		Longitude = longitude;
	}
	
	public String getLatitude() {
		return Latitude;
	}
	
	public void setLatitude(String latitude) {
		Latitude = latitude;
	}
	
	public String getExceedTime() {
		return exceedTime;
	}

	public void setExceedTime(String exceedTime) {
		this.exceedTime = exceedTime;
	}

	public int getTrueAuthentication() {
		return TrueAuthentication;
	}

	public void setTrueAuthentication(int trueAuthentication) {
		TrueAuthentication = trueAuthentication;
	}

	public String getNewCreateDate() {
		return newCreateDate;
	}

	public void setNewCreateDate(String newCreateDate) {
		this.newCreateDate = newCreateDate;
	}

	public String getNewCurrentRefreshDate() {
		return newCurrentRefreshDate;
	}

	public void setNewCurrentRefreshDate(String newCurrentRefreshDate) {
		this.newCurrentRefreshDate = newCurrentRefreshDate;
	}
}
