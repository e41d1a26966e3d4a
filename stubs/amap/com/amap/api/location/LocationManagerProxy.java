// Stands in for AMap's com.amap.api.location.LocationManagerProxy (plain stand-in of a location
// device): the device stands at one place, which tests move with setDeviceLocation; each listener gets
// it on the main thread when it asks for updates, and again whenever the place is moved.
package com.amap.api.location;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationManagerProxy {

    private static double latitude = 22.8;
    private static double longitude = 108.3;
    private static String desc;
    private static boolean enabled = true;
    private static final List<AMapLocationListener> listeners = new ArrayList<>();

    /** Places the device (desc, may be null, is the place's description); listeners hear of it. */
    public static synchronized void setDeviceLocation(double lat, double lng, String description) {
        latitude = lat;
        longitude = lng;
        desc = description;
        for (AMapLocationListener l : new ArrayList<>(listeners)) report(l);
    }

    /** Turns the device's location provider on or off. */
    public static synchronized void setProviderEnabled(boolean on) {
        enabled = on;
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy();
    }

    /**
     * The provider named is ignored in this stub; every provider shares the one flag set by
     * setProviderEnabled.
     */
    public boolean isProviderEnabled(String provider) {
        synchronized (LocationManagerProxy.class) {
            return enabled;
        }
    }

    /**
     * The provider, minTime and minDistance are ignored here, so the listener hears only now and
     * on each setDeviceLocation; AMap's proxy reports again every minTime milliseconds.
     */
    public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
        synchronized (LocationManagerProxy.class) {
            if (!listeners.contains(listener)) listeners.add(listener);
            report(listener);
        }
    }

    public void removeUpdates(AMapLocationListener listener) {
        synchronized (LocationManagerProxy.class) {
            listeners.remove(listener);
        }
    }

    public void destory() {
    }

    private static void report(final AMapLocationListener listener) {
        final AMapLocation location = new AMapLocation("lbs");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        if (desc != null) {
            Bundle extras = new Bundle();
            extras.putString("desc", desc);
            location.setExtras(extras);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                synchronized (LocationManagerProxy.class) {
                    if (!listeners.contains(listener)) return;
                }
                listener.onLocationChanged(location);
            }
        });
    }
}
