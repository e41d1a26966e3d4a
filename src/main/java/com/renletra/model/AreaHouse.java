/*
 * Holds one level of a listing's area (id, name, depth); being Serializable lets it travel inside
 * an Intent or Bundle.
 */
package com.renletra.model;

import java.io.Serializable;

/**
 * 区域（二手房详情所在的各级区域）
 */
public class AreaHouse implements Serializable {

	private int areaid;
	private String areaname;
	private int areadepth;// 区域级别

	public void setAreaid(int areaid) {
		this.areaid = areaid;
	}

	public String getAreaname() {
		return areaname;
	}

	public void setAreaname(String areaname) {
		this.areaname = areaname;
	}

	public void setAreadepth(int areadepth) {
		this.areadepth = areadepth;
	}
}
