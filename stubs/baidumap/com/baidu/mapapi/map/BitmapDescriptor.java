// Stands in for Baidu map's com.baidu.mapapi.map.BitmapDescriptor (plain stand-in of a map renderer):
// a marker's icon, as a drawable resource.
package com.baidu.mapapi.map;

public final class BitmapDescriptor {

    final int resId;

    BitmapDescriptor(int resId) {
        this.resId = resId;
    }
}
