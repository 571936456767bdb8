/* Stand-in for Baidu's search SDK (not served by any registry): one place found. */
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPoiInfo {
    public GeoPoint pt;
    public String name;
    public String address;
}
