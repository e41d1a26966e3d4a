/*
 * Loan calculation result that can travel between Android components as a Parcelable.
 * writeToParcel and the Parcel constructor must read and write the same fields in the same order
 * and types. Otherwise values shift into the wrong fields on the receiving side.
 */
package com.renletra.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CalResult implements Parcelable {

	private float houseSum;
	private float loanSum;
	private float repaySum;
	private float Interest;
	private float firstRepay;
	private int loanMonth;
	private String repayMonth;
	private float lilv;
	private int bxbj;
	private int isHousePay;
	
	
	/**
	 * Returns the raw int flag rather than a boolean.
	 */
	public int isHousePay() {
		return isHousePay;
	}
	public void setHousePay(int isHousePay) {
		this.isHousePay = isHousePay;
	}
	public int getBxbj() {
		return bxbj;
	}
	public void setBxbj(int bxbj) {
		this.bxbj = bxbj;
	}
	public float getLilv() {
		return lilv;
	}
	
	public CalResult() {

	}
	public void setLilv(float lilv) {
		this.lilv = lilv;
	}
	
	public float getHouseSum() {
		return houseSum;
	}
	public float getLoanSum() {
		return loanSum;
	}
	public float getRepaySum() {
		return repaySum;
	}
	public float getInterest() {
		return Interest;
	}
	public float getFirstRepay() {
		return firstRepay;
	}
	public int getLoanMonth() {
		return loanMonth;
	}
	public String getRepayMonth() {
		return repayMonth;
	}
	public void setHouseSum(float houseSum) {
		this.houseSum = houseSum;
	}
	public void setLoanSum(float loanSum) {
		this.loanSum = loanSum;
	}
	public void setRepaySum(float repaySum) {
		this.repaySum = repaySum;
	}
	public void setInterest(float Interest) {
		this.Interest = Interest;
	}
	public void setFirstRepay(float firstRepay) {
		this.firstRepay = firstRepay;
	}
	public void setLoanMonth(int loanMonth) {
		this.loanMonth = loanMonth;
	}
	public void setRepayMonth(String repayMonth) {
		this.repayMonth = repayMonth;
	}
	@Override
	public int describeContents() {
		// Zero declares that the parcel holds no file descriptors.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeFloat(houseSum);
		dest.writeFloat(loanSum);
		dest.writeFloat(repaySum);
		dest.writeFloat(Interest);
		dest.writeFloat(firstRepay);
		dest.writeInt(loanMonth);
		// Parcel.writeString accepts null, and readString gives null back, so an unset repayMonth
		// survives the round trip.
		dest.writeString(repayMonth);
		dest.writeFloat(lilv);
		dest.writeInt(bxbj);
		dest.writeInt(isHousePay);
	}
	
	 /**
	  * Android locates this public static field named CREATOR by reflection to rebuild instances,
	  * so its name and modifiers must stay as they are.
	  */
	 public static final Parcelable.Creator<CalResult> CREATOR  = new Parcelable.Creator<CalResult>() {  
		  
	        /** 
	         * 实现从source中创建出类的实例的功能 
	         * **/  
	        @Override  
	        public CalResult createFromParcel(Parcel source) {  
                return new CalResult(source);  
	        }  
	  
	        /** 创建指定长度的原始对象数组 **/  
	        @Override  
	        public CalResult[] newArray(int size) {  
	            // Returns an array of nulls. The platform fills it in itself.
	            return new CalResult[size];  
	        }  
	  
	    };
	/**
	 * Package-private, so outside callers go through CREATOR. It reads in the same sequence
	 * writeToParcel writes.
	 */
	CalResult(Parcel in) { 
	        houseSum = in.readFloat(); 
	        loanSum = in.readFloat();   
	        repaySum = in.readFloat(); 
	        Interest = in.readFloat(); 
	        firstRepay = in.readFloat(); 
	        loanMonth = in.readInt(); 
	        repayMonth=in.readString();
	        lilv=in.readFloat();
	        bxbj=in.readInt();
	        isHousePay=in.readInt();
	}
}
