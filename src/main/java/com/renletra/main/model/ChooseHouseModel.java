package com.renletra.main.model;

/**
 * Holds one house listing row as returned for display; all values are copied in through setters
 * with no validation.
 */
public class ChooseHouseModel {

    private int rownumber;
    private int uid;     // 会员ID
    private int room; //几室
    private int types;

    private int house_type_id;
    /**
     * Area, price and property fees are doubles, so values such as 0.1 sums can carry binary
     * rounding; format them before showing.
     */
    private double area;    //平方米
    private int floors;
    private String louceng;
    private int piccount;
    private String toward;
    private String createdate; //发布时间
    private String communityaddress;
    private int areaid;
    private double price;
    private String huxing;
    private double propertyfees;// 物业费
    private int saleid;
    private String title;
    private String imgurl;
    private int views;
    private String communityname;
    private String decorationcircs;
    private String sell_endtime;
    private String c_name;
    /**
     * Distance is a double while longitude and latitude are Strings, so any distance computed from
     * them needs the coordinates parsed first.
     */
    private double distance;
    private String longitude;
    private String latitude;
    private String currentrefreshdate;// 当前推广日期
    /**
     * Two refresh fields exist: currentrefreshdate and RefreshTime are kept apart and are not
     * derived from each other here.
     */
    private String RefreshTime;// 基础推广时间
    private int TrueAuthentication;// 认证标识
    private int WebsiteID; //  网站ID
    /**
     * Ear is a String rather than a boolean, so it can hold null or any text, not only a yes or no
     * value.
     */
    private String Ear; //  是否有钥匙
    private String areaname;
    private String housetype;

    public int getRownumber() {
        return rownumber;
    }

    public void setRownumber(int rownumber) {
        this.rownumber = rownumber;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getHouse_type_id() {
        return house_type_id;
    }

    public void setHouse_type_id(int house_type_id) {
        this.house_type_id = house_type_id;
    }

    public double getArea() {
        return area;
    }

    public void setArea(double area) {
        this.area = area;
    }

    public int getFloors() {
        return floors;
    }

    public void setFloors(int floors) {
        this.floors = floors;
    }

    public String getLouceng() {
        return louceng;
    }

    public void setLouceng(String louceng) {
        this.louceng = louceng;
    }

    public int getPiccount() {
        return piccount;
    }

    public void setPiccount(int piccount) {
        this.piccount = piccount;
    }

    public String getToward() {
        return toward;
    }

    public void setToward(String toward) {
        this.toward = toward;
    }

    public String getCreatedate() {
        return createdate;
    }

    public void setCreatedate(String createdate) {
        this.createdate = createdate;
    }

    public String getCommunityaddress() {
        return communityaddress;
    }

    public void setCommunityaddress(String communityaddress) {
        this.communityaddress = communityaddress;
    }

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public String getHuxing() {
        return huxing;
    }

    public void setHuxing(String huxing) {
        this.huxing = huxing;
    }

    public double getPropertyfees() {
        return propertyfees;
    }

    public void setPropertyfees(double propertyfees) {
        this.propertyfees = propertyfees;
    }

    public int getSaleid() {
        return saleid;
    }

    public void setSaleid(int saleid) {
        this.saleid = saleid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImgurl() {
        return imgurl;
    }

    public void setImgurl(String imgurl) {
        this.imgurl = imgurl;
    }

    public int getViews() {
        return views;
    }

    public void setViews(int views) {
        this.views = views;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public String getDecorationcircs() {
        return decorationcircs;
    }

    public void setDecorationcircs(String decorationcircs) {
        this.decorationcircs = decorationcircs;
    }

    public String getSell_endtime() {
        return sell_endtime;
    }

    public void setSell_endtime(String sell_endtime) {
        this.sell_endtime = sell_endtime;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getCurrentrefreshdate() {
        return currentrefreshdate;
    }

    public void setCurrentrefreshdate(String currentrefreshdate) {
        this.currentrefreshdate = currentrefreshdate;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        RefreshTime = refreshTime;
    }

    public int getTrueAuthentication() {
        return TrueAuthentication;
    }

    public void setTrueAuthentication(int trueAuthentication) {
        TrueAuthentication = trueAuthentication;
    }

    public int getWebsiteID() {
        return WebsiteID;
    }

    public void setWebsiteID(int websiteID) {
        WebsiteID = websiteID;
    }

    public int getRoom() {
        return room;
    }

    public void setRoom(int room) {
        this.room = room;
    }

    public String getEar() {
        return Ear;
    }

    public void setEar(String ear) {
        Ear = ear;
    }

    public String getHousetype() {
        return housetype;
    }

    public void setHousetype(String housetype) {
        this.housetype = housetype;
    }

    public String getC_name() {
        return c_name;
    }

    public void setC_name(String c_name) {
        this.c_name = c_name;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }
}
