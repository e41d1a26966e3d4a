/*
 * Holds one record of thirty-five fields as a mutable, serializable bean. Its getters return
 * fields unchanged and its setters store arguments without checks. The fields mix int, String and
 * Object, so code that moves values between this class and the other models must convert types
 * itself; for example, Room is a String here but an int in SaleModel. No field depends on another,
 * so setters may run in any order, and unset ints read 0 while unset references read null.
 */
package com.renletra.main.model;

import java.io.Serializable;

/**
 * Implementing Serializable lets instances pass through Java object serialization. Every field is
 * an int, a String or the Object-typed Views, so writing an instance succeeds only if Views holds
 * a serializable value or null.
 */
public class WantModel implements Serializable {

    /**
     * id and UID are distinct int fields whose names differ in more than case alone, so
     * getId/setId and getUID/setUID reach different values, and confusing the two still compiles.
     */
    private int id;
    private int types;
    private int UID;
    private String Title;
    private String AreaID;
    private String AreaName;
    /**
     * House_type_id and WebsiteID are ints, while AreaID and CommunityID are Strings, so an unset
     * numeric id reads 0 but an unset text id reads null.
     */
    private int House_type_id;
    private int WebsiteID;
    private String CommunityID;
    private String CommunityName;
    private String CommunityAddress;
    /**
     * area is a String, unlike the double Area in EsfModel and SaleModel, so copying between them
     * needs parsing, for example "89.5" to 89.5, and a blank value would throw.
     */
    private String area;
    /**
     * Price is plain text with no numeric format enforced, so comparing two prices as Strings
     * orders them character by character: "90" sorts after "100".
     */
    private String Price;
    private String sp_dsjy;
    /**
     * Room is a String while Parlor and Toilet are ints, so the three counts cannot be summed or
     * compared together until Room is parsed.
     */
    private String Room;
    private int Parlor;
    private int Toilet;
    private String zhuangxiu;
    private String chaoxiang;
    private String louceng;
    private String fangling;
    private String peitao;
    private String shuoming;
    private String zulinfangshi;
    private String zu_ruzutime;
    /**
     * Views is typed Object, so callers must check its runtime type before casting, and for
     * serialization it must hold a serializable value or null.
     */
    private Object Views;
    private String username;
    private String mobilePhone;
    /**
     * Longitude and Latitude are Strings with no range check, so a caller that needs numbers must
     * parse them, and null or blank input throws in Double.parseDouble.
     */
    private String Longitude;
    private String Latitude;
    private String CreateIP;
    /**
     * CreateDate, UpdateDate and CurrentRefreshDate are unparsed Strings, so this class checks
     * neither that they are dates nor that they are in any order relative to each other.
     */
    private String CreateDate;
    private String UpdateDate;
    private String CurrentRefreshDate;
    private String sp_xzl_types;

    public int getId() {
        return id;
    }

    /**
     * Every setter here reuses the field's exact name as its parameter, which is why each needs
     * this.; dropping the prefix would assign the parameter to itself.
     */
    public void setId(int id) {
        this.id = id;
    }

    public int getTypes() {
        return types;
    }

    public void setTypes(int types) {
        this.types = types;
    }

    public int getUID() {
        return UID;
    }

    public void setUID(int UID) {
        this.UID = UID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public String getAreaID() {
        return AreaID;
    }

    public void setAreaID(String AreaID) {
        this.AreaID = AreaID;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String AreaName) {
        this.AreaName = AreaName;
    }

    public int getHouse_type_id() {
        return House_type_id;
    }

    public void setHouse_type_id(int House_type_id) {
        this.House_type_id = House_type_id;
    }

    public int getWebsiteID() {
        return WebsiteID;
    }

    public void setWebsiteID(int WebsiteID) {
        this.WebsiteID = WebsiteID;
    }

    public String getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(String CommunityID) {
        this.CommunityID = CommunityID;
    }

    public String getCommunityName() {
        return CommunityName;
    }

    public void setCommunityName(String CommunityName) {
        this.CommunityName = CommunityName;
    }

    public String getCommunityAddress() {
        return CommunityAddress;
    }

    public void setCommunityAddress(String CommunityAddress) {
        this.CommunityAddress = CommunityAddress;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getSp_dsjy() {
        return sp_dsjy;
    }

    public void setSp_dsjy(String sp_dsjy) {
        this.sp_dsjy = sp_dsjy;
    }

    public String getRoom() {
        return Room;
    }

    public void setRoom(String Room) {
        this.Room = Room;
    }

    public int getParlor() {
        return Parlor;
    }

    public void setParlor(int Parlor) {
        this.Parlor = Parlor;
    }

    public int getToilet() {
        return Toilet;
    }

    public void setToilet(int Toilet) {
        this.Toilet = Toilet;
    }

    public String getZhuangxiu() {
        return zhuangxiu;
    }

    public void setZhuangxiu(String zhuangxiu) {
        this.zhuangxiu = zhuangxiu;
    }

    public String getChaoxiang() {
        return chaoxiang;
    }

    public void setChaoxiang(String chaoxiang) {
        this.chaoxiang = chaoxiang;
    }

    public String getLouceng() {
        return louceng;
    }

    public void setLouceng(String louceng) {
        this.louceng = louceng;
    }

    public String getFangling() {
        return fangling;
    }

    public void setFangling(String fangling) {
        this.fangling = fangling;
    }

    public String getPeitao() {
        return peitao;
    }

    public void setPeitao(String peitao) {
        this.peitao = peitao;
    }

    public String getShuoming() {
        return shuoming;
    }

    public void setShuoming(String shuoming) {
        this.shuoming = shuoming;
    }

    public String getZulinfangshi() {
        return zulinfangshi;
    }

    public void setZulinfangshi(String zulinfangshi) {
        this.zulinfangshi = zulinfangshi;
    }

    public String getZu_ruzutime() {
        return zu_ruzutime;
    }

    public void setZu_ruzutime(String zu_ruzutime) {
        this.zu_ruzutime = zu_ruzutime;
    }

    public Object getViews() {
        return Views;
    }

    public void setViews(Object Views) {
        this.Views = Views;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getMobilePhone() {
        return mobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        this.mobilePhone = mobilePhone;
    }

    public String getLongitude() {
        return Longitude;
    }

    public void setLongitude(String Longitude) {
        this.Longitude = Longitude;
    }

    public String getLatitude() {
        return Latitude;
    }

    public void setLatitude(String Latitude) {
        this.Latitude = Latitude;
    }

    public String getCreateIP() {
        return CreateIP;
    }

    public void setCreateIP(String CreateIP) {
        this.CreateIP = CreateIP;
    }

    public String getCreateDate() {
        return CreateDate;
    }

    public void setCreateDate(String CreateDate) {
        this.CreateDate = CreateDate;
    }

    public String getUpdateDate() {
        return UpdateDate;
    }

    public void setUpdateDate(String UpdateDate) {
        this.UpdateDate = UpdateDate;
    }

    public String getCurrentRefreshDate() {
        return CurrentRefreshDate;
    }

    public void setCurrentRefreshDate(String CurrentRefreshDate) {
        this.CurrentRefreshDate = CurrentRefreshDate;
    }

    public String getSp_xzl_types() {
        return sp_xzl_types;
    }

    public void setSp_xzl_types(String sp_xzl_types) {
        this.sp_xzl_types = sp_xzl_types;
    }
}
