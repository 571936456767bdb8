/* Stand-in for Baidu's map SDK (not served by any registry): a line or a polygon of one colour. */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class Graphic {
    public final GeoPoint[] points;
    public final int color;
    public final boolean polygon;

    public Graphic(GeoPoint[] points, int color, boolean polygon) {
        this.points = points;
        this.color = color;
        this.polygon = polygon;
    }
}
