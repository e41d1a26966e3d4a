/*
 * Holds fourteen fields for one item, including identifiers, several titles, a link, a description
 * and two colours, as a plain bean whose getters and setters store and return values without
 * checks. Nothing is derived: the title fields and the Color and TitleColor fields are
 * independent. Any choice of which one to show is therefore made outside this class.
 */
package com.renletra.main.model.home;

public class NewsModel {

    private int NewsID;
    private int HouseID;
    private int ClassID;
    private String ClassName;
    /**
     * OrderNo is an int that defaults to 0, and this class neither sorts nor checks it, so
     * duplicate or negative numbers are stored as given.
     */
    private int OrderNo;
    private String CreateDate;
    private String Color;
    private String CustomTitle;
    private String Title;
    /**
     * HtmlTitle is held as a raw String; this class neither escapes nor strips markup, so whatever
     * is stored comes back unchanged.
     */
    private String HtmlTitle;
    private String UrlAddress;
    private String Descript;
    private String TitleColor;
    /**
     * Unlike the other ids, parentID starts lowercase, so its accessors are getParentID and
     * setParentID, and setParentID needs this. because its parameter shares the name; an unset
     * value reads 0.
     */
    private int parentID;

    public int getParentID() {
        return parentID;
    }

    public void setParentID(int parentID) {
        this.parentID = parentID;
    }

    public int getNewsID() {
        return NewsID;
    }

    public void setNewsID(int newsID) {
        NewsID = newsID;
    }

    public int getHouseID() {
        return HouseID;
    }

    public void setHouseID(int houseID) {
        HouseID = houseID;
    }

    public String getUrlAddress() {
        return UrlAddress;
    }

    public void setUrlAddress(String urlAddress) {
        UrlAddress = urlAddress;
    }

    public String getDescript() {
        return Descript;
    }

    public void setDescript(String descript) {
        Descript = descript;
    }

    public String getHtmlTitle() {
        return HtmlTitle;
    }

    public void setHtmlTitle(String htmlTitle) {
        HtmlTitle = htmlTitle;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getTitleColor() {
        return TitleColor;
    }

    public void setTitleColor(String titleColor) {
        TitleColor = titleColor;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String createDate) {
        CreateDate = createDate;
    }

    public int getClassID() {
        return ClassID;
    }

    public void setClassID(int classID) {
        ClassID = classID;
    }

    public String getClassName() {
        return ClassName;
    }

    public void setClassName(String className) {
        ClassName = className;
    }

    public int getOrderNo() {
        return OrderNo;
    }

    public void setOrderNo(int orderNo) {
        OrderNo = orderNo;
    }

    public String getColor() {
        return Color;
    }

    public void setColor(String color) {
        Color = color;
    }

    public String getCustomTitle() {
        return CustomTitle;
    }

    public void setCustomTitle(String customTitle) {
        CustomTitle = customTitle;
    }
}
