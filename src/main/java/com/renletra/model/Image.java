package com.renletra.model;

import java.io.Serializable;

/**
 * 图片
 */
public class Image implements Serializable {

	private String id;// 图片Id
	private String uri;// 图片地址或本地路径
	private String thumbUri;// 缩略图地址
	private String name;
	private String description;
	private int from;// 0本地图片，1图片库或服务器
	private int type;// 图片类型

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getUri() {
		return uri;
	}

	public void setUri(String uri) {
		this.uri = uri;
	}

	public String getThumbUri() {
		return thumbUri;
	}

	public void setThumbUri(String thumbUri) {
		this.thumbUri = thumbUri;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public int getFrom() {
		return from;
	}

	public void setFrom(int from) {
		this.from = from;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/** 复制另一图片（如上传后服务器返回的图片）的全部内容 */
	public void Copy(Image other) {
		id = other.id;
		uri = other.uri;
		thumbUri = other.thumbUri;
		name = other.name;
		description = other.description;
		from = other.from;
		type = other.type;
	}
}
