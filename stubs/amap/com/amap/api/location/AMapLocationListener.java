// Stands in for AMap's com.amap.api.location.AMapLocationListener (plain stand-in of a location device).
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {

    void onLocationChanged(AMapLocation location);
}
