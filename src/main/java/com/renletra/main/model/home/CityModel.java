/*
 * Fully mutable: every field has a getter and a setter, so one instance can be edited in place and
 * then posted as an event. The ids are ints, while the coordinates are Strings.
 */
package com.renletra.main.model.home;

/**
 * One city (site) of the app. Also the EventBus event of a city change.
 */
public class CityModel {

    private int areaid;
    private int siteid;
    private String sitename;
    /**
     * Kept as text, so it must be parsed before use as a number; Double.parseDouble throws on an
     * empty or null value.
     */
    private String latitude;
    private String longitude;

    public int getAreaid() {
        return areaid;
    }

    public void setAreaid(int areaid) {
        this.areaid = areaid;
    }

    public int getSiteid() {
        return siteid;
    }

    public void setSiteid(int siteid) {
        this.siteid = siteid;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
