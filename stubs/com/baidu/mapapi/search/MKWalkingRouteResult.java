/* Stand-in for Baidu's search SDK (not served by any registry): a result this project ignores. */
package com.baidu.mapapi.search;

/**
 * Empty in this stub, unlike Baidu's class, which carries the walking route plans.
 */
public class MKWalkingRouteResult {
}
