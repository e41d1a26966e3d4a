// Stands in for AMap's com.amap.api.maps.UiSettings (plain stand-in of a map renderer): kept, not drawn.
package com.amap.api.maps;

public final class UiSettings {

    boolean tiltGestures = true;
    boolean rotateGestures = true;
    boolean zoomControls = true;

    public void setTiltGesturesEnabled(boolean enabled) {
        tiltGestures = enabled;
    }

    public void setRotateGesturesEnabled(boolean enabled) {
        rotateGestures = enabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControls = enabled;
    }
}
