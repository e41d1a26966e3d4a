/*
 * Holds one new-development listing as a plain bean; every instance field has a getter and setter
 * that read or write it directly, with no checks, conversion or syncing between fields. Logic
 * appears in only two places: the two image-list getters create an empty list on first read, and
 * five alias getters at the end return existing fields under other names. The map position is held
 * three ways (latitude/longitude floats, a LatLng and a screen Point), and nothing here keeps them
 * in step.
 */
package com.renletra.model;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializable lets a listing travel whole in an Android Intent or Bundle; every field that is not
 * transient must be serializable too, so Point is kept transient and is not carried when written.
 */
public class NewHouse implements Serializable{

	/**
	 * Compile-time constants 0 to 5 for the int orderType field; callers compiled against them
	 * inline the numbers, so changing a value means rebuilding those callers, and setOrderType
	 * accepts any int, not only these.
	 */
	public static final int ORDER_TYPE_NOMAL = 0;
	public static final int ORDER_TYPE_KAIPAN = 1;
	public static final int ORDER_TYPE_JIAOFANG = 2;
	public static final int ORDER_TYPE_JIAGE = 3;
	public static final int ORDER_TYPE_YOUHUI = 4;
	public static final int ORDER_TYPE_JINGPIN = 5;
	/**
	 * Fixed so that adding or removing fields keeps earlier serialized listings readable; changing
	 * it makes Java reject those listings with InvalidClassException.
	 */
	private static final long serialVersionUID = -8773150013315080965L;
	private int id;
	private String logo;
	private String name;
	private String discountInfo;
	private String address;
	private String wuType;
	private String publish;
	private String priceInfo;
	private String priceUnit;
	private String openDesc;
	private String state;
	private String phone;
	private int households;//户数
	private float constructionArea;
	private String developer;
	private String property;
	private String decoration;
	private int personalCount;
	private float totalArea;
	private float greenRate;
	private float volumeRate;
	private String dynamic;
	private int    clickCount;//该新盘浏览次数
	private String dynamicDate;
	private int    sourceCount;
	/**
	 * Both flags are set independently of discountInfo; nothing here derives one from the other,
	 * and both read false until set.
	 */
	private boolean hasDiscount;
	private boolean hasSpecialDiscount;
	private String score;
	private String scoreEnvironment;
	private String scoreRegion;
	private String scoreNearby;
	/**
	 * Coordinates are floats: near longitude 116 a float steps by about 7.6e-6 degrees, so values
	 * keep roughly five decimal places, and they are not linked to latLng.
	 */
	private float latitude;
	private float longitude;
	/**
	 * Read with isHasLocal() and written with setHasLocal(); the setter drops the field's is
	 * prefix, as boolean-bean naming does.
	 */
	private boolean isHasLocal;
	/**
	 * Held as display text, with its unit in distancsUnit; this class computes no distance from
	 * the coordinates.
	 */
	private String distance;
	private String distancsUnit;
	private String propertyCost;
	private String region;
	private String onSaleAddress;
	private String decorationImagePath;
	/**
	 * Image counts are stored on their own and are not tied to the sizes of realImagePaths or
	 * huxingImagePaths.
	 */
	private int resultImageCount;
	private int huxingImageCount;
	private int decorationImageCount;
	private int realImageCount;
	private String nearby_bus;
	private String nearby_metro;
	private String nearby_school;
	private String nearby_store;
	private String nearby_other;
	
	/**
	 * Transient fields are skipped when written, so on a deserialized copy this is null and must
	 * be set again with setPoint before it is read.
	 */
	private transient Point point;
	/**
	 * Set only through setLatLng; it is not built from latitude and longitude.
	 */
	private LatLng latLng;
	private boolean isInHistory;
	private int shhCount;
	private int rentCount;
	/**
	 * May stay null until first read; the getters below replace null with an empty list.
	 */
	private ArrayList<Image2> realImagePaths;
	private ArrayList<Image2> huxingImagePaths;
	
	/**
	 * Starts as the empty string, so getOrderText returns a non-null value until setOrderText
	 * stores null.
	 */
	private String orderText="";//排序用的
	private int orderType;
	/**
	 * Integer price kept apart from the text fields priceInfo and priceUnit; setting one does not
	 * update the others.
	 */
	private int price;
	public int getId() {
		return id;
	}

	/**
	 * Setters store values as given, with no validation; ints and floats that were never set read
	 * as 0, and booleans as false.
	 */
	public void setId(int id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDiscountInfo() {
		return discountInfo;
	}

	public void setDiscountInfo(String discountInfo) {
		this.discountInfo = discountInfo;
	}

	public String getRegion() {
		return region;
	}

	public void setRegion(String region) {
		this.region = region;
	}
	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getWuType() {
		return wuType;
	}

	public void setWuType(String wuType) {
		this.wuType = wuType;
	}

	public String getPublish() {
		return publish;
	}

	public void setPublish(String publish) {
		this.publish = publish;
	}

	public String getPriceInfo() {
		return priceInfo;
	}

	public void setPriceInfo(String priceInfo) {
		this.priceInfo = priceInfo;
	}

	public String getPriceUnit() {
		return priceUnit;
	}

	public void setPriceUnit(String priceUnit) {
		this.priceUnit = priceUnit;
	}

	public String getOpenDesc() {
		return openDesc;
	}

	public void setOpenDesc(String openDesc) {
		this.openDesc = openDesc;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public int getHouseholds() {
		return households;
	}

	public void setHouseholds(int households) {
		this.households = households;
	}

	public float getConstructionArea() {
		return constructionArea;
	}

	public void setConstructionArea(float constructionArea) {
		this.constructionArea = constructionArea;
	}

	
	public String getDecoration() {
		return decoration;
	}

	public void setDecoration(String decoration) {
		this.decoration = decoration;
	}

	public float getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(float totalArea) {
		this.totalArea = totalArea;
	}

	public float getGreenRate() {
		return greenRate;
	}

	public void setGreenRate(float greenRate) {
		this.greenRate = greenRate;
	}

	public float getVolumeRate() {
		return volumeRate;
	}

	public void setVolumeRate(float volumeRate) {
		this.volumeRate = volumeRate;
	}

	public int getClickCount() {
		return clickCount;
	}

	public void setClickCount(int clickCount) {
		this.clickCount = clickCount;
	}

	public String getDynamic() {
		return dynamic;
	}

	public void setDynamic(String dynamic) {
		this.dynamic = dynamic;
	}

	public int getSourceCount() {
		return sourceCount;
	}

	public void setSourceCount(int sourceCount) {
		this.sourceCount = sourceCount;
	}

	public String getDynamicDate() {
		return dynamicDate;
	}

	public void setDynamicDate(String dynamicDate) {
		this.dynamicDate = dynamicDate;
	}

	public boolean isHasDiscount() {
		return hasDiscount;
	}

	public void setHasDiscount(boolean hasDiscount) {
		this.hasDiscount = hasDiscount;
	}

	public boolean isHasSpecialDiscount() {
		return hasSpecialDiscount;
	}

	public void setHasSpecialDiscount(boolean hasSpecialDiscount) {
		this.hasSpecialDiscount = hasSpecialDiscount;
	}

	public String getScore() {
		return score;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getScoreEnvironment() {
		return scoreEnvironment;
	}

	public void setScoreEnvironment(String scoreEnvironment) {
		this.scoreEnvironment = scoreEnvironment;
	}

	public String getScoreRegion() {
		return scoreRegion;
	}

	public void setScoreRegion(String scoreRegion) {
		this.scoreRegion = scoreRegion;
	}

	public String getScoreNearby() {
		return scoreNearby;
	}

	public void setScoreNearby(String scoreNearby) {
		this.scoreNearby = scoreNearby;
	}

	public float getLatitude() {
		return latitude;
	}

	public void setLatitude(float latitude) {
		this.latitude = latitude;
	}

	public float getLongitude() {
		return longitude;
	}

	public void setLongitude(float longitude) {
		this.longitude = longitude;
	}

	public boolean isHasLocal() {
		return isHasLocal;
	}

	public void setHasLocal(boolean isHasLocal) {
		this.isHasLocal = isHasLocal;
	}

	public String getDistance() {
		return distance;
	}

	public void setDistance(String distance) {
		this.distance = distance;
	}

	public String getDistancsUnit() {
		return distancsUnit;
	}

	public void setDistancsUnit(String distancsUnit) {
		this.distancsUnit = distancsUnit;
	}

	public String getPropertyCost() {
		return propertyCost;
	}

	public void setPropertyCost(String propertyCost) {
		this.propertyCost = propertyCost;
	}

	public String getOnSaleAddress() {
		return onSaleAddress;
	}

	public void setOnSaleAddress(String onSaleAddress) {
		this.onSaleAddress = onSaleAddress;
	}

	public String getDeveloper() {
		return developer;
	}

	public void setDeveloper(String developer) {
		this.developer = developer;
	}

	public String getProperty() {
		return property;
	}

	public void setProperty(String property) {
		this.property = property;
	}

	public int getPersonalCount() {
		return personalCount;
	}

	public void setPersonalCount(int personalCount) {
		this.personalCount = personalCount;
	}


	public int getPrice() {
		return price;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public String getOrderText() {
		return orderText;
	}

	public void setOrderText(String orderText) {
		this.orderText = orderText;
	}

	public int getOrderType() {
		return orderType;
	}

	public void setOrderType(int orderType) {
		this.orderType = orderType;
	}

	public ArrayList<Image2> getRealImagePaths() {
		// Creates the list lazily on first read, so callers can add to the result directly; later
		// calls return the same list object, so changes made through it change this listing.
		if(realImagePaths==null){
			realImagePaths = new ArrayList<Image2>();
		}
		return realImagePaths;
	}

	/**
	 * Stores the caller's list by reference; null is accepted, and the next getRealImagePaths call
	 * swaps in a fresh empty list.
	 */
	public void setRealImagePaths(ArrayList<Image2> realImagePaths) {
		this.realImagePaths = realImagePaths;
	}

	public ArrayList<Image2> getHuxingImagePaths() {
		// Same lazy creation as getRealImagePaths: a null list becomes an empty list that is kept
		// and returned on every later call.
		if(huxingImagePaths==null){
			huxingImagePaths = new ArrayList<Image2>();
		}
		return huxingImagePaths;
	}

	public void setHuxingImagePaths(ArrayList<Image2> huxingImagePaths) {
		this.huxingImagePaths = huxingImagePaths;
	}

	public String getDecorationImagePath() {
		return decorationImagePath;
	}

	public void setDecorationImagePath(String decorationImagePath) {
		this.decorationImagePath = decorationImagePath;
	}

	/**
	 * Returns only the stored count; for example, after three images are added through
	 * getRealImagePaths(), this still returns whatever setRealImageCount last stored, or 0.
	 */
	public int getRealImageCount() {
		return realImageCount;
	}

	public void setRealImageCount(int realImageCount) {
		this.realImageCount = realImageCount;
	}

	public int getHuxingImageCount() {
		return huxingImageCount;
	}

	public void setHuxingImageCount(int huxingImageCount) {
		this.huxingImageCount = huxingImageCount;
	}

	public int getResultImageCount() {
		return resultImageCount;
	}

	public void setResultImageCount(int resultImageCount) {
		this.resultImageCount = resultImageCount;
	}

	public int getDecorationImageCount() {
		return decorationImageCount;
	}

	public void setDecorationImageCount(int decorationImageCount) {
		this.decorationImageCount = decorationImageCount;
	}
	public String getNearby_bus() {
		return nearby_bus;
	}

	public void setNearby_bus(String nearby_bus) {
		this.nearby_bus = nearby_bus;
	}

	public String getNearby_metro() {
		return nearby_metro;
	}

	public void setNearby_metro(String nearby_metro) {
		this.nearby_metro = nearby_metro;
	}

	public String getNearby_school() {
		return nearby_school;
	}

	public void setNearby_school(String nearby_school) {
		this.nearby_school = nearby_school;
	}

	public String getNearby_store() {
		return nearby_store;
	}

	public void setNearby_store(String nearby_store) {
		this.nearby_store = nearby_store;
	}

	public String getNearby_other() {
		return nearby_other;
	}

	public void setNearby_other(String nearby_other) {
		this.nearby_other = nearby_other;
	}

	/**
	 * Returns null on a deserialized copy, or before setPoint has been called.
	 */
	public Point getPoint() {
		return point;
	}

	public void setPoint(Point point) {
		this.point = point;
	}

	public LatLng getLatLng() {
		return latLng;
	}

	public void setLatLng(LatLng latLng) {
		this.latLng = latLng;
	}

	/**
	 * Getter isInHistory() and setter setInHistory() follow the same is-prefix pattern as
	 * isHasLocal.
	 */
	public boolean isInHistory() {
		return isInHistory;
	}

	public void setInHistory(boolean isInHistory) {
		this.isInHistory = isInHistory;
	}

	public int getShhCount() {
		return shhCount;
	}

	public void setShhCount(int shhCount) {
		this.shhCount = shhCount;
	}

	public int getRentCount() {
		return rentCount;
	}

	public void setRentCount(int rentCount) {
		this.rentCount = rentCount;
	}

	/** 楼盘名称，即name */
	public String getHouseName() {
		// These aliases share the underlying fields, so setName, setSourceCount, setDecoration,
		// setAddress and setRegion change what they return; there are no alias setters.
		return name;
	}

	/** 可用房源数，即sourceCount */
	public int getHouseCount() {
		return sourceCount;
	}

	/** 装修标准，即decoration */
	public String getHouseDecoration() {
		return decoration;
	}

	/** 楼盘地址，即address */
	public String getHouseLoacation() {
		return address;
	}

	/** 楼盘所在小区（区域），即region */
	public String getHouseXiaoqu() {
		return region;
	}
}
