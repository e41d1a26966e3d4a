package com.renletra.model;

import java.io.Serializable;

/**
 * Id与名称
 */
public class IDandNAME implements Serializable {

	private String id;
	private String name;
	private boolean ischose;// 是否选中

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isIschose() {
		return ischose;
	}

	public void setIschose(boolean ischose) {
		this.ischose = ischose;
	}
}
