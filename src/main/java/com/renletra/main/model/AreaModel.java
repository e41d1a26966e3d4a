package com.renletra.main.model;

/**
 * Holds one area record; parentid and parentidlist are set separately, so nothing here keeps them
 * consistent with each other or with areadepth.
 */
public class AreaModel {

    private int Areaid;
    private String areaname;
    private String description;
    private int parentid;
    private String parentidlist;
    private int areadepth;
    private int areaorder;
    /**
     * The getter is named isIsdeleted because the field is itself named isdeleted; renaming either
     * changes the accessor name seen by callers.
     */
    private boolean isdeleted;
    private int websiteid;



    public int getAreaid() {
        return Areaid;
    }

    public void setAreaid(int areaid) {
        Areaid = areaid;
    }

    public String getAreaname() {
        return areaname;
    }

    public void setAreaname(String areaname) {
        this.areaname = areaname;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getParentid() {
        return parentid;
    }

    public void setParentid(int parentid) {
        this.parentid = parentid;
    }

    public String getParentidlist() {
        return parentidlist;
    }

    public void setParentidlist(String parentidlist) {
        this.parentidlist = parentidlist;
    }

    public int getAreadepth() {
        return areadepth;
    }

    public void setAreadepth(int areadepth) {
        this.areadepth = areadepth;
    }

    public int getAreaorder() {
        return areaorder;
    }

    public void setAreaorder(int areaorder) {
        this.areaorder = areaorder;
    }

    public boolean isIsdeleted() {
        return isdeleted;
    }

    public void setIsdeleted(boolean isdeleted) {
        this.isdeleted = isdeleted;
    }

    public int getWebsiteid() {
        return websiteid;
    }

    public void setWebsiteid(int websiteid) {
        this.websiteid = websiteid;
    }
}
