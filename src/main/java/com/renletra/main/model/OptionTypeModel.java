/*
 * Pairs an integer house type id with its display name through plain accessors, with no checks on
 * either.
 */
package com.renletra.main.model;

/**
 * 出租房屋类型
 */
public class OptionTypeModel {
	private int house_type_id;
	private String c_name;
	public int getHouse_type_id() {
		return house_type_id;
	}
	public void setHouse_type_id(int house_type_id) {
		this.house_type_id = house_type_id;
	}
	public String getC_name() {
		return c_name;
	}
	public void setC_name(String c_name) {
		this.c_name = c_name;
	}
	
}
