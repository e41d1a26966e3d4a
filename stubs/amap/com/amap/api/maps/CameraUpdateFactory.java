// Stands in for AMap's com.amap.api.maps.CameraUpdateFactory (plain stand-in of a map renderer).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdateFactory {

    public static CameraUpdate newCameraPosition(CameraPosition position) {
        return new CameraUpdate(position);
    }
}
