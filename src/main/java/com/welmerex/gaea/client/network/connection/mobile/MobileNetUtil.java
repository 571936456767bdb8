/*
 * Reports the name of the mobile network's access point.
 */
package com.welmerex.gaea.client.network.connection.mobile;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class MobileNetUtil {

    /** The mobile network's access point in lower case, such as "cmnet", or "" when there is none. */
    public static String getNetType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Null when the device has no mobile network type.
        NetworkInfo info = manager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        if (info == null || info.getExtraInfo() == null) {
            return "";
        }
        // Uses the default locale for lower-casing.
        return info.getExtraInfo().toLowerCase();
    }
}
