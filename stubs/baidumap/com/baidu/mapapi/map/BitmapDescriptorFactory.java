// Stands in for Baidu map's com.baidu.mapapi.map.BitmapDescriptorFactory (plain stand-in of a map renderer).
package com.baidu.mapapi.map;

public final class BitmapDescriptorFactory {

    public static BitmapDescriptor fromResource(int resId) {
        return new BitmapDescriptor(resId);
    }
}
