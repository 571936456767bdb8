/* Stand-in for Baidu's map SDK (not served by any registry): a plain map that draws no tiles.
 * It holds its child views, overlays, controller, satellite flag and registered listener. */
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends ViewGroup {
    private final List<Object> overlays = new ArrayList<Object>();
    private final MapController controller = new MapController();
    private boolean satellite;
    private MKMapViewListener listener;

    public MapView(Context context) {
        super(context);
    }

    public List<Object> getOverlays() {
        return overlays;
    }

    public MapController getController() {
        return controller;
    }

    public float getZoomLevel() {
        return controller.getZoomLevel();
    }

    public void setSatellite(boolean satellite) {
        this.satellite = satellite;
    }

    public boolean isSatellite() {
        return satellite;
    }

    public void refresh() {
        invalidate();
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        this.listener = listener;
    }

    public MKMapViewListener getMapViewListener() {
        return listener;
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof LayoutParams;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * Every child is placed at the top-left corner at its measured size, ignoring the geo point
     * and alignment in its LayoutParams; Baidu's MapView places such a child at its point on the
     * map.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    public static class LayoutParams extends ViewGroup.LayoutParams {
        public static final int BOTTOM_CENTER = 81;
        public final GeoPoint point;
        public final int alignment;

        public LayoutParams(int width, int height, GeoPoint point, int alignment) {
            super(width, height);
            this.point = point;
            this.alignment = alignment;
        }
    }
}
