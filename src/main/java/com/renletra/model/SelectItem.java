package com.renletra.model;

import java.io.Serializable;

/**
 * 选项（名称与值）
 */
public class SelectItem implements Serializable {

	private String name;
	private String value;

	public SelectItem() {
	}

	public SelectItem(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}
}
