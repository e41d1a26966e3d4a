// Stands in for AMap's com.amap.api.maps.CameraUpdate (plain stand-in of a map renderer).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

public final class CameraUpdate {

    final CameraPosition position;

    CameraUpdate(CameraPosition position) {
        this.position = position;
    }
}
