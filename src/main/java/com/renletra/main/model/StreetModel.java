/*
 * Holds one area entry as a mutable bean. The fields cover the area's id, name and description,
 * its parent id and parent id list, depth, order, a deleted flag, a website id and an isChecked
 * flag. All of them sit behind plain accessors, with no logic linking any field to another.
 */
package com.renletra.main.model;

/**
 * This class does not implement Serializable, so an instance written through ObjectOutputStream
 * throws NotSerializableException.
 */
public class StreetModel {

	/**
	 * AreaID is a String while ParentID is an int, so matching a child's ParentID to a parent's
	 * AreaID needs a conversion.
	 */
	private String AreaID;
	private String AreaName;
	private String Description;
	private int ParentID;
	private String ParentIDList;
	private int AreaDepth;
	private int AreaOrder;
	private boolean IsDeleted;
	private int WebsiteID;
	/**
	 * The accessors are isChecked and setChecked, so the bean property name is checked.
	 */
	private boolean isChecked;
	
	
	
	

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public String getAreaID() {
		return AreaID;
	}

	public void setAreaID(String areaID) {
		AreaID = areaID;
	}

	public String getAreaName() {
		return AreaName;
	}

	public void setAreaName(String areaName) {
		AreaName = areaName;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getParentID() {
		return ParentID;
	}

	public void setParentID(int parentID) {
		ParentID = parentID;
	}



	public String getParentIDList() {
		return ParentIDList;
	}

	public void setParentIDList(String parentIDList) {
		ParentIDList = parentIDList;
	}

	public int getAreaDepth() {
		return AreaDepth;
	}

	public void setAreaDepth(int areaDepth) {
		AreaDepth = areaDepth;
	}

	public int getAreaOrder() {
		return AreaOrder;
	}

	public void setAreaOrder(int areaOrder) {
		AreaOrder = areaOrder;
	}

	/**
	 * Because the field is named IsDeleted, its getter reads isIsDeleted and its bean property
	 * name is isDeleted.
	 */
	public boolean isIsDeleted() {
		return IsDeleted;
	}

	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}

	public int getWebsiteID() {
		return WebsiteID;
	}

	public void setWebsiteID(int websiteID) {
		WebsiteID = websiteID;
	}

}
