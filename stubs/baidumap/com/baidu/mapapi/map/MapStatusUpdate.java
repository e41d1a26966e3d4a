// Stands in for Baidu map's com.baidu.mapapi.map.MapStatusUpdate (plain stand-in of a map renderer).
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    final MapStatus status;

    MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
