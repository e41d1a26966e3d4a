// Stands in for AMap's com.amap.api.maps.model.Marker (plain stand-in of a map renderer): a marker
// the map keeps; the map's view shows it as a clickable image.
package com.amap.api.maps.model;

import android.widget.ImageView;

public final class Marker {

    private final MarkerOptions options;

    public Marker(MarkerOptions options) {
        this.options = options;
    }

    public LatLng getPosition() {
        return options.position;
    }

    public String getSnippet() {
        return options.snippet;
    }

    /** Shows the icon in the given view (the stand-in renderer's part). */
    public void showIcon(ImageView view) {
        if (options.icon == null) return;
        if (options.icon.bitmap != null) view.setImageBitmap(options.icon.bitmap);
        else view.setImageResource(options.icon.resId);
    }
}
