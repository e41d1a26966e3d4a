/*
 * Carries the full description of one rental listing: size, layout counts, floor position,
 * coordinates, fees, timestamps, community and contact data, plus two nested lists for its
 * pictures and for other houses in the same area. Every field is private with a plain getter and
 * setter and no checks, so unset numbers read 0 and unset references read null. Dates and times
 * are kept as Strings and are never parsed here. Because the class declares Serializable, Java
 * serialization of an instance also writes the Image and AreaHouse objects held in its lists. The
 * accessors from communityname through communityid come after toString and are not part of its
 * output.
 */
package com.renletra.model;

import java.io.Serializable;
import java.util.ArrayList;

public class HotRentHouseDetail implements Serializable {
	private float area;//面积
	private String avatar;//头像图片
	private String communityaddress;//小区地址
	private String decorationcircs;//装修描述
	private String description;//描述
	/**
	 * floor and floorcount are independent ints, and nothing here keeps floor within
	 * 1..floorcount, so a caller showing something like 3 of 18 has to check both values itself.
	 */
	private int floor;//房源所在楼层
	private int floorcount;//总楼层
	private String housetype;//房子类型
	private String infrastructure;//配套设施
	private int intermediaryorder;//中介优先级
	/**
	 * latitude and longitude are Strings, so a caller needing coordinates must parse them, for
	 * example Double.parseDouble("36.5"), and must handle a null or malformed value.
	 */
	private String latitude;//纬度
	private String longitude;//经度
	private String mobilephone;//经纪人电话（中间的那四个数用*代替）
	private int piccount;//图片总量
	/**
	 * price is a float, which holds about seven significant digits; a value such as 1234567.89 is
	 * stored as 1234567.875, so sums of many prices can drift from exact decimal totals.
	 */
	private float price;//价格
	private float propertyfees;//串为转换后的物业费
	private String propertyright;//所有权
	/**
	 * saleid and fid are separate ints, and no setter ties one to the other, so code reading one
	 * should not assume the other has been filled.
	 */
	private int saleid;//房源Id
	private String sell_endtime;//出售截止时间，已下架则有值
	private String store;//常温，备案，热门
	private int storeorder;//排序
	private String tag;//标签
	private int taxation;//税费
	private String title;//标题
	private String todeploy;//朝向楼栋楼中位置
	/**
	 * toilet, room, parlor, kitchen and balcony are separate counts that default to 0, so a layout
	 * text such as 2 rooms, 1 parlor, 1 toilet has to be built by callers from these fields.
	 */
	private int toilet;//几个卫生间
	private int room;//几个室(卧室)
	private int parlor;//几个厅
	private int kitchen;//几个厨房
	private int balcony;//几个阳台
	/**
	 * createdate, updatedate and refreshtime are plain Strings, so sorting them by time depends on
	 * their text format, which nothing here fixes.
	 */
	private String createdate;//房源发布时间
	private String updatedate;//房源更新时间
	private String refreshtime;//房源刷新时间
	private String toward;//面向(阳、阴朝南)
	private int uid;//小区Id
	private int updateuser;//更新者
	private int usertypeid;//0中介，1房东
	private int views;//已经被预约看房的次数
	private int websiteid;//哪个城市的  3:天水;9:石家庄;10:怀化;11:济宁 ……
	private String websitename;//城市名称
	private int year;//房子年  （1:临建房;2:2003年前;3:2003年后;9999:新房 ）
	/**
	 * imgurls and arealist are declared as ArrayList rather than List, so their setters accept
	 * only ArrayList instances; both are null until set, and the getters return the held list, not
	 * a copy.
	 */
	private ArrayList<Image> imgurls;//图片
	private ArrayList<AreaHouse> arealist;//该园区下的其他二手房 可能有
	private String communityname;
	private String company;
	private String pay; //付款方式(月付、两月付……)
	/**
	 * RentType starts with a capital letter, but its accessors are getRentType and setRentType, so
	 * JavaBeans introspection, which works from accessor names, reports the property as rentType.
	 */
	private int RentType;
	private int fid;//房源ID
	/**
	 * communityid is a String while uid is an int, and no code here converts one to the other.
	 */
	private String communityid;
	
	public float getArea() {
		return area;
	}
	public void setArea(float area) {
		this.area = area;
	}
	public String getAvatar() {
		return avatar;
	}
	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}
	public String getCommunityaddress() {
		return communityaddress;
	}
	public void setCommunityaddress(String communityaddress) {
		this.communityaddress = communityaddress;
	}
	public String getDecorationcircs() {
		return decorationcircs;
	}
	public void setDecorationcircs(String decorationcircs) {
		this.decorationcircs = decorationcircs;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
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
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getInfrastructure() {
		return infrastructure;
	}
	public void setInfrastructure(String infrastructure) {
		this.infrastructure = infrastructure;
	}
	public int getIntermediaryorder() {
		return intermediaryorder;
	}
	public void setIntermediaryorder(int intermediaryorder) {
		this.intermediaryorder = intermediaryorder;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getMobilephone() {
		return mobilephone;
	}
	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}
	public int getPiccount() {
		return piccount;
	}
	public void setPiccount(int piccount) {
		this.piccount = piccount;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public float getPropertyfees() {
		return propertyfees;
	}
	public void setPropertyfees(float propertyfees) {
		this.propertyfees = propertyfees;
	}
	public String getPropertyright() {
		return propertyright;
	}
	public void setPropertyright(String propertyright) {
		this.propertyright = propertyright;
	}
	
	public int getSaleid() {
		return saleid;
	}
	public void setSaleid(int saleid) {
		this.saleid = saleid;
	}
	public String getSell_endtime() {
		return sell_endtime;
	}
	public void setSell_endtime(String sell_endtime) {
		this.sell_endtime = sell_endtime;
	}
	public String getStore() {
		return store;
	}
	public void setStore(String store) {
		this.store = store;
	}
	public int getStoreorder() {
		return storeorder;
	}
	public void setStoreorder(int storeorder) {
		this.storeorder = storeorder;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public int getTaxation() {
		return taxation;
	}
	public void setTaxation(int taxation) {
		this.taxation = taxation;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getTodeploy() {
		return todeploy;
	}
	public void setTodeploy(String todeploy) {
		this.todeploy = todeploy;
	}
	public int getToilet() {
		return toilet;
	}
	public void setToilet(int toilet) {
		this.toilet = toilet;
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
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getUpdatedate() {
		return updatedate;
	}
	public void setUpdatedate(String updatedate) {
		this.updatedate = updatedate;
	}
	public String getRefreshtime() {
		return refreshtime;
	}
	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}
	public String getToward() {
		return toward;
	}
	public void setToward(String toward) {
		this.toward = toward;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getUpdateuser() {
		return updateuser;
	}
	public void setUpdateuser(int updateuser) {
		this.updateuser = updateuser;
	}
	public int getUsertypeid() {
		return usertypeid;
	}
	public void setUsertypeid(int usertypeid) {
		this.usertypeid = usertypeid;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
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
	public int getYear() {
		return year;
	}
	public void setYear(int year) {
		this.year = year;
	}
	
	
	public ArrayList<Image> getImgurls() {
		return imgurls;
	}
	public void setImgurls(ArrayList<Image> imgurls) {
		this.imgurls = imgurls;
	}
	public ArrayList<AreaHouse> getArealist() {
		return arealist;
	}
	public void setArealist(ArrayList<AreaHouse> arealist) {
		this.arealist = arealist;
	}
	
	
	@Override
	public String toString() {
		// Writes its text under the HotSecondHandDetail label, so log lines from this class carry
		// that name. It lists only the scalar fields from area through year, leaving out both
		// lists and every field declared after year.
		return "HotSecondHandDetail [area=" + area + ", avatar=" + avatar + ", communityaddress=" + communityaddress
				+ ", decorationcircs=" + decorationcircs + ", description=" + description + ", floor=" + floor
				+ ", floorcount=" + floorcount + ", housetype=" + housetype + ", infrastructure=" + infrastructure
				+ ", intermediaryorder=" + intermediaryorder + ", latitude=" + latitude + ", longitude=" + longitude
				+ ", mobilephone=" + mobilephone + ", piccount=" + piccount + ", price=" + price + ", propertyfees="
				+ propertyfees + ", propertyright=" + propertyright + ", saleid=" + saleid
				+ ", sell_endtime=" + sell_endtime + ", store=" + store + ", storeorder=" + storeorder + ", tag=" + tag
				+ ", taxation=" + taxation + ", title=" + title + ", todeploy=" + todeploy + ", toilet=" + toilet
				+ ", room=" + room + ", parlor=" + parlor + ", kitchen=" + kitchen + ", balcony=" + balcony
				+ ", createdate=" + createdate + ", updatedate=" + updatedate + ", refreshtime=" + refreshtime
				+ ", toward=" + toward + ", uid=" + uid + ", updateuser=" + updateuser + ", usertypeid=" + usertypeid
				+ ", views=" + views + ", websiteid=" + websiteid + ", websitename=" + websitename + ", year=" + year;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public String getCommunityname() {
		return communityname;
	}
	public void setCompany(String company) {
		this.company = company;
	}
	public String getCompany() {
		return company;
	}
	public void setPay(String pay) {
		this.pay = pay;
	}
	public String getPay() {
		return pay;
	}
	public void setRentType(int rentType) {
		RentType = rentType;
	}
	public int getRentType() {
		return RentType;
	}
	public void setFid(int fid) {
		this.fid = fid;
	}
	public int getFid() {
		return fid;
	}
	public String getCommunityid() {
		return communityid;
	}
	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}
	
	
	
	

}
