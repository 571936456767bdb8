/* Stand-in for Baidu's map SDK (not served by any registry): what the location layer shows. */
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
}
