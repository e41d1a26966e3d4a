/*
 * Carries one source listing row as a serializable bean; each field is read and written straight
 * through its getter and setter, with no parsing or checks, and toString prints every field on one
 * bracketed line. Prices and discounts are split into a value and a separate unit string, and the
 * room layout comes as separate integer counts alongside text numbers. No serialVersionUID is
 * declared, so Java derives one from the class's shape, and any change to the fields makes earlier
 * serialized copies fail to load.
 */
package com.renletra.model;

import java.io.Serializable;

/**
 * Every field is a String or a primitive, so whole instances can be written by ObjectOutputStream
 * as they are.
 */
public class NewHouseList  implements Serializable{
	private String areaname; //区域信息
	private int sourceid; //房源id
	private int NewHouse01; 
	private String NewHouse02; //开盘时间
	private String NewHouse31; //交房时间
	private int personalid;   //房源的个人ID
	private String PersonalName; //个人姓名
	private String shoparea; //商圈信息
	/**
	 * ShopPrice is text while SourceMarketPrice is an int, so the two cannot be compared without
	 * parsing the text first.
	 */
	private String ShopPrice;		//价格
	private String ShopPriceFavorable;//优惠情况信息
	private String ShopPriceUnit;    //价格单位 	
	private String SourceBuilding; //楼号
	
	/**
	 * The discount value is a double, with its unit held apart in SourceDiscountUnit; nothing here
	 * combines the two.
	 */
	private double SourceDiscount;
	private String SourceDiscountUnit; //折扣单位
	private int SourceHall;
	private int SourceLayerNum; //楼层
	private int SourceMarketPrice;
	private String SourceMarketPriceUnit; //市价单位
	
	private float sourcearea;//面积
	private String SourceModelImg;
	private String sourcename;
	/**
	 * Room, hall and toilet counts are ints that read 0 when not set, separate from the text
	 * fields SourceRoomNum and SourceUnitNum.
	 */
	private int SourceRoom;
	private String SourceRoomNum;
	private int SourceToilet;
	private String SourceUnitNum;
	private int SourceView;
	private String tel; //电话
	private int types;  //类别
	private int rownumber;
	private int WebsiteID; //网站id

	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	
	public int getSourceid() {
		return sourceid;
	}
	public void setSourceid(int sourceid) {
		this.sourceid = sourceid;
	}
	public int getNewHouse01() {
		return NewHouse01;
	}
	/**
	 * Fields that begin with a capital letter differ in case from the setter parameter, so a bare
	 * assignment reaches the field; if the parameter were renamed to match the field exactly, this
	 * line would assign the parameter to itself unless it used this.
	 */
	public void setNewHouse01(int newHouse01) {
		NewHouse01 = newHouse01;
	}
	public String getNewHouse02() {
		return NewHouse02;
	}
	public void setNewHouse02(String newHouse02) {
		NewHouse02 = newHouse02;
	}
	public String getNewHouse31() {
		return NewHouse31;
	}
	public void setNewHouse31(String newHouse31) {
		NewHouse31 = newHouse31;
	}
	public int getPersonalid() {
		return personalid;
	}
	public void setPersonalid(int personalid) {
		this.personalid = personalid;
	}
	public String getPersonalName() {
		return PersonalName;
	}
	public void setPersonalName(String personalName) {
		PersonalName = personalName;
	}
	public String getShoparea() {
		return shoparea;
	}
	public void setShoparea(String shoparea) {
		this.shoparea = shoparea;
	}
	public String getShopPrice() {
		return ShopPrice;
	}
	public void setShopPrice(String shopPrice) {
		ShopPrice = shopPrice;
	}
	public String getShopPriceFavorable() {
		return ShopPriceFavorable;
	}
	public void setShopPriceFavorable(String shopPriceFavorable) {
		ShopPriceFavorable = shopPriceFavorable;
	}
	public String getShopPriceUnit() {
		return ShopPriceUnit;
	}
	public void setShopPriceUnit(String shopPriceUnit) {
		ShopPriceUnit = shopPriceUnit;
	}
	public float getSourcearea() {
		return sourcearea;
	}
	/**
	 * sourcearea is a float, so 89.5 is stored exactly but 89.3 is stored as the nearest float
	 * value.
	 */
	public void setSourcearea(float sourcearea) {
		this.sourcearea = sourcearea;
	}
	public String getSourceBuilding() {
		return SourceBuilding;
	}
	public void setSourceBuilding(String sourceBuilding) {
		SourceBuilding = sourceBuilding;
	}
	public double getSourceDiscount() {
		return SourceDiscount;
	}
	public void setSourceDiscount(double sourceDiscount) {
		SourceDiscount = sourceDiscount;
	}
	public String getSourceDiscountUnit() {
		return SourceDiscountUnit;
	}
	public void setSourceDiscountUnit(String sourceDiscountUnit) {
		SourceDiscountUnit = sourceDiscountUnit;
	}
	public int getSourceHall() {
		return SourceHall;
	}
	public void setSourceHall(int sourceHall) {
		SourceHall = sourceHall;
	}
	public int getSourceLayerNum() {
		return SourceLayerNum;
	}
	public void setSourceLayerNum(int sourceLayerNum) {
		SourceLayerNum = sourceLayerNum;
	}
	public int getSourceMarketPrice() {
		return SourceMarketPrice;
	}
	public void setSourceMarketPrice(int sourceMarketPrice) {
		SourceMarketPrice = sourceMarketPrice;
	}
	public String getSourceMarketPriceUnit() {
		return SourceMarketPriceUnit;
	}
	public void setSourceMarketPriceUnit(String sourceMarketPriceUnit) {
		SourceMarketPriceUnit = sourceMarketPriceUnit;
	}
	public String getSourceModelImg() {
		return SourceModelImg;
	}
	public void setSourceModelImg(String sourceModelImg) {
		SourceModelImg = sourceModelImg;
	}
	public String getSourcename() {
		return sourcename;
	}
	public void setSourcename(String sourcename) {
		this.sourcename = sourcename;
	}
	public int getSourceRoom() {
		return SourceRoom;
	}
	public void setSourceRoom(int sourceRoom) {
		SourceRoom = sourceRoom;
	}
	public String getSourceRoomNum() {
		return SourceRoomNum;
	}
	public void setSourceRoomNum(String sourceRoomNum) {
		SourceRoomNum = sourceRoomNum;
	}
	public int getSourceToilet() {
		return SourceToilet;
	}
	public void setSourceToilet(int sourceToilet) {
		SourceToilet = sourceToilet;
	}
	public String getSourceUnitNum() {
		return SourceUnitNum;
	}
	public void setSourceUnitNum(String sourceUnitNum) {
		SourceUnitNum = sourceUnitNum;
	}
	public int getSourceView() {
		return SourceView;
	}
	public void setSourceView(int sourceView) {
		SourceView = sourceView;
	}
	public String getTel() {
		return tel;
	}
	public void setTel(String tel) {
		this.tel = tel;
	}
	public int getTypes() {
		return types;
	}
	public void setTypes(int types) {
		this.types = types;
	}
	/**
	 * WebsiteID and rownumber are plain ints set from outside; nothing here assigns or checks
	 * them.
	 */
	public int getWebsiteID() {
		return WebsiteID;
	}
	public void setWebsiteID(int websiteID) {
		WebsiteID = websiteID;
	}
	public int getRownumber() {
		return rownumber;
	}
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	
	@Override
	public String toString() {
		// Prints fields in a fixed order that moves sourcearea ahead of SourceBuilding; null
		// strings show as null, and numbers print in their default form, for example sourcearea
		// 89.5f as 89.5 and SourceDiscount 9.0 as 9.0. A new field must be added here by hand to
		// appear in the output.
		return "NewHouseList [areaname=" + areaname + ", sourceid=" + sourceid
				+ ", NewHouse01=" + NewHouse01 + ", NewHouse02=" + NewHouse02
				+ ", NewHouse31=" + NewHouse31 + ", personalid=" + personalid
				+ ", PersonalName=" + PersonalName + ", shoparea=" + shoparea
				+ ", ShopPrice=" + ShopPrice + ", ShopPriceFavorable="
				+ ShopPriceFavorable + ", ShopPriceUnit=" + ShopPriceUnit
				+ ", sourcearea=" + sourcearea + ", SourceBuilding="
				+ SourceBuilding + ", SourceDiscount=" + SourceDiscount
				+ ", SourceDiscountUnit=" + SourceDiscountUnit
				+ ", SourceHall=" + SourceHall + ", SourceLayerNum="
				+ SourceLayerNum + ", SourceMarketPrice=" + SourceMarketPrice
				+ ", SourceMarketPriceUnit=" + SourceMarketPriceUnit
				+ ", SourceModelImg=" + SourceModelImg + ", sourcename="
				+ sourcename + ", SourceRoom=" + SourceRoom
				+ ", SourceRoomNum=" + SourceRoomNum + ", SourceToilet="
				+ SourceToilet + ", SourceUnitNum=" + SourceUnitNum
				+ ", SourceView=" + SourceView + ", tel=" + tel + ", types="
				+ types + ", rownumber=" + rownumber + ", WebsiteID="
				+ WebsiteID + "]";
	}
}
