/*
 * Serializable record for one second-hand listing, covering both sale and rental data. All fields
 * are set and read through plain accessors with no checks. Numeric-looking values such as price,
 * floor, area and room counts are held as Strings, so any arithmetic needs parsing by the caller.
 * Unset reference fields stay null, and isFace defaults to false.
 */
package com.renletra.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ESFHouse implements Serializable{
	

	/**
	 * 二手房信息类
	 */
	private static final long serialVersionUID = -2561246000367374185L;

	private String houseSourceId;//接口返回的文档唯一标识
	private String webId; // 网站id
	private String webName; // 网站名称
	private String houseId; // 对应于数据库中的id
	private String houseAddress; // 小区地址
	private String areaId; // 行政区域
	private String houseType; // 房屋类型，分（住宅， 别墅，独栋别墅，平房，商住楼，商铺，办公楼，厂房，车位，库房）

	private String houseName; // 楼盘名称
	private String houseStreet; // 楼盘所在街区以及具体位置
	private String houseModel; // 几室 几厅

	/**
	 * Stored as text, so a non-numeric value only fails where a caller parses it.
	 */
	private String totalPrice; // 整套总价
	private boolean isFace; // 是否支持自还率（权益性质是否为商品房）

	private String title; // 楼盘标题
	private String rooms;	//室
	private String halls;	//厅
	private String bathrooms;//卫
	private String balconys;//阳台
	private String orientation; // 朝向
	private String equityType; // 权益性质
	private String fitment; // 装修状况
	private String floor; // 几楼
	private String floorTotal; // 总楼层数
	private String buildAge; // 建造年代
	private String builArea; // 建筑面积
	private String tese; // 楼盘特色（后期以json包存储）

	//租房相关
	private String rentWay;//出租方式，租赁类型（整租，合租，单间，床位）
	private String rantMoney;	//租金单价，单位：元；
	private String rentMonth;	//起租周期，如一个月起租。None表示不限。
	private String payWay;		//支付方式，如：押一付一，押一付三。None表示面议。
	private String houseTypeId;	//对应于数据库中的type_id
	private String rentWayId; //显示时区分是那种出租方式，
	//楼盘信息
	private String tag; // 标签
	private String state; // 出售状态
	private String describ; // 楼盘描述
	/**
	 * When an ESFHouse is serialized, the list and every Image in it are written too, so Image
	 * must also be Serializable or serialization throws NotSerializableException.
	 */
	private ArrayList<Image> housePic; // 楼盘图片（图片路径以json包存储）
	private String source;//数据来源
	/**
	 * Accessors store and return references directly, with no copying or validation.
	 */
	public String getHouseSourceId() {
		return houseSourceId;
	}
	public void setHouseSourceId(String houseSourceId) {
		this.houseSourceId = houseSourceId;
	}
	public String getWebName() {
		return webName;
	}
	public void setWebName(String webName) {
		this.webName = webName;
	}
	public String getWebId() {
		return webId;
	}
	public void setWebId(String webId) {
		this.webId = webId;
	}
	public String getHouseType() {
		return houseType;
	}
	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}
	public String getHouseName() {
		return houseName;
	}
	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}
	public String getHouseId() {
		return houseId;
	}
	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}
	public String getHouseAddress() {
		return houseAddress;
	}
	public void setHouseAddress(String houseAddress) {
		this.houseAddress = houseAddress;
	}
	public String getAreaId() {
		return areaId;
	}
	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}
	public String getHouseStreet() {
		return houseStreet;
	}
	public void setHouseStreet(String houseStreet) {
		this.houseStreet = houseStreet;
	}
	public String getHouseModel() {
		return houseModel;
	}
	public void setHouseModel(String houseModel) {
		this.houseModel = houseModel;
	}
	/**
	 * floor and floorTotal are independent strings. Nothing checks that floor is at most
	 * floorTotal.
	 */
	public String getFloor() {
		return floor;
	}
	public void setFloor(String floor) {
		this.floor = floor;
	}
	public String getFloorTotal() {
		return floorTotal;
	}
	public void setFloorTotal(String floorTotal) {
		this.floorTotal = floorTotal;
	}
	public String getBuildAge() {
		return buildAge;
	}
	public void setBuildAge(String buildAge) {
		this.buildAge = buildAge;
	}
	public String getBuilArea() {
		return builArea;
	}
	public void setBuilArea(String builArea) {
		this.builArea = builArea;
	}
	public String getTotalPrice() {
		return totalPrice;
	}
	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}
	/**
	 * Under JavaBeans naming this boolean pair exposes a property called face.
	 */
	public boolean isFace() {
		return isFace;
	}
	public void setFace(boolean isFace) {
		this.isFace = isFace;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getOrientation() {
		return orientation;
	}
	public void setOrientation(String orientation) {
		this.orientation = orientation;
	}
	public String getEquityType() {
		return equityType;
	}
	public void setEquityType(String equityType) {
		this.equityType = equityType;
	}
	public String getFitment() {
		return fitment;
	}
	public void setFitment(String fitment) {
		this.fitment = fitment;
	}
	public String getTese() {
		return tese;
	}
	public void setTese(String tese) {
		this.tese = tese;
	}
	public String getTag() {
		return tag;
	}
	public void setTag(String tag) {
		this.tag = tag;
	}
	public String getState() {
		return state;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getDescrib() {
		return describ;
	}
	public void setDescrib(String describ) {
		this.describ = describ;
	}
	/**
	 * Returns the same list held by this object, so adding to or removing from it changes this
	 * listing.
	 */
	public ArrayList<Image> getHousePic() {
		return housePic;
	}
	/**
	 * Keeps the caller's list as-is, and null is accepted.
	 */
	public void setHousePic(ArrayList<Image> housePic) {
		this.housePic = housePic;
	}
	public String getSource() {
		return source;
	}
	public void setSource(String source) {
		this.source = source;
	}
	public String getRooms() {
		return rooms;
	}
	public void setRooms(String rooms) {
		this.rooms = rooms;
	}
	public String getHalls() {
		return halls;
	}
	public void setHalls(String halls) {
		this.halls = halls;
	}
	public String getBathrooms() {
		return bathrooms;
	}
	public void setBathrooms(String bathrooms) {
		this.bathrooms = bathrooms;
	}
	public String getBalconys() {
		return balconys;
	}
	public void setBalconys(String balconys) {
		this.balconys = balconys;
	}
//	租房
	public String getRentWay() {
		return rentWay;
	}
	public void setRentWay(String rentWay) {
		this.rentWay = rentWay;
	}
	/**
	 * Returns the raw string, including the "None" marker, without turning it into a value.
	 */
	public String getRentMonth() {
		return rentMonth;
	}
	public void setRentMonth(String rentMonth) {
		this.rentMonth = rentMonth;
	}
	public String getRantMoney() {
		return rantMoney;
	}
	public void setRantMoney(String rantMoney) {
		this.rantMoney = rantMoney;
	}
	/**
	 * Likewise returns "None" unchanged for a negotiable payment.
	 */
	public String getPayWay() {
		return payWay;
	}
	public void setPayWay(String payWay) {
		this.payWay = payWay;
	}
	public String getHouseTypeId() {
		return houseTypeId;
	}
	public void setHouseTypeId(String houseTypeId) {
		this.houseTypeId = houseTypeId;
	}
	/**
	 * Kept separately from rentWay, with no code keeping the two in step.
	 */
	public String getRentWayId() {
		return rentWayId;
	}
	public void setRentWayId(String rentWayId) {
		this.rentWayId = rentWayId;
	}
}
