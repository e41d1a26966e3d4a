/*
 * Holds one entrusted listing, every field as text. type and typeName are separate fields set
 * independently, so they can disagree.
 */
package com.renletra.model;

/**
 * 委托房源
 */
public class Commission {

	/**
	 * The id is text, so compare it with equals, not ==.
	 */
	private String cid;// 委托Id
	private String title;
	private String typeName;// 类型名
	private String type;
	private String model;// 户型
	/**
	 * The contact's name and phone are kept as given; the phone is not checked here.
	 */
	private String name;// 联系人
	private String phone;
	private String address;// 区域
	/**
	 * Size and price are text, so units can travel with them, and arithmetic needs parsing first.
	 */
	private String area;// 面积
	private String price;
	private String fitment;// 装修
	/**
	 * Free text describing the listing.
	 */
	private String content;

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getFitment() {
		return fitment;
	}

	public void setFitment(String fitment) {
		this.fitment = fitment;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
