package com.renletra.main.model;

/**
 * Holds one community with its name, address and coordinates; coordinates are Strings and are not
 * parsed or range-checked here.
 */
public class CommunityModel {  // 小区

    private String CM_longitude;
    private String CM_latitude;
    private int CommunityID;
    private String CM_Name;
    private String CM_Address;

    public String getCM_longitude() {
        return CM_longitude;
    }

    public void setCM_longitude(String CM_longitude) {
        this.CM_longitude = CM_longitude;
    }

    public String getCM_latitude() {
        return CM_latitude;
    }

    public void setCM_latitude(String CM_latitude) {
        this.CM_latitude = CM_latitude;
    }

    public int getCommunityID() {
        return CommunityID;
    }

    public void setCommunityID(int communityID) {
        CommunityID = communityID;
    }

    public String getCM_Name() {
        return CM_Name;
    }

    public void setCM_Name(String CM_Name) {
        this.CM_Name = CM_Name;
    }

    public String getCM_Address() {
        return CM_Address;
    }

    public void setCM_Address(String CM_Address) {
        this.CM_Address = CM_Address;
    }
}
