// Stands in for AMap's com.amap.api.maps.model.MarkerOptions (plain stand-in of a map renderer).
package com.amap.api.maps.model;

public final class MarkerOptions {

    LatLng position;
    String snippet;
    BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
