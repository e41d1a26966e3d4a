/*
 * Holds twelve display fields for one entry as a plain bean whose setters store values unchecked
 * and whose getters return them unchanged. Its fields match EsfModel's in name and type, without
 * NewTitle and titlecolor.
 */
package com.renletra.main.model.home;

public class SaleModel {
    private int ID;
    private int SaleID;
    private String txtXq;
    /**
     * Room, Parlor and toilet are ints that default to 0, so an entry with no counts set cannot be
     * told apart from one set to zero.
     */
    private int Room;
    private int Parlor;
    /**
     * Because toilet starts lowercase, setToilet needs this. for its same-named parameter, while
     * setRoom and setParlor assign their capitalized fields directly.
     */
    private int toilet;
    /**
     * txtSj and Area are doubles, so a value such as 0.1 has no exact binary form and sums of such
     * values can differ slightly from the decimal result.
     */
    private double txtSj;
    private String dropqy;
    private double Area;
    private String RefreshTime;
    private String ImgUrl;
    private String Title;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getSaleID() {
        return SaleID;
    }

    public void setSaleID(int saleID) {
        SaleID = saleID;
    }

    public String getTxtXq() {
        return txtXq;
    }

    public void setTxtXq(String txtXq) {
        this.txtXq = txtXq;
    }

    public int getRoom() {
        return Room;
    }

    public void setRoom(int room) {
        Room = room;
    }

    public int getParlor() {
        return Parlor;
    }

    public void setParlor(int parlor) {
        Parlor = parlor;
    }

    public int getToilet() {
        return toilet;
    }

    public void setToilet(int toilet) {
        this.toilet = toilet;
    }

    public double getTxtSj() {
        return txtSj;
    }

    public void setTxtSj(double txtSj) {
        this.txtSj = txtSj;
    }

    public String getDropqy() {
        return dropqy;
    }

    public void setDropqy(String dropqy) {
        this.dropqy = dropqy;
    }

    public double getArea() {
        return Area;
    }

    public void setArea(double area) {
        Area = area;
    }

    public String getRefreshTime() {
        return RefreshTime;
    }

    public void setRefreshTime(String refreshTime) {
        RefreshTime = refreshTime;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }
}
