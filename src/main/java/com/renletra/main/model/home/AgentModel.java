/*
 * Holds ten fields for one entry, covering store, user, area and phone details plus two counters,
 * as a plain bean whose getters return fields as stored and whose setters assign without checks.
 */
package com.renletra.main.model.home;

public class AgentModel {
    private int StoreID;
    private int uid;
    private String StoreName;
    private int WebsiteID;
    private String Avatar;
    private String intermediaryName;
    private String AreaName;
    private String MobilePhone;
    /**
     * countnum is an int that defaults to 0, while countyear is a String, so the two cannot be
     * combined arithmetically without first parsing countyear.
     */
    private int countnum;
    private String countyear;

    public int getStoreID() {
        return StoreID;
    }

    /**
     * Setters with a lowercase parameter assign the capitalized field directly, while setUid and
     * setIntermediaryName need this. because their parameter matches the field name exactly.
     */
    public void setStoreID(int storeID) {
        StoreID = storeID;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getWebsiteID() {
        return WebsiteID;
    }

    public void setWebsiteID(int websiteID) {
        WebsiteID = websiteID;
    }

    public String getStoreName() {
        return StoreName;
    }

    public void setStoreName(String storeName) {
        StoreName = storeName;
    }

    public String getAvatar() {
        return Avatar;
    }

    public void setAvatar(String avatar) {
        Avatar = avatar;
    }

    public String getIntermediaryName() {
        return intermediaryName;
    }

    public void setIntermediaryName(String intermediaryName) {
        this.intermediaryName = intermediaryName;
    }

    public String getAreaName() {
        return AreaName;
    }

    public void setAreaName(String areaName) {
        AreaName = areaName;
    }

    public String getMobilePhone() {
        return MobilePhone;
    }

    public void setMobilePhone(String mobilePhone) {
        MobilePhone = mobilePhone;
    }

    public int getCountnum() {
        return countnum;
    }

    public void setCountnum(int countnum) {
        this.countnum = countnum;
    }

    public String getCountyear() {
        return countyear;
    }

    public void setCountyear(String countyear) {
        this.countyear = countyear;
    }
}
