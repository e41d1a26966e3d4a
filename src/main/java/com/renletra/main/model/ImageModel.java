/*
 * Holds one image record: an id, title, description, file path, type and sale category codes, the
 * owning site id, a soft-delete flag, and creation and update stamps. Each field is reached
 * through a plain getter and setter that does no checks.
 */
package com.renletra.main.model;

public class ImageModel {

	/**
	 * The key is a String here, while the store id in EntrustModel is an int, so callers comparing
	 * ids across the two must convert.
	 */
	private String ImageID;//图片id  表主键	--
    private String ImageTitle;//图片标题
    private String ImageDescription;//图片描述
    private String ImgPath;//图片路径
    private int ImageTypeID;//图片类型 前台 2
    /**
     * All four stamps, the created and updated date and IP, are plain strings, and nothing parses
     * or validates them.
     */
    private String CreateDate;//创建时间
    private String CreateIP;//创建ip
    private int UpdateUser;//更新用户
    private String UpdateIP;//更新ip
    private String UpdateDate;//更新时间
    private int WebsiteID;//所属分站
    /**
     * The setter accepts any int, not only the codes in the comment beside it, and an unset value
     * reads as 0.
     */
    private int SaleID;//1出售、2出租,3新房	--
    /**
     * Read through isIsDeleted, so introspection reports the property as isDeleted. It starts
     * false.
     */
    private boolean IsDeleted;//是否删除  
    public String getImageID() {
		return ImageID;
	}
	public void setImageID(String imageID) {
		ImageID = imageID;
	}
	public String getImageTitle() {
		return ImageTitle;
	}
	public void setImageTitle(String imageTitle) {
		ImageTitle = imageTitle;
	}
	public String getImageDescription() {
		return ImageDescription;
	}
	public void setImageDescription(String imageDescription) {
		ImageDescription = imageDescription;
	}
	public String getImgPath() {
		return ImgPath;
	}
	public void setImgPath(String imgPath) {
		ImgPath = imgPath;
	}
	public int getImageTypeID() {
		return ImageTypeID;
	}
	public void setImageTypeID(int imageTypeID) {
		ImageTypeID = imageTypeID;
	}
	public String getCreateDate() {
		return CreateDate;
	}
	public void setCreateDate(String createDate) {
		CreateDate = createDate;
	}
	public String getCreateIP() {
		return CreateIP;
	}
	public void setCreateIP(String createIP) {
		CreateIP = createIP;
	}
	public int getUpdateUser() {
		return UpdateUser;
	}
	public void setUpdateUser(int updateUser) {
		UpdateUser = updateUser;
	}
	public String getUpdateIP() {
		return UpdateIP;
	}
	public void setUpdateIP(String updateIP) {
		UpdateIP = updateIP;
	}
	public String getUpdateDate() {
		return UpdateDate;
	}
	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}
	public int getWebsiteID() {
		return WebsiteID;
	}
	public void setWebsiteID(int websiteID) {
		WebsiteID = websiteID;
	}
	public int getSaleID() {
		return SaleID;
	}
	public void setSaleID(int saleID) {
		SaleID = saleID;
	}
	public boolean isIsDeleted() {
		return IsDeleted;
	}
	public void setIsDeleted(boolean isDeleted) {
		IsDeleted = isDeleted;
	}
	
	
}
