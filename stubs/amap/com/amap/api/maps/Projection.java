// Stands in for AMap's com.amap.api.maps.Projection (plain stand-in of a map renderer): Web Mercator,
// 256 pixels for the world at zoom 0, the camera target at the centre of the map's view.
package com.amap.api.maps;

import android.graphics.Point;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public final class Projection {

    private final CameraPosition camera;
    private final int width;
    private final int height;

    Projection(CameraPosition camera, int width, int height) {
        this.camera = camera;
        this.width = width;
        this.height = height;
    }

    private double world() {
        return 256 * Math.pow(2, camera.zoom);
    }

    private static double x(LatLng p) {
        return (p.longitude + 180) / 360;
    }

    private static double y(LatLng p) {
        double s = Math.sin(Math.toRadians(p.latitude));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    public Point toScreenLocation(LatLng p) {
        double w = world();
        return new Point((int) Math.round((x(p) - x(camera.target)) * w + width / 2.0),
                (int) Math.round((y(p) - y(camera.target)) * w + height / 2.0));
    }

    public LatLng fromScreenLocation(Point pt) {
        double w = world();
        double x = x(camera.target) + (pt.x - width / 2.0) / w;
        double y = y(camera.target) + (pt.y - height / 2.0) / w;
        return new LatLng(Math.toDegrees(Math.atan(Math.sinh(Math.PI * (1 - 2 * y)))), x * 360 - 180);
    }
}
