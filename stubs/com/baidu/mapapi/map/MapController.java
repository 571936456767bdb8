/* Stand-in for Baidu's map SDK (not served by any registry): keeps the zoom and the center. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {
    private float zoom = 12;
    private GeoPoint center;
    private boolean clickEnabled;

    public void setZoom(float zoom) {
        this.zoom = zoom;
    }

    public float getZoomLevel() {
        return zoom;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public GeoPoint getCenter() {
        return center;
    }

    public void enableClick(boolean enabled) {
        clickEnabled = enabled;
    }
}
