// Stands in for Baidu map's com.baidu.mapapi.map.MapPoi (plain stand-in of a map renderer): a place of
// interest clicked on the map; the stand-in shows none.
package com.baidu.mapapi.map;

public final class MapPoi {
}
