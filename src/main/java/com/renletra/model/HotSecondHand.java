/*
 * Holds the summary of one second-hand listing as it appears in a list: area, price, room and
 * parlor counts, floor position, community name and region, a cover image path, and ordering
 * values. It is a plain Serializable bean whose getters and setters do no checking; ints default
 * to 0 and Strings to null until set. It shares several field names with HotRentHouseDetail, such
 * as saleid, fid, room, parlor, floor and floorcount, but no code here copies values between the
 * two.
 */
package com.renletra.model;

import java.io.Serializable;

public class HotSecondHand implements Serializable{
	private float area;//面积
	private int commendid;
	private String communityname;//小区名称
	private String dropqy;//小区所属区域
	private String imgurl;//房源封面第一张图片路径
	/**
	 * orders and rownumber are plain ints with no link between them, so setting one leaves the
	 * other unchanged, and any sorting uses whichever one the caller picks.
	 */
	private int orders;//排序
	private int parlor;//几个客厅
	private float price;//价格
	private String refreshtime;//房源刷新时间
	private int room;//几个室
	private int rownumber;
	/**
	 * saleid and fid are kept apart, and no setter fills one from the other.
	 */
	private int saleid;//房源Id
	private String title;//房源标题
	private int floor;//房源所在楼层
	private int floorcount;//总楼层
	private int fid;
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
	public float getArea() {
		return area;
	}
	public void setArea(float area) {
		this.area = area;
	}
	public int getCommendid() {
		return commendid;
	}
	public void setCommendid(int commendid) {
		this.commendid = commendid;
	}
	public String getCommunityname() {
		return communityname;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public String getDropqy() {
		return dropqy;
	}
	public void setDropqy(String dropqy) {
		this.dropqy = dropqy;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public int getOrders() {
		return orders;
	}
	public void setOrders(int orders) {
		this.orders = orders;
	}
	public int getParlor() {
		return parlor;
	}
	public void setParlor(int parlor) {
		this.parlor = parlor;
	}
	public float getPrice() {
		return price;
	}
	public void setPrice(float price) {
		this.price = price;
	}
	public String getRefreshtime() {
		return refreshtime;
	}
	public void setRefreshtime(String refreshtime) {
		this.refreshtime = refreshtime;
	}
	public int getRoom() {
		return room;
	}
	public void setRoom(int room) {
		this.room = room;
	}
	public int getRownumber() {
		return rownumber;
	}
	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}
	public int getSaleid() {
		return saleid;
	}
	public void setSaleid(int saleid) {
		this.saleid = saleid;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	
	
	
	@Override
	public String toString() {
		// Prints every field except fid, so two entries that differ only in fid log identically;
		// an unset String prints as null and an unset int as 0.
		return "HotSecondHand [area=" + area + ", commendid=" + commendid + ", communityname=" + communityname
				+ ", dropqy=" + dropqy + ", imgurl=" + imgurl + ", orders=" + orders + ", parlor=" + parlor + ", price="
				+ price + ", refreshtime=" + refreshtime + ", room=" + room + ", rownumber=" + rownumber + ", saleid="
				+ saleid + ", title=" + title + ", floor=" + floor + ", floorcount=" + floorcount + "]";
	}
	
	public void setFid(int fid) {
		this.fid = fid;
	}
	public int getFid() {
		return fid;
	}

}
