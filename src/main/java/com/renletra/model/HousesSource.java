package com.renletra.model;

import java.io.Serializable;

/**
 * 房源（团购、房源管理）
 */
public class HousesSource implements Serializable {

	private int hid;// 房源Id
	private String name;
	private String uri;// 户型图
	private String houses;// 楼盘
	private String houseType;// 户型
	private String model;
	private String area;
	private String totalPrice;
	private String price;// 单价（元/平）
	private String discount;// 优惠价（元/平）
	private int refresh;
	private boolean ischose;// 是否选中

	public int getHid() {
		return hid;
	}

	public void setHid(int hid) {
		this.hid = hid;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getHouses() {
		return houses;
	}

	public void setHouses(String houses) {
		this.houses = houses;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getTotalPrice() {
		return totalPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getDiscount() {
		return discount;
	}

	public void setDiscount(String discount) {
		this.discount = discount;
	}

	public int getRefresh() {
		return refresh;
	}

	public void setRefresh(int refresh) {
		this.refresh = refresh;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
