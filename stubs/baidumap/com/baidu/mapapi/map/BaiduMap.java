// Stands in for Baidu map's com.baidu.mapapi.map.BaiduMap (plain stand-in of a map renderer): it keeps
// the map type, the status and the markers, and its view's clicks reach the map click listener.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    public static final int MAP_TYPE_NORMAL = 1;

    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);

        boolean onMapPoiClick(MapPoi poi);
    }

    private final List<MarkerOptions> markers = new ArrayList<>();
    private int mapType = MAP_TYPE_NORMAL;
    private MapStatus status = new MapStatus.Builder().build();
    private OnMapClickListener clickListener;

    BaiduMap() {
    }

    public void setMapType(int type) {
        mapType = type;
    }

    public int getMapType() {
        return mapType;
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = update.status;
    }

    public MapStatus getMapStatus() {
        return status;
    }

    /**
     * Returns nothing in this stub, so no marker can be removed alone, only through clear; Baidu's
     * addOverlay returns the Overlay it adds.
     */
    public void addOverlay(MarkerOptions options) {
        markers.add(options);
    }

    /** The markers on the map, oldest first. */
    public List<MarkerOptions> getMarkers() {
        return new ArrayList<>(markers);
    }

    public void clear() {
        markers.clear();
    }

    public void setOnMapClickListener(OnMapClickListener listener) {
        clickListener = listener;
    }

    /** A click at (x, y) of a view of the given size: Web Mercator, 256 pixels for the world at zoom 0. */
    void click(float x, float y, int width, int height) {
        if (clickListener == null) return;
        double world = 256 * Math.pow(2, status.zoom);
        double s = Math.sin(Math.toRadians(status.target.latitude));
        double my = 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI) + (y - height / 2.0) / world;
        double mx = (status.target.longitude + 180) / 360 + (x - width / 2.0) / world;
        clickListener.onMapClick(new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * my)))), mx * 360 - 180));
    }
}
