// Stands in for AMap's com.amap.api.location.AMapLocation (plain stand-in of a location device): a
// Location whose extras may carry "desc", a description of the place.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    public AMapLocation(String provider) {
        super(provider);
    }
}
