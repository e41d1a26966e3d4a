/*
 * Pairs a count with a map position held both as coordinates and as a screen Point; each method
 * refills one form from the other through the given Projection.
 */
package com.renletra.model;

import android.graphics.Point;

import com.amap.api.maps.Projection;
import com.amap.api.maps.model.LatLng;

public class PropertyCount {
	public double latitude;
	public double longitude;
	public int count;
	public Point point;
	
	public void getLatLngBySelfPoint(Projection projection){
		LatLng ll = projection.fromScreenLocation(point);
		latitude = ll.latitude;
		longitude = ll.longitude;
	}
	
	public void getPointBySelfLatLng(Projection projection){
		Point pt = projection.toScreenLocation(new LatLng(latitude, longitude));
		point = pt;
	}
}
