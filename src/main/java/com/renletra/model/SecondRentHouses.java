/*
 * Carries one resale or rental house listing as a serializable JavaBean whose getters and setters
 * each return or store a single field unchanged. Most values, including price, latitude,
 * longitude, floor and picture count, are kept as Strings, so any arithmetic or numeric sorting on
 * them needs parsing by the caller. No serialVersionUID is declared, so the JVM derives one from
 * the class shape. Adding, removing or retyping a field therefore changes that value, and copies
 * serialized earlier then fail to deserialize. toString prints every field.
 */
package com.renletra.model;

import java.io.Serializable;

/**二手房业务实体
 */
public class SecondRentHouses implements Serializable{
	
	private String area;
	private int areaid;
	private String areaname;
	/**
	 * The getter and setter keep the underscore, so under the JavaBeans rule the property name is
	 * c_name. sell_endtime likewise stays sell_endtime.
	 */
	private String c_name;
	private String communityaddress;
	private String communityname;
	private String createdate;
	private String currentrefreshdate;
	private String decorationcircs;
	private String distance;
	private String housetype;
	private String huxing;
	private String imgurl;
	/**
	 * Coordinates are stored as text, so a caller that needs numbers must parse them.
	 * Double.parseDouble throws NumberFormatException on text that is not a number, and throws
	 * NullPointerException when the field was never set and is null.
	 */
	private String latitude;
	private String longitude;
	private String louceng;
	private String piccount;
	private String price;
	private String propertyfees;
	/**
	 * rownumber, saleid, types, uid and views are ints and read 0 until set, unlike the String
	 * fields, which read null.
	 */
	private int rownumber;
	private int saleid;
	private String sell_endtime;
	private String title;
	private String toward;
	private int types;
	private int uid;
	private int views;
	
	public String getArea() {
		return area;
	}
	public void setArea(String area) {
		this.area = area;
	}
	public int getAreaid() {
		return areaid;
	}
	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}
	public String getAreaname() {
		return areaname;
	}
	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	public String getCommunityaddress() {
		return communityaddress;
	}
	public void setCommunityaddress(String communityaddress) {
		this.communityaddress = communityaddress;
	}
	public String getCommunityname() {
		return communityname;
	}
	public void setCommunityname(String communityname) {
		this.communityname = communityname;
	}
	public String getCreatedate() {
		return createdate;
	}
	public void setCreatedate(String createdate) {
		this.createdate = createdate;
	}
	public String getCurrentrefreshdate() {
		return currentrefreshdate;
	}
	public void setCurrentrefreshdate(String currentrefreshdate) {
		this.currentrefreshdate = currentrefreshdate;
	}
	public String getDecorationcircs() {
		return decorationcircs;
	}
	public void setDecorationcircs(String decorationcircs) {
		this.decorationcircs = decorationcircs;
	}
	public String getDistance() {
		return distance;
	}
	public void setDistance(String distance) {
		this.distance = distance;
	}
	public String getHousetype() {
		return housetype;
	}
	public void setHousetype(String housetype) {
		this.housetype = housetype;
	}
	public String getHuxing() {
		return huxing;
	}
	public void setHuxing(String huxing) {
		this.huxing = huxing;
	}
	public String getImgurl() {
		return imgurl;
	}
	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}
	public String getLatitude() {
		return latitude;
	}
	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}
	public String getLongitude() {
		return longitude;
	}
	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}
	public String getLouceng() {
		return louceng;
	}
	public void setLouceng(String louceng) {
		this.louceng = louceng;
	}
	public String getPiccount() {
		return piccount;
	}
	public void setPiccount(String piccount) {
		this.piccount = piccount;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getPropertyfees() {
		return propertyfees;
	}
	public void setPropertyfees(String propertyfees) {
		this.propertyfees = propertyfees;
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
	public String getSell_endtime() {
		return sell_endtime;
	}
	public void setSell_endtime(String sell_endtime) {
		this.sell_endtime = sell_endtime;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getToward() {
		return toward;
	}
	public void setToward(String toward) {
		this.toward = toward;
	}
	public int getTypes() {
		return types;
	}
	public void setTypes(int types) {
		this.types = types;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getViews() {
		return views;
	}
	public void setViews(int views) {
		this.views = views;
	}
	/**
	 * Concatenates every field in declaration order. An untouched object shows null for each text
	 * field and 0 for each int field.
	 */
	@Override
	public String toString() {
		return "SecondRentHouses [area=" + area + ", areaid=" + areaid
				+ ", areaname=" + areaname + ", c_name=" + c_name
				+ ", communityaddress=" + communityaddress
				+ ", communityname=" + communityname + ", createdate="
				+ createdate + ", currentrefreshdate=" + currentrefreshdate
				+ ", decorationcircs=" + decorationcircs + ", distance="
				+ distance + ", housetype=" + housetype + ", huxing=" + huxing
				+ ", imgurl=" + imgurl + ", latitude=" + latitude
				+ ", longitude=" + longitude + ", louceng=" + louceng
				+ ", piccount=" + piccount + ", price=" + price
				+ ", propertyfees=" + propertyfees + ", rownumber=" + rownumber
				+ ", saleid=" + saleid + ", sell_endtime=" + sell_endtime
				+ ", title=" + title + ", toward=" + toward + ", types="
				+ types + ", uid=" + uid + ", views=" + views + "]";
	}
	
	
}
