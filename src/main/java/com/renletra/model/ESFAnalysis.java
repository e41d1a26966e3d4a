package com.renletra.model;

import java.io.Serializable;

/**
 * Second-hand house market statistics for one site, with counts and average prices for sales and
 * rentals.
 */
public class ESFAnalysis implements Serializable{

	/**
	 * 二手房
	 */
	private static final long serialVersionUID = 397511855013572580L;
	private int currentsalecount;			//当天二手房出售新增量
	private int salecount;					//二手房出售总量
	private int stocksalecount;				//二手房出售存量
	private int stocksale;					//二手房出售存量均价
	private int currentrentcount;			//当天二手房出租新增量
	private int rentcount;					//二手房出租总量
	private int stockrentcount;				//二手房出租存量
	private int stockRent;					//二手房出租存量均价
	private String userdate;
	private String webid;
	private String views;
	private String webName;
	private String esfuid;//融云ID
	/**
	 * @return the currentsalecount
	 */
	public int getCurrentsalecount() {
		return currentsalecount;
	}
	/**
	 * @param currentsalecount the currentsalecount to set
	 */
	public void setCurrentsalecount(int currentsalecount) {
		this.currentsalecount = currentsalecount;
	}
	/**
	 * @return the salecount
	 */
	public int getSalecount() {
		return salecount;
	}
	/**
	 * @param salecount the salecount to set
	 */
	public void setSalecount(int salecount) {
		this.salecount = salecount;
	}
	/**
	 * @return the stocksalecount
	 */
	public int getStocksalecount() {
		return stocksalecount;
	}
	/**
	 * @param stocksalecount the stocksalecount to set
	 */
	public void setStocksalecount(int stocksalecount) {
		this.stocksalecount = stocksalecount;
	}
	/**
	 * @return the stocksale
	 */
	public int getStocksale() {
		return stocksale;
	}
	/**
	 * @param stocksale the stocksale to set
	 */
	public void setStocksale(int stocksale) {
		this.stocksale = stocksale;
	}
	/**
	 * @return the currentrentcount
	 */
	public int getCurrentrentcount() {
		return currentrentcount;
	}
	/**
	 * @param currentrentcount the currentrentcount to set
	 */
	public void setCurrentrentcount(int currentrentcount) {
		this.currentrentcount = currentrentcount;
	}
	/**
	 * @return the rentcount
	 */
	public int getRentcount() {
		return rentcount;
	}
	/**
	 * @param rentcount the rentcount to set
	 */
	public void setRentcount(int rentcount) {
		this.rentcount = rentcount;
	}
	/**
	 * @return the stockrentcount
	 */
	public int getStockrentcount() {
		return stockrentcount;
	}
	/**
	 * @param stockrentcount the stockrentcount to set
	 */
	public void setStockrentcount(int stockrentcount) {
		this.stockrentcount = stockrentcount;
	}
	/**
	 * @return the stockRent
	 */
	public int getStockRent() {
		return stockRent;
	}
	/**
	 * @param stockRent the stockRent to set
	 */
	public void setStockRent(int stockRent) {
		this.stockRent = stockRent;
	}
	/**
	 * @return the userdate
	 */
	public String getUserdate() {
		return userdate;
	}
	/**
	 * @param userdate the userdate to set
	 */
	public void setUserdate(String userdate) {
		this.userdate = userdate;
	}
	/**
	 * @return the webid
	 */
	public String getWebid() {
		return webid;
	}
	/**
	 * @param webid the webid to set
	 */
	public void setWebid(String webid) {
		this.webid = webid;
	}
	/**
	 * @return the views
	 */
	public String getViews() {
		return views;
	}
	/**
	 * @param views the views to set
	 */
	public void setViews(String views) {
		this.views = views;
	}
	/**
	 * @return the webName
	 */
	public String getWebName() {
		return webName;
	}
	/**
	 * @param webName the webName to set
	 */
	public void setWebName(String webName) {
		this.webName = webName;
	}
	/**
	 * @return the esfuid
	 */
	public String getEsfuid() {
		return esfuid;
	}
	/**
	 * @param esfuid the esfuid to set
	 */
	public void setEsfuid(String esfuid) {
		this.esfuid = esfuid;
	}
	
	
	
}
