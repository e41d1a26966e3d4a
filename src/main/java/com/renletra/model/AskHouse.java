/*
 * Holds one wanted-to-buy or wanted-to-rent post with every field as a String, so numbers and
 * flags arrive and leave as text. It is Serializable, so it can go into an Intent or Bundle.
 */
package com.renletra.model;

import java.io.Serializable;

/**
 * 求购、求租信息
 */
public class AskHouse implements Serializable {

	private String aid;// Id
	private String webid;// 城市Id
	/**
	 * The kind is text, so compare it with "0" or "1" as strings; an int comparison needs parsing
	 * first.
	 */
	private String types;// 0求购，1求租
	private String housetype;// 房屋类型Id
	private String areaid;
	private String areaName;
	private String title;
	/**
	 * The unit is part of the text, so the value cannot be parsed as a number without stripping
	 * the unit.
	 */
	private String price;// 价格（带单位）
	/**
	 * The room, hall and bathroom counts are text as well; parse each before doing arithmetic.
	 */
	private String room;// 室
	private String parlor;// 厅
	private String toilet;// 卫
	private String shuoming;// 说明
	private String createTime;// 发布时间
	private String mobilephone;
	private String username;

	public String getAid() {
		return aid;
	}

	public void setAid(String aid) {
		this.aid = aid;
	}

	public String getWebid() {
		return webid;
	}

	public void setWebid(String webid) {
		this.webid = webid;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getHousetype() {
		return housetype;
	}

	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}

	public String getAreaid() {
		return areaid;
	}

	public void setAreaid(String areaid) {
		this.areaid = areaid;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getRoom() {
		return room;
	}

	public void setRoom(String room) {
		this.room = room;
	}

	public String getParlor() {
		return parlor;
	}

	public void setParlor(String parlor) {
		this.parlor = parlor;
	}

	public String getToilet() {
		return toilet;
	}

	public void setToilet(String toilet) {
		this.toilet = toilet;
	}

	public String getShuoming() {
		return shuoming;
	}

	public void setShuoming(String shuoming) {
		this.shuoming = shuoming;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getMobilephone() {
		return mobilephone;
	}

	public void setMobilephone(String mobilephone) {
		this.mobilephone = mobilephone;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
