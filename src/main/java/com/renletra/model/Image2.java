package com.renletra.model;

import java.io.Serializable;

/**
 * 楼盘图库中的一格
 */
public class Image2 implements Serializable {

	private String path;// 图片地址
	private String message1;// 标题
	private String message2;// 数量
	private String message3;
	private int tag;

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getMessage1() {
		return message1;
	}

	public void setMessage1(String message1) {
		this.message1 = message1;
	}

	public String getMessage2() {
		return message2;
	}

	public void setMessage2(String message2) {
		this.message2 = message2;
	}

	public void setMessage3(String message3) {
		this.message3 = message3;
	}

	public int getTag() {
		return tag;
	}

	public void setTag(int tag) {
		this.tag = tag;
	}
}
