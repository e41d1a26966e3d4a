/*
 * Holds one booked refresh of second-hand listings: its id, a flag, the refresh time and the
 * listings to refresh.
 */
package com.renletra.model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 二手房预约刷新
 */
public class ESFRefresh implements Serializable {

	private int bookid;
	private int isall;
	private String time;// 刷新时间
	/**
	 * The object serialises only if every IDandNAME in the list does; otherwise writing it throws
	 * NotSerializableException.
	 */
	private ArrayList<IDandNAME> sourceList;// 要刷新的房源

	public int getBookid() {
		return bookid;
	}

	public void setBookid(int bookid) {
		this.bookid = bookid;
	}

	public void setIsall(int isall) {
		this.isall = isall;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public ArrayList<IDandNAME> getSourceList() {
		return sourceList;
	}

	public void setSourceList(ArrayList<IDandNAME> sourceList) {
		this.sourceList = sourceList;
	}
}
