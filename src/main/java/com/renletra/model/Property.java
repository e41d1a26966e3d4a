package com.renletra.model;

import java.io.Serializable;

/**
 * 绑定的楼盘
 */
public class Property implements Serializable {

	private String pid;
	private String pname;
	private boolean click;// 是否选中

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getPname() {
		return pname;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public boolean isClick() {
		return click;
	}

	public void setClick(boolean click) {
		this.click = click;
	}
}
