/*
 * Holds one building pin for a map: id, name, address, picture, listing counts and a float
 * position.
 */
package com.renletra.model;

/**
 * 地图上的楼盘
 */
public class BoundingItem {

	private int bid;// 楼盘Id
	private String title;// 楼盘名
	private String stree;// 地址
	private String area;
	private String imgpath;// 图片地址
	/**
	 * The three counts are text and need parsing before they are added or compared.
	 */
	private String newNum;// 新房数
	private String shhNum;// 二手房数
	private String rentNum;// 出租数
	/**
	 * A float keeps 24 significant bits. Between 16 and 32 degrees its step is about 1.9e-6
	 * degrees, and between 64 and 128 about 7.6e-6, both under a metre on the ground.
	 */
	private float lat;// 纬度
	private float lon;// 经度

	public int getBid() {
		return bid;
	}

	public void setBid(int bid) {
		this.bid = bid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getStree() {
		return stree;
	}

	public void setStree(String stree) {
		this.stree = stree;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getImgpath() {
		return imgpath;
	}

	public void setImgpath(String imgpath) {
		this.imgpath = imgpath;
	}

	public String getNewNum() {
		return newNum;
	}

	public void setNewNum(String newNum) {
		this.newNum = newNum;
	}

	public String getShhNum() {
		return shhNum;
	}

	public void setShhNum(String shhNum) {
		this.shhNum = shhNum;
	}

	public String getRentNum() {
		return rentNum;
	}

	public void setRentNum(String rentNum) {
		this.rentNum = rentNum;
	}

	public float getLat() {
		return lat;
	}

	public void setLat(float lat) {
		this.lat = lat;
	}

	public float getLon() {
		return lon;
	}

	public void setLon(float lon) {
		this.lon = lon;
	}
}
