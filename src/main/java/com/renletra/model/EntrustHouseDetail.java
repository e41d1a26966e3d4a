/*
 * Gathers seven int fields, ten String values, a String array and a List of Item objects into one
 * mutable bean, each reachable only through its own getter and setter pair. No setter validates,
 * converts or derives anything, so values stay exactly as given. Until set, fields keep Java
 * defaults (0 for ints, null for references), so an unset counter reads the same as a real zero.
 * toString prints every field except KFlist and itemlist.
 */
package com.renletra.model;

import java.util.List;

public class EntrustHouseDetail {
	
	/**
	 * NewHouse01 is the only int among the NewHouse fields and the rest are Strings, so callers
	 * must parse NewHouse02 or NewHouse31 themselves when they need a number.
	 */
	private int NewHouse01;
	private String NewHouse02; // 可以取到的房源总的数量标签
	private String NewHouse04; // 局部返回数据
	private String NewHouse31; // 带看率(注意NewHouse值其实会变化)
	private String DYNAMIC; // 广场动态
	private String yh; // 佣金信息
	private int huCount; // 在租房源数
	private int sjCount; // 本月带看
	private int ybCount; // 有效委托
	private int xgCount; // 已成交
	private int tjUcount; // 成交转介
	private int cjUcount; // 转介未成交
	private String shareurl;
	private String priceinfo; // 周数据
	private String pricerate; // 最快带看时间
	private String[] KFlist; // 客服列表
	private List<Item> itemlist; // 本周带看用户列表
	/**
	 * Tj_UserCount and Tj_AVGPrice are Strings, unlike the int counters above, so an empty or
	 * non-numeric value passes through unchanged.
	 */
	private String Tj_UserCount;
	private String Tj_AVGPrice;
	
	
	public int getNewHouse01() {
		return NewHouse01;
	}
	public void setNewHouse01(int newHouse01) {
		NewHouse01 = newHouse01;
	}
	public String getNewHouse02() {
		return NewHouse02;
	}
	public void setNewHouse02(String newHouse02) {
		NewHouse02 = newHouse02;
	}
	public String getNewHouse04() {
		return NewHouse04;
	}
	public void setNewHouse04(String newHouse04) {
		NewHouse04 = newHouse04;
	}
	public String getNewHouse31() {
		return NewHouse31;
	}
	public void setNewHouse31(String newHouse31) {
		NewHouse31 = newHouse31;
	}
	public String getDYNAMIC() {
		return DYNAMIC;
	}
	public void setDYNAMIC(String dYNAMIC) {
		DYNAMIC = dYNAMIC;
	}
	public String getYh() {
		return yh;
	}
	public void setYh(String yh) {
		this.yh = yh;
	}
	public int getHuCount() {
		return huCount;
	}
	public void setHuCount(int huCount) {
		this.huCount = huCount;
	}
	public int getSjCount() {
		return sjCount;
	}
	public void setSjCount(int sjCount) {
		this.sjCount = sjCount;
	}
	public int getYbCount() {
		return ybCount;
	}
	public void setYbCount(int ybCount) {
		this.ybCount = ybCount;
	}
	public int getXgCount() {
		return xgCount;
	}
	public void setXgCount(int xgCount) {
		this.xgCount = xgCount;
	}
	public int getTjUcount() {
		return tjUcount;
	}
	public void setTjUcount(int tjUcount) {
		this.tjUcount = tjUcount;
	}
	public int getCjUcount() {
		return cjUcount;
	}
	public void setCjUcount(int cjUcount) {
		this.cjUcount = cjUcount;
	}
	public String getShareurl() {
		return shareurl;
	}
	public void setShareurl(String shareurl) {
		this.shareurl = shareurl;
	}
	public String getPriceinfo() {
		return priceinfo;
	}
	public void setPriceinfo(String priceinfo) {
		this.priceinfo = priceinfo;
	}
	public String getPricerate() {
		return pricerate;
	}
	public void setPricerate(String pricerate) {
		this.pricerate = pricerate;
	}
	/**
	 * Returns the stored array itself, not a copy, so writes to its elements change this object;
	 * setKFlist likewise keeps the caller's array rather than copying it.
	 */
	public String[] getKFlist() {
		return KFlist;
	}
	public void setKFlist(String[] kFlist) {
		KFlist = kFlist;
	}
	/**
	 * Hands out the same List that setItemlist received, so adding or removing items through
	 * either reference changes what this object holds; it stays null until set.
	 */
	public List<Item> getItemlist() {
		return itemlist;
	}
	public void setItemlist(List<Item> itemlist) {
		this.itemlist = itemlist;
	}
	public String getTj_UserCount() {
		return Tj_UserCount;
	}
	public void setTj_UserCount(String tj_UserCount) {
		Tj_UserCount = tj_UserCount;
	}
	public String getTj_AVGPrice() {
		return Tj_AVGPrice;
	}
	public void setTj_AVGPrice(String tj_AVGPrice) {
		Tj_AVGPrice = tj_AVGPrice;
	}
	
	
	@Override
	public String toString() {
		// Concatenates field values directly, so unset Strings print as null and unset ints print
		// 0; KFlist and itemlist are left out, so two objects that differ only in those fields
		// print identically.
		return "EntrustHouseDetail [NewHouse01=" + NewHouse01 + ", NewHouse02=" + NewHouse02 + ", NewHouse04="
				+ NewHouse04 + ", NewHouse31=" + NewHouse31 + ", DYNAMIC=" + DYNAMIC + ", yh=" + yh + ", huCount="
				+ huCount + ", sjCount=" + sjCount + ", ybCount=" + ybCount + ", xgCount=" + xgCount + ", tjUcount="
				+ tjUcount + ", cjUcount=" + cjUcount + ", shareurl=" + shareurl + ", priceinfo=" + priceinfo
				+ ", pricerate=" + pricerate + ", Tj_UserCount=" + Tj_UserCount + ", Tj_AVGPrice=" + Tj_AVGPrice + "]";
	}
	
	
}
