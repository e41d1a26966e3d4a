package com.renletra.model;

/**
 * 委托房源的户型
 */
public class Item {

	private String area;
	private String mainforceURL;
	private String model;
	private String modelDate;
	private String modelImg;
	private String modelName;

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setMainforceURL(String mainforceURL) {
		this.mainforceURL = mainforceURL;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	public void setModelDate(String modelDate) {
		this.modelDate = modelDate;
	}

	public String getModelImg() {
		return modelImg;
	}

	public void setModelImg(String modelImg) {
		this.modelImg = modelImg;
	}

	public String getModelName() {
		return modelName;
	}

	public void setModelName(String modelName) {
		this.modelName = modelName;
	}
}
