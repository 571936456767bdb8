/* Stand-in for Baidu's location SDK (a device's, not served by any registry): receives fixes. */
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
