/* Stand-in for Baidu's map SDK (not served by any registry): a layer of marks. A tap on mark i
 * reaches onTap(i); a tap elsewhere reaches onTap(point, mapView). */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay {
    protected final Drawable marker;
    protected final MapView mapView;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable marker, MapView mapView) {
        this.marker = marker;
        this.mapView = mapView;
    }

    public void addItem(List<OverlayItem> added) {
        items.addAll(added);
    }

    public void removeAll() {
        items.clear();
    }

    public List<OverlayItem> getAllItem() {
        return items;
    }

    protected boolean onTap(int index) {
        return false;
    }

    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }
}
