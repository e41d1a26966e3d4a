/*
 * Collects a store summary: identity and profile text plus twelve listing counters. The counters
 * are split into sale, rent and new groups, and each group has current, stock, accomplished and
 * sum values. Nothing computes one counter from another; each is written and read on its own, so a
 * caller must set every counter it needs.
 */
package com.renletra.main.model;

public class InfoModel {
	/**
	 * StoreID and Views are Strings here, unlike the int StoreID and Views in EntrustModel, so
	 * values copied between the two need conversion.
	 */
	private String StoreID;
	private int uid;
    private String Avatar;
    private String StoreName;
    private String Views;
    private String CreateDate;
    private String userDate;
    
    private int SaleCount;
    private int RentCount;
    private int NewCount;
    
    private int StockSaleCount;
    private int StockRentCount;
    private int StocknewCount;
    
    private int SaleAccomplishCount;
    private int RentAccomplishCount;
    private int NewAccomplishCount;
    
    private int SaleSum;
    private int RentSum;
    private int NewSum;
	/**
	 * Six getters, for StoreID, Avatar, StoreName, Views, CreateDate and userDate, declare Object
	 * while their setters take String. Callers therefore receive the stored String typed as Object
	 * and must cast it to use String methods.
	 */
	public Object getStoreID() {
		return StoreID;
	}
	public void setStoreID(String storeID) {
		StoreID = storeID;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public Object getAvatar() {
		return Avatar;
	}
	public void setAvatar(String avatar) {
		Avatar = avatar;
	}
	public Object getStoreName() {
		return StoreName;
	}
	public void setStoreName(String storeName) {
		StoreName = storeName;
	}
	public Object getViews() {
		return Views;
	}
	public void setViews(String views) {
		Views = views;
	}
	public Object getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public Object getUserDate() {
		return userDate;
	}
	public void setUserDate(String userDate) {
		this.userDate = userDate;
	}
	public int getSaleCount() {
		return SaleCount;
	}
	public void setSaleCount(int saleCount) {
		SaleCount = saleCount;
	}
	public int getRentCount() {
		return RentCount;
	}
	public void setRentCount(int rentCount) {
		RentCount = rentCount;
	}
	public int getNewCount() {
		return NewCount;
	}
	public void setNewCount(int newCount) {
		NewCount = newCount;
	}
	public int getStockSaleCount() {
		return StockSaleCount;
	}
	public void setStockSaleCount(int stockSaleCount) {
		StockSaleCount = stockSaleCount;
	}
	public int getStockRentCount() {
		return StockRentCount;
	}
	public void setStockRentCount(int stockRentCount) {
		StockRentCount = stockRentCount;
	}
	public int getStocknewCount() {
		return StocknewCount;
	}
	public void setStocknewCount(int stocknewCount) {
		StocknewCount = stocknewCount;
	}
	public int getSaleAccomplishCount() {
		return SaleAccomplishCount;
	}
	public void setSaleAccomplishCount(int saleAccomplishCount) {
		SaleAccomplishCount = saleAccomplishCount;
	}
	public int getRentAccomplishCount() {
		return RentAccomplishCount;
	}
	public void setRentAccomplishCount(int rentAccomplishCount) {
		RentAccomplishCount = rentAccomplishCount;
	}
	public int getNewAccomplishCount() {
		return NewAccomplishCount;
	}
	public void setNewAccomplishCount(int newAccomplishCount) {
		NewAccomplishCount = newAccomplishCount;
	}
	/**
	 * The Sum fields are separate ints, and setting SaleCount or the other counters never changes
	 * them, so a caller that wants totals must set them too.
	 */
	public int getSaleSum() {
		return SaleSum;
	}
	public void setSaleSum(int saleSum) {
		SaleSum = saleSum;
	}
	public int getRentSum() {
		return RentSum;
	}
	public void setRentSum(int rentSum) {
		RentSum = rentSum;
	}
	public int getNewSum() {
		return NewSum;
	}
	public void setNewSum(int newSum) {
		NewSum = newSum;
	}
	
}
