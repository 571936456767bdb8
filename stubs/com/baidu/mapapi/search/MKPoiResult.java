/* Stand-in for Baidu's search SDK (not served by any registry): the places a search found. */
package com.baidu.mapapi.search;

import java.util.List;

public class MKPoiResult {
    private final List<MKPoiInfo> pois;

    MKPoiResult(List<MKPoiInfo> pois) {
        this.pois = pois;
    }

    public int getCurrentNumPois() {
        return pois.size();
    }

    public MKPoiInfo getPoi(int index) {
        return pois.get(index);
    }
}
