/*
 * Holds one new-build listing: where it sits (building, unit, number, floor), its layout counts,
 * sizes and prices, the offer period, the personal contact fields and two picture lists. Counts
 * and most money fields are int, sizes and total price are float, and dates and position are text.
 * It is Serializable, so it can go into an Intent or Bundle, which needs the Image items to be
 * Serializable as well.
 */
package com.renletra.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 新房房源
 */
public class House implements Serializable {

	/**
	 * id is the listing's own number; houseId below is the building's id, and it is text, not an
	 * int.
	 */
	private int id;
	/**
	 * types is an int kind code; this class gives no meaning to its values.
	 */
	private int types;
	private String address;
	private String tel;
	private String huxing;// 户型
	private String belongHouse;// 所属楼盘
	private String houseId;// 所属楼盘Id
	private String buildingNumber;// 楼栋
	private String units;// 单元
	private String number;// 房号
	private String title;
	/**
	 * The room, hall, bathroom and balcony counts read 0 when not set, so 0 can mean unknown as
	 * well as none.
	 */
	private int rooms;// 室
	private int halls;// 厅
	private int bathrooms;// 卫
	private int balconys;// 阳台
	/**
	 * floors is this listing's floor and floorsCount the building's total; nothing here checks
	 * floors <= floorsCount.
	 */
	private int floors;// 所在层
	private int floorsCount;// 总层数
	private String structure;// 结构
	private String wuyeType;// 物业类型
	private String faceDirection;// 朝向
	private String fitment;// 装修
	/**
	 * Sizes are float, with about seven significant digits, ample for values such as 89.37.
	 */
	private float buildingArea;// 建筑面积
	private float innerArea;// 套内面积
	/**
	 * Market and discount prices are int, so a fraction cannot be held; totalPrice is the one
	 * float money field.
	 */
	private int markPrice;// 市场价
	private int discountPrice;// 优惠价
	private float totalPrice;// 总价
	/**
	 * The offer period is text in whatever format it arrives, so parse it before comparing dates.
	 */
	private String discountStartDate;
	private String discountEndDate;
	private String description;
	/**
	 * The personal contact block holds an id, picture, mobile, name and working years, the last as
	 * text.
	 */
	private int personalid;
	private String personallogo;
	private String personalmobile;
	private String personalname;
	private String personalworkyear;
	private int sourcecount;
	/**
	 * The position is text here, unlike the float pair in BoundingItem, so parse it before any map
	 * use.
	 */
	private String latitude;
	private String longitude;
	/**
	 * ArrayList rather than List keeps the field a Serializable type. The getter returns this same
	 * list, so edits through it change this listing.
	 */
	private ArrayList<Image> huxingImages;// 户型图
	private ArrayList<Image> otherImages;// 其他图片

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTypes() {
		return types;
	}

	public void setTypes(int types) {
		this.types = types;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getHuxing() {
		return huxing;
	}

	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}

	public String getBelongHouse() {
		return belongHouse;
	}

	public void setBelongHouse(String belongHouse) {
		this.belongHouse = belongHouse;
	}

	public String getHouseId() {
		return houseId;
	}

	public void setHouseId(String houseId) {
		this.houseId = houseId;
	}

	public String getBuildingNumber() {
		return buildingNumber;
	}

	public void setBuildingNumber(String buildingNumber) {
		this.buildingNumber = buildingNumber;
	}

	public String getUnits() {
		return units;
	}

	public void setUnits(String units) {
		this.units = units;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getRooms() {
		return rooms;
	}

	public void setRooms(int rooms) {
		this.rooms = rooms;
	}

	public int getHalls() {
		return halls;
	}

	public void setHalls(int halls) {
		this.halls = halls;
	}

	public int getBathrooms() {
		return bathrooms;
	}

	public void setBathrooms(int bathrooms) {
		this.bathrooms = bathrooms;
	}

	public int getBalconys() {
		return balconys;
	}

	public void setBalconys(int balconys) {
		this.balconys = balconys;
	}

	public int getFloors() {
		return floors;
	}

	public void setFloors(int floors) {
		this.floors = floors;
	}

	public int getFloorsCount() {
		return floorsCount;
	}

	public void setFloorsCount(int floorsCount) {
		this.floorsCount = floorsCount;
	}

	public String getStructure() {
		return structure;
	}

	public void setStructure(String structure) {
		this.structure = structure;
	}

	public String getWuyeType() {
		return wuyeType;
	}

	public void setWuyeType(String wuyeType) {
		this.wuyeType = wuyeType;
	}

	public String getFaceDirection() {
		return faceDirection;
	}

	public void setFaceDirection(String faceDirection) {
		this.faceDirection = faceDirection;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public float getBuildingArea() {
		return buildingArea;
	}

	public void setBuildingArea(float buildingArea) {
		this.buildingArea = buildingArea;
	}

	public float getInnerArea() {
		return innerArea;
	}

	public void setInnerArea(float innerArea) {
		this.innerArea = innerArea;
	}

	public int getMarkPrice() {
		return markPrice;
	}

	public void setMarkPrice(int markPrice) {
		this.markPrice = markPrice;
	}

	public int getDiscountPrice() {
		return discountPrice;
	}

	public void setDiscountPrice(int discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setTotalPrice(float totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getDiscountStartDate() {
		return discountStartDate;
	}

	public void setDiscountStartDate(String discountStartDate) {
		this.discountStartDate = discountStartDate;
	}

	public String getDiscountEndDate() {
		return discountEndDate;
	}

	public void setDiscountEndDate(String discountEndDate) {
		this.discountEndDate = discountEndDate;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setPersonalid(int personalid) {
		this.personalid = personalid;
	}

	public String getPersonallogo() {
		return personallogo;
	}

	public void setPersonallogo(String personallogo) {
		this.personallogo = personallogo;
	}

	public String getPersonalmobile() {
		return personalmobile;
	}

	public void setPersonalmobile(String personalmobile) {
		this.personalmobile = personalmobile;
	}

	public String getPersonalname() {
		return personalname;
	}

	public void setPersonalname(String personalname) {
		this.personalname = personalname;
	}

	public String getPersonalworkyear() {
		return personalworkyear;
	}

	public void setPersonalworkyear(String personalworkyear) {
		this.personalworkyear = personalworkyear;
	}

	public int getSourcecount() {
		return sourcecount;
	}

	public void setSourcecount(int sourcecount) {
		this.sourcecount = sourcecount;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public ArrayList<Image> getHuxingImages() {
		return huxingImages;
	}

	/**
	 * Stores the caller's list itself, so later changes to that list show up in this listing.
	 */
	public void setHuxingImages(ArrayList<Image> huxingImages) {
		this.huxingImages = huxingImages;
	}

	public ArrayList<Image> getOtherImages() {
		return otherImages;
	}

	public void setOtherImages(ArrayList<Image> otherImages) {
		this.otherImages = otherImages;
	}
}
