/*
 * Static helpers that move the map camera straight to a position, doing nothing when the map is
 * null.
 */
package com.renletra.AMap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;

public class AMapUtil {

	private static final float DEFAULT_ZOOM = 10;
	private static final LatLng DEFAULT_LATLNG = new LatLng(22.8, 108.3);

	/**
	 * Readiness here means only that the map reference is not null.
	 */
	public static boolean checkReady(AMap aMap) {
		if (aMap == null) {
			return false;
		}
		return true;
	}

	/**
	 * Uses the fixed DEFAULT_LATLNG target at zoom 10.
	 */
	public static void moveToDefault(AMap aMap) {
		if(checkReady(aMap)) {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
							new CameraPosition.Builder()
									.target(DEFAULT_LATLNG)
									.zoom(DEFAULT_ZOOM)
									.build()));
		}
	}

	public static void moveTo(AMap aMap, double latitude, double longitude, float zoom) {
		if(checkReady(aMap)) {
			aMap.moveCamera(CameraUpdateFactory.newCameraPosition(
					new CameraPosition.Builder()
							.target(new LatLng(latitude, longitude))
							.zoom(zoom)
							.build()));
		}
	}

}
