/*
 * Holds one ad record as plain fields that stay null or 0 until set; callers read back the picture
 * address, name, open target and link.
 */
package com.renletra.model;

/**
 * 首页广告
 */
public class ADModel {

	private int adid;// 广告Id
	private String description;// 描述
	private String imagePath;// 图片地址
	private String name;// 名称
	/**
	 * The target is kept as the text it was given; nothing in this class interprets it.
	 */
	private String target;// 打开方式，如_blank
	private String url;// 链接地址

	public void setAdid(int adid) {
		this.adid = adid;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getImagePath() {
		return imagePath;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTarget() {
		return target;
	}

	public void setTarget(String target) {
		this.target = target;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
