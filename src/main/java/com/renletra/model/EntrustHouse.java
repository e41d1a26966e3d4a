/*
 * Serializable listing entry with image path, area, title, price, share link, sort key, site id
 * and distance, held as plain fields. It has no explicit serialVersionUID, so the JVM derives one
 * from the class shape, and any field change alters that id. toString prints every field for
 * logging.
 */
package com.renletra.model;

import java.io.Serializable;

public class EntrustHouse implements Serializable{

	private String bigimgpath;
	
	private String areainfo;
	
	private String ctitle;
	
	private String price;
	
	/**
	 * An int, unlike price, which is a String, so the two are not interchangeable without
	 * conversion.
	 */
	private int newhouse01;//单价
	
	private String newhouse02;
	
	private int rownumber;
	
	private String shareurl;
	
	private String sort;
	
	private String WebsiteID;
	
	private String yh;
	
	private String distance;//距离
	
	public String getBigimgpath() {
		return bigimgpath;
	}

	public void setBigimgpath(String bigimgpath) {
		this.bigimgpath = bigimgpath;
	}

	public String getAreainfo() {
		return areainfo;
	}

	public void setAreainfo(String areainfo) {
		this.areainfo = areainfo;
	}

	public String getCtitle() {
		return ctitle;
	}

	public void setCtitle(String ctitle) {
		this.ctitle = ctitle;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	
	public int getNewhouse01() {
		return newhouse01;
	}

	public void setNewhouse01(int newhouse01) {
		this.newhouse01 = newhouse01;
	}

	public String getNewhouse02() {
		return newhouse02;
	}

	public void setNewhouse02(String newhouse02) {
		this.newhouse02 = newhouse02;
	}

	public int getRownumber() {
		return rownumber;
	}

	public void setRownumber(int rownumber) {
		this.rownumber = rownumber;
	}

	public String getShareurl() {
		return shareurl;
	}

	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}

	public String getSort() {
		return sort;
	}

	public void setSort(String sort) {
		this.sort = sort;
	}

	public String getWebsiteID() {
		return WebsiteID;
	}

	/**
	 * The capitalised field differs from the lower-case parameter, so the assignment needs no this
	 * qualifier.
	 */
	public void setWebsiteID(String websiteID) {
		WebsiteID = websiteID;
	}

	public String getYh() {
		return yh;
	}

	public void setYh(String yh) {
		this.yh = yh;
	}
  
	
	
	
	public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getDistance() {
        return distance;
    }

    /**
     * Lists all twelve fields in declaration order. Unset strings print as null, for example
     * "distance=null]".
     */
    @Override
	public String toString() {
		return "EntrustHouse [bigimgpath=" + bigimgpath + ", areainfo="
				+ areainfo + ", ctitle=" + ctitle + ", price=" + price
				+ ", newhouse01=" + newhouse01 + ", newhouse02=" + newhouse02
				+ ", rownumber=" + rownumber + ", shareurl=" + shareurl
				+ ", sort=" + sort + ", WebsiteID=" + WebsiteID + ", yh=" + yh + ", distance=" + distance
				+ "]";
	}

}
