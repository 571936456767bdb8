/* Stand-in for Baidu's map SDK (not served by any registry): the layer of the device's location. */
package com.baidu.mapapi.map;

public class MyLocationOverlay {
    private LocationData data;
    private boolean compass;

    public MyLocationOverlay(MapView mapView) {
    }

    public void setData(LocationData data) {
        this.data = data;
    }

    public LocationData getMyLocation() {
        return data;
    }

    public void enableCompass() {
        compass = true;
    }
}
