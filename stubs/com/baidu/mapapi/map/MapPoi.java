/* Stand-in for Baidu's map SDK (not served by any registry): a place tapped on the map. */
package com.baidu.mapapi.map;

public class MapPoi {
}
