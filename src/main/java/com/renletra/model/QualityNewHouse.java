/*
 * Holds one new-house listing as a serializable JavaBean: building, pricing, discount, layout,
 * status-flag and text fields, each reached through a public getter and setter. Every accessor
 * just returns or stores its own field, with no validation, no conversion and no link to any other
 * field. Setters may therefore run in any order, and a partly filled object is legal. Until set,
 * int fields read 0, float fields read 0.0 and String fields read null. Prices, areas and dates
 * appear partly as float and partly as String, and nothing here converts between the two forms.
 * toString renders the values as one line of text.
 */
package com.renletra.model;

import java.io.Serializable;

/** 新盘业务实体  */
public class QualityNewHouse implements Serializable{

	/**
	 * Fixed stream version for Java serialization: an earlier serialized instance deserializes
	 * into this class only while this value stays the same, so changing it makes older serialized
	 * copies fail with InvalidClassException. Adding or removing fields while the value stays
	 * unchanged is tolerated, and fields absent from the stream come back at their defaults.
	 */
	private static final long serialVersionUID = -6493922844900925774L;
	/**
	 * CreateDate, EndDate, RefreshTime, StartDate, UpdateDate and the discount start and end dates
	 * are kept as raw text and never parsed here. Their format is whatever the caller stored, and
	 * sorting them as Strings follows character order rather than time.
	 */
	private String CreateDate;
	private String Decorate;
	private String EndDate;
	/**
	 * A float keeps about seven significant digits, so a value such as 0.1f is held as the nearest
	 * binary fraction. toString still prints it as 0.1, because Float.toString emits the shortest
	 * text that maps back to the same float.
	 */
	private float FreePercent;
	private int HouseType;
	/**
	 * Under the JavaBeans naming rule, the getter getIPercent yields the property name IPercent
	 * unchanged because its first two letters are both capitals, whereas getCreateDate yields
	 * createDate.
	 */
	private int IPercent;
	/**
	 * 平台（管理员）推荐标志:1
	 */
	private int isAdminCommend;
	/**
	 * IsCommend, IsDeleted and IsVerify are plain int flags next to the lower-case isAdminCommend.
	 * The class gives their values no meaning and reads them nowhere, so any int is accepted and
	 * an unset flag reads 0.
	 */
	private int IsCommend;
	private int IsDeleted;
	private int IsVerify;
	private int NewHouse01;
	/**
	 * NewHouse04 is a String although NewHouse01 is an int, and the class relates the two in no
	 * way.
	 */
	private String NewHouse04;
	private int OrderIndex;
	private String Periods;
	private int PersonalID;
	private String RefreshTime;
	/**
	 * 面积
	 */
	private float RoomArea;
	private int rownumber;
	private String SaleState;//  在售
	private String SaleType;//  优惠信息（特惠）
	private String ShopAddress;//  地址
	private String ShopArea;
	private String ShopAreaSum;
	private String ShopPrice;//  类型均价
	private String ShopPriceFavorable;//   均价
	private String ShopPriceUnit;//   元/平
	private int ShopType;
	/**
	 * SourceArea is a float while ShopArea and ShopAreaSum are Strings. Setting one never updates
	 * the others, so code that shows an area must know which field its data source fills.
	 */
	private float SourceArea;//  面积
	private int SourceBadVew;
	private int SourceBalcony;
	private int SourceBuilding;
	private String SourceDis;
	/**
	 * SourceDiscount holds only the number, while its label text sits in SourceDiscountPrefix and
	 * SourceDiscountUnit. Nothing in this class joins them, so a display must combine the three
	 * itself.
	 */
	private float SourceDiscount;
	private String SourceDiscountEndDate;
	private String SourceDiscountPrefix;
	private String SourceDiscountStartDate;
	private String SourceDiscountUnit;
	private float SourceFirstPayPercent;
	private int SourceGoodView;
	private int SourceHall;
	/**
	 * 业务ID
	 */
	private int SourceID;
	private String SourceIsLimit;
	private int SourceLayerNum;
	private int SourceLayerSum;
	private String SourceLicense;
	private String SourceMarketPrefix;
	/**
	 * Float.toString switches to scientific notation at 10^7 and above, so a market price of
	 * 12345678f prints in toString as 1.2345678E7. Values past 16777216 also lose whole units; for
	 * example, 16777217f is stored as 16777216.
	 */
	private float SourceMarketPrice;
	private String SourceMarketPriceUnit;
	/**
	 * 图片
	 */
	private String SourceModelImg;
	private String SourceName;
	private String SourceOrientation;
	private int SourcePeriod;
	private String SourcePropertyType;
	private int SourceRoom;
	private int SourceRoomNum;
	private String SourceStructure;
	private int SourceToilet;
	private int SourceUnitNum;
	private int SourceView;
	private String StartDate;
	private String TeamMessage;
	private int Types;
	private String UpdateDate;
	public String getCreateDate() {
		return CreateDate;
	}
	/**
	 * The parameter createDate and the field CreateDate differ only in case, and Java treats them
	 * as separate names, so this bare assignment writes the field. Renaming the parameter to
	 * CreateDate would make the line assign the parameter to itself and leave the field unchanged.
	 */
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getDecorate() {
		return Decorate;
	}
	public void setDecorate(String decorate) {
		Decorate = decorate;
	}
	public String getEndDate() {
		return EndDate;
	}
	public void setEndDate(String endDate) {
		EndDate = endDate;
	}
	public float getFreePercent() {
		return FreePercent;
	}
	public void setFreePercent(float freePercent) {
		FreePercent = freePercent;
	}
	/**
	 * HouseType, ShopType and Types are separate int codes that this class maps to no meaning.
	 * Their valid values are set by whatever fills the object, and each reads 0 until set.
	 */
	public int getHouseType() {
		return HouseType;
	}
	public void setHouseType(int houseType) {
		HouseType = houseType;
	}
	public int getIPercent() {
		return IPercent;
	}
	public void setIPercent(int iPercent) {
		IPercent = iPercent;
	}

	public int getIsAdminCommend() {
		return isAdminCommend;
	}
	/**
	 * Here the parameter and the field share the exact name isAdminCommend, so this. is what
	 * directs the write to the field. Without it the parameter would be assigned to itself and the
	 * old value kept.
	 */
	public void setIsAdminCommend(int isAdminCommend) {
		this.isAdminCommend = isAdminCommend;
	}
	public int getIsCommend() {
		return IsCommend;
	}
	public void setIsCommend(int isCommend) {
		IsCommend = isCommend;
	}
	public int getIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(int isDeleted) {
		IsDeleted = isDeleted;
	}
	public int getIsVerify() {
		return IsVerify;
	}
	public void setIsVerify(int isVerify) {
		IsVerify = isVerify;
	}
	public int getNewHouse01() {
		return NewHouse01;
	}
	public void setNewHouse01(int newHouse01) {
		NewHouse01 = newHouse01;
	}
	public int getOrderIndex() {
		return OrderIndex;
	}
	public void setOrderIndex(int orderIndex) {
		OrderIndex = orderIndex;
	}
	public String getPeriods() {
		return Periods;
	}
	public void setPeriods(String periods) {
		Periods = periods;
	}
	public int getPersonalID() {
		return PersonalID;
	}
	public void setPersonalID(int personalID) {
		PersonalID = personalID;
	}
	public String getRefreshTime() {
		return RefreshTime;
	}
	public void setRefreshTime(String refreshTime) {
		RefreshTime = refreshTime;
	}
	public float getRoomArea() {
		return RoomArea;
	}
	public void setRoomArea(float roomArea) {
		RoomArea = roomArea;
	}
	public int getRownumber() {
		return rownumber;
	}
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	public String getSaleState() {
		return SaleState;
	}
	public void setSaleState(String saleState) {
		SaleState = saleState;
	}
	public String getSaleType() {
		return SaleType;
	}
	public void setSaleType(String saleType) {
		SaleType = saleType;
	}
	public String getShopAddress() {
		return ShopAddress;
	}
	public void setShopAddress(String shopAddress) {
		ShopAddress = shopAddress;
	}
	public String getShopArea() {
		return ShopArea;
	}
	public void setShopArea(String shopArea) {
		ShopArea = shopArea;
	}
	public String getShopAreaSum() {
		return ShopAreaSum;
	}
	public void setShopAreaSum(String shopAreaSum) {
		ShopAreaSum = shopAreaSum;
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
	public int getShopType() {
		return ShopType;
	}
	public void setShopType(int shopType) {
		ShopType = shopType;
	}
	public float getSourceArea() {
		return SourceArea;
	}
	public void setSourceArea(float sourceArea) {
		SourceArea = sourceArea;
	}
	public int getSourceBadVew() {
		return SourceBadVew;
	}
	public void setSourceBadVew(int sourceBadVew) {
		SourceBadVew = sourceBadVew;
	}
	public int getSourceBalcony() {
		return SourceBalcony;
	}
	public void setSourceBalcony(int sourceBalcony) {
		SourceBalcony = sourceBalcony;
	}
	public int getSourceBuilding() {
		return SourceBuilding;
	}
	public void setSourceBuilding(int sourceBuilding) {
		SourceBuilding = sourceBuilding;
	}
	public String getSourceDis() {
		return SourceDis;
	}
	public void setSourceDis(String sourceDis) {
		SourceDis = sourceDis;
	}
	public float getSourceDiscount() {
		return SourceDiscount;
	}
	public void setSourceDiscount(float sourceDiscount) {
		SourceDiscount = sourceDiscount;
	}
	public String getSourceDiscountEndDate() {
		return SourceDiscountEndDate;
	}
	public void setSourceDiscountEndDate(String sourceDiscountEndDate) {
		SourceDiscountEndDate = sourceDiscountEndDate;
	}
	public String getSourceDiscountPrefix() {
		return SourceDiscountPrefix;
	}
	public void setSourceDiscountPrefix(String sourceDiscountPrefix) {
		SourceDiscountPrefix = sourceDiscountPrefix;
	}
	public String getSourceDiscountStartDate() {
		return SourceDiscountStartDate;
	}
	public void setSourceDiscountStartDate(String sourceDiscountStartDate) {
		SourceDiscountStartDate = sourceDiscountStartDate;
	}
	public String getSourceDiscountUnit() {
		return SourceDiscountUnit;
	}
	public void setSourceDiscountUnit(String sourceDiscountUnit) {
		SourceDiscountUnit = sourceDiscountUnit;
	}
	public float getSourceFirstPayPercent() {
		return SourceFirstPayPercent;
	}
	public void setSourceFirstPayPercent(float sourceFirstPayPercent) {
		SourceFirstPayPercent = sourceFirstPayPercent;
	}
	public int getSourceGoodView() {
		return SourceGoodView;
	}
	public void setSourceGoodView(int sourceGoodView) {
		SourceGoodView = sourceGoodView;
	}
	public int getSourceHall() {
		return SourceHall;
	}
	public void setSourceHall(int sourceHall) {
		SourceHall = sourceHall;
	}
	/**
	 * SourceID reads 0 until set, so from this class alone a record whose ID is 0 cannot be told
	 * apart from one whose ID was never filled.
	 */
	public int getSourceID() {
		return SourceID;
	}
	public void setSourceID(int sourceID) {
		SourceID = sourceID;
	}
	public String getSourceIsLimit() {
		return SourceIsLimit;
	}
	public void setSourceIsLimit(String sourceIsLimit) {
		SourceIsLimit = sourceIsLimit;
	}
	public int getSourceLayerNum() {
		return SourceLayerNum;
	}
	public void setSourceLayerNum(int sourceLayerNum) {
		SourceLayerNum = sourceLayerNum;
	}
	public int getSourceLayerSum() {
		return SourceLayerSum;
	}
	public void setSourceLayerSum(int sourceLayerSum) {
		SourceLayerSum = sourceLayerSum;
	}
	public String getSourceLicense() {
		return SourceLicense;
	}
	public void setSourceLicense(String sourceLicense) {
		SourceLicense = sourceLicense;
	}
	public String getSourceMarketPrefix() {
		return SourceMarketPrefix;
	}
	public void setSourceMarketPrefix(String sourceMarketPrefix) {
		SourceMarketPrefix = sourceMarketPrefix;
	}
	public float getSourceMarketPrice() {
		return SourceMarketPrice;
	}
	public void setSourceMarketPrice(float sourceMarketPrice) {
		SourceMarketPrice = sourceMarketPrice;
	}
	public String getSourceMarketPriceUnit() {
		return SourceMarketPriceUnit;
	}
	public void setSourceMarketPriceUnit(String sourceMarketPriceUnit) {
		SourceMarketPriceUnit = sourceMarketPriceUnit;
	}
	/**
	 * Returns the stored image reference text unchanged; the class never loads, resolves or checks
	 * it.
	 */
	public String getSourceModelImg() {
		return SourceModelImg;
	}
	public void setSourceModelImg(String sourceModelImg) {
		SourceModelImg = sourceModelImg;
	}
	public String getSourceName() {
		return SourceName;
	}
	public void setSourceName(String sourceName) {
		SourceName = sourceName;
	}
	public String getSourceOrientation() {
		return SourceOrientation;
	}
	public void setSourceOrientation(String sourceOrientation) {
		SourceOrientation = sourceOrientation;
	}
	public int getSourcePeriod() {
		return SourcePeriod;
	}
	public void setSourcePeriod(int sourcePeriod) {
		SourcePeriod = sourcePeriod;
	}
	public String getSourcePropertyType() {
		return SourcePropertyType;
	}
	public void setSourcePropertyType(String sourcePropertyType) {
		SourcePropertyType = sourcePropertyType;
	}
	public int getSourceRoom() {
		return SourceRoom;
	}
	public void setSourceRoom(int sourceRoom) {
		SourceRoom = sourceRoom;
	}
	public int getSourceRoomNum() {
		return SourceRoomNum;
	}
	public void setSourceRoomNum(int sourceRoomNum) {
		SourceRoomNum = sourceRoomNum;
	}
	public String getSourceStructure() {
		return SourceStructure;
	}
	public void setSourceStructure(String sourceStructure) {
		SourceStructure = sourceStructure;
	}
	public int getSourceToilet() {
		return SourceToilet;
	}
	public void setSourceToilet(int sourceToilet) {
		SourceToilet = sourceToilet;
	}
	public int getSourceUnitNum() {
		return SourceUnitNum;
	}
	public void setSourceUnitNum(int sourceUnitNum) {
		SourceUnitNum = sourceUnitNum;
	}
	public int getSourceView() {
		return SourceView;
	}
	public void setSourceView(int sourceView) {
		SourceView = sourceView;
	}
	public String getStartDate() {
		return StartDate;
	}
	public void setStartDate(String startDate) {
		StartDate = startDate;
	}
	public String getTeamMessage() {
		return TeamMessage;
	}
	public void setTeamMessage(String teamMessage) {
		TeamMessage = teamMessage;
	}
	public int getTypes() {
		return Types;
	}
	public void setTypes(int types) {
		Types = types;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	@Override
	public String toString() {
		// Builds the text by plain concatenation in field order from CreateDate to UpdateDate. A
		// null String shows as the word null and an unset float as 0.0. The result grows with
		// every field, and no method here parses it back.
		return "QualityNewHouse [CreateDate=" + CreateDate + ", Decorate="
				+ Decorate + ", EndDate=" + EndDate + ", FreePercent="
				+ FreePercent + ", HouseType=" + HouseType + ", IPercent="
				+ IPercent + ", isAdminCommend=" + isAdminCommend
				+ ", IsCommend=" + IsCommend + ", IsDeleted=" + IsDeleted
				+ ", IsVerify=" + IsVerify + ", NewHouse01=" + NewHouse01
				+ ", OrderIndex=" + OrderIndex + ", Periods=" + Periods
				+ ", PersonalID=" + PersonalID + ", RefreshTime=" + RefreshTime
				+ ", RoomArea=" + RoomArea + ", rownumber=" + rownumber
				+ ", SaleState=" + SaleState + ", SaleType=" + SaleType
				+ ", ShopAddress=" + ShopAddress + ", ShopArea=" + ShopArea
				+ ", ShopAreaSum=" + ShopAreaSum + ", ShopPrice=" + ShopPrice
				+ ", ShopPriceFavorable=" + ShopPriceFavorable
				+ ", ShopPriceUnit=" + ShopPriceUnit + ", ShopType="
				+ ShopType + ", SourceArea=" + SourceArea + ", SourceBadVew="
				+ SourceBadVew + ", SourceBalcony=" + SourceBalcony
				+ ", SourceBuilding=" + SourceBuilding + ", SourceDis="
				+ SourceDis + ", SourceDiscount=" + SourceDiscount
				+ ", SourceDiscountEndDate=" + SourceDiscountEndDate
				+ ", SourceDiscountPrefix=" + SourceDiscountPrefix
				+ ", SourceDiscountStartDate=" + SourceDiscountStartDate
				+ ", SourceDiscountUnit=" + SourceDiscountUnit
				+ ", SourceFirstPayPercent=" + SourceFirstPayPercent
				+ ", SourceGoodView=" + SourceGoodView + ", SourceHall="
				+ SourceHall + ", SourceID=" + SourceID + ", SourceIsLimit="
				+ SourceIsLimit + ", SourceLayerNum=" + SourceLayerNum
				+ ", SourceLayerSum=" + SourceLayerSum + ", SourceLicense="
				+ SourceLicense + ", SourceMarketPrefix="
				+ SourceMarketPrefix + ", SourceMarketPrice="
				+ SourceMarketPrice + ", SourceMarketPriceUnit="
				+ SourceMarketPriceUnit + ", SourceModelImg=" + SourceModelImg
				+ ", SourceName=" + SourceName + ", SourceOrientation="
				+ SourceOrientation + ", SourcePeriod=" + SourcePeriod
				+ ", SourcePropertyType=" + SourcePropertyType + ", SourceRoom="
				+ SourceRoom + ", SourceRoomNum=" + SourceRoomNum
				+ ", SourceStructure=" + SourceStructure + ", SourceToilet="
				+ SourceToilet + ", SourceUnitNum=" + SourceUnitNum
				+ ", SourceView=" + SourceView + ", StartDate=" + StartDate
				+ ", TeamMessage=" + TeamMessage + ", Types=" + Types
				+ ", UpdateDate=" + UpdateDate + "]";
	}
	/**
	 * These accessors behave like all the others, only placed after toString. getNewHouse04 is the
	 * only way to see this value, because the text toString builds leaves it out.
	 */
	public void setNewHouse04(String newHouse04) {
		NewHouse04 = newHouse04;
	}
	public String getNewHouse04() {
		return NewHouse04;
	}
}
