/*
 * Getters only; lat and lng stay 0.0 when unset, which is a real point, so check status before
 * using them.
 */
package com.renletra.main.model;

/**
 * Reply of the geocoding call: status "success" and the point found.
 */
public class MapModel {

    private String status;
    private double lat;
    private double lng;

    public String getStatus() {
        return status;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}
