package com.renletra.main.model;

/**
 * Holds one saved listing entry; fields are only stored and returned, with no checks on range or
 * consistency.
 */
public class CollectModel {

        /**
         * floor and floorcount are independent ints, so nothing stops floor from exceeding
         * floorcount or being zero.
         */
        private int floor;
        private int floorcount ;// 总楼层
        private String txtXq;// 楼号-门牌号
        private int Room;
        private int Parlor;
        private int toilet;
        private String dropqy;// 地区
        private String title;// 标题
        private double Area;
        private String refreshtime;// 最新推广时间
        private String ImgUrl;
        private int orders;
        /**
         * Only the value 1 is given a meaning in the existing comment; other values pass through
         * unchanged.
         */
        private int commendid;// 1 推荐信息
        private String communityname;
        private int rownumber;
        private int fid;
        private int saleid;
        /**
         * The price is kept as a String, so any numeric sort or arithmetic needs it parsed first.
         */
        private String txtSj ;// 售价

    public int getRownumber() {
        return rownumber;
    }

    public void setRownumber(int rownumber) {
        this.rownumber = rownumber;
    }

    public int getFid() {
        return fid;
    }

    public void setFid(int fid) {
        this.fid = fid;
    }

    public int getSaleid() {
        return saleid;
    }

    public void setSaleid(int saleid) {
        this.saleid = saleid;
    }

    public String getCommunityname() {
        return communityname;
    }

    public void setCommunityname(String communityname) {
        this.communityname = communityname;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public int getFloorcount() {
        return floorcount;
    }

    public void setFloorcount(int floorcount) {
        this.floorcount = floorcount;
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

    public String getDropqy() {
        return dropqy;
    }

    public void setDropqy(String dropqy) {
        this.dropqy = dropqy;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getArea() {
        return Area;
    }

    public void setArea(double area) {
        Area = area;
    }

    public String getRefreshtime() {
        return refreshtime;
    }

    public void setRefreshtime(String refreshtime) {
        this.refreshtime = refreshtime;
    }

    public String getImgUrl() {
        return ImgUrl;
    }

    public void setImgUrl(String imgUrl) {
        ImgUrl = imgUrl;
    }

    public int getOrders() {
        return orders;
    }

    public void setOrders(int orders) {
        this.orders = orders;
    }

    public int getCommendid() {
        return commendid;
    }

    public void setCommendid(int commendid) {
        this.commendid = commendid;
    }

    public String getTxtSj() {
        return txtSj;
    }

    public void setTxtSj(String txtSj) {
        this.txtSj = txtSj;
    }
}
