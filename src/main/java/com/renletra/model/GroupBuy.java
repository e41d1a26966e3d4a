/*
 * Holds one group-buy offer and the listings in it. getDiscount and getEndTime are second names
 * for dir and endtime, so both spellings read and write the same field. copyFrom overwrites every
 * field with another offer's values.
 */
package com.renletra.model;

import java.io.Serializable;
import java.util.List;

/**
 * 团购
 */
public class GroupBuy implements Serializable {

	private int gid;// 团购Id
	private String title;
	private String dir;// 优惠说明
	private String endtime;// 截止日期
	private int count;// 参加人数
	private int tag;// 是否已发布
	private String url;// 图片地址
	/**
	 * Each HousesSource must be Serializable too for the offer to serialise.
	 */
	private List<HousesSource> housesSourceList;// 参加团购的房源

	public int getGid() {
		return gid;
	}

	public void setGid(int gid) {
		this.gid = gid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getDir() {
		return dir;
	}

	public void setDir(String dir) {
		this.dir = dir;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public List<HousesSource> getHousesSourceList() {
		return housesSourceList;
	}

	public void setHousesSourceList(List<HousesSource> housesSourceList) {
		this.housesSourceList = housesSourceList;
	}

	/** 优惠说明，即dir */
	public String getDiscount() {
		return dir;
	}

	public void setDiscount(String discount) {
		this.dir = discount;
	}

	/** 截止日期，即endtime */
	public String getEndTime() {
		return endtime;
	}

	public void setEndTime(String endTime) {
		this.endtime = endTime;
	}

	/** 复制另一团购的全部内容 */
	public void copyFrom(GroupBuy other) {
		// other must not be null, or this first read throws NullPointerException.
		gid = other.gid;
		title = other.title;
		dir = other.dir;
		endtime = other.endtime;
		count = other.count;
		tag = other.tag;
		url = other.url;
		// The list reference itself is shared and its items are not copied, so adding to or
		// removing from one offer's list changes the other's.
		housesSourceList = other.housesSourceList;
	}

	public void CopyItem(GroupBuy other) {
		copyFrom(other);
	}
}
