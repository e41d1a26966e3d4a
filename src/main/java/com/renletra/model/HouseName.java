package com.renletra.model;

/**
 * 小区（搜索结果）
 */
public class HouseName {

	private String houseName;
	private String address;
	private String areaId;
	private String areaName;
	private String parentareaname;
	private String communityid;
	private String cm_latitude;
	private String cm_longitude;
	private String websiteId;

	public String getHouseName() {
		return houseName;
	}

	public void setHouseName(String houseName) {
		this.houseName = houseName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAreaId() {
		return areaId;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public String getParentareaname() {
		return parentareaname;
	}

	public void setParentareaname(String parentareaname) {
		this.parentareaname = parentareaname;
	}

	public String getCommunityid() {
		return communityid;
	}

	public void setCommunityid(String communityid) {
		this.communityid = communityid;
	}

	public void setCm_latitude(String cm_latitude) {
		this.cm_latitude = cm_latitude;
	}

	public void setCm_longitude(String cm_longitude) {
		this.cm_longitude = cm_longitude;
	}

	public void setWebsiteId(String websiteId) {
		this.websiteId = websiteId;
	}
}
