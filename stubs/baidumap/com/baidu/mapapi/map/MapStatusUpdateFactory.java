// Stands in for Baidu map's com.baidu.mapapi.map.MapStatusUpdateFactory (plain stand-in of a map renderer).
package com.baidu.mapapi.map;

public final class MapStatusUpdateFactory {

    public static MapStatusUpdate newMapStatus(MapStatus status) {
        return new MapStatusUpdate(status);
    }
}
