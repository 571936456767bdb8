/*
 * Checks whether a given network type is up.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtil {

    /**
     * Whether the network of a ConnectivityManager type (0 mobile, 1 wifi) is connected; when
     * connectedOnly is false, one that is still connecting counts too.
     */
    public static boolean isConnected(Context context, boolean connectedOnly, int type) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device lacks that type, which counts as not connected. For example,
        // (context, false, 1) is true while wifi is still connecting.
        NetworkInfo info = manager.getNetworkInfo(type);
        return info != null && (connectedOnly ? info.isConnected() : info.isConnectedOrConnecting());
    }
}
