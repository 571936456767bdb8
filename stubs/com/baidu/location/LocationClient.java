/* Stand-in for Baidu's location SDK (a device's, not served by any registry): while started it
 * reports, every scan span, the location that Android's LocationManager last knows. */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Fixes here come from Android's last known GPS or network location, with no conversion to the
 * option's coordinate type. Baidu's client instead locates through its own service and reports
 * coordinates in the requested type.
 */
public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable scan = new Runnable() {
        public void run() {
            if (!started) {
                return;
            }
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(new BDLocation(last.getLatitude(), last.getLongitude()));
                }
            }
            handler.postDelayed(this, option.getScanSpan());
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.postDelayed(scan, option.getScanSpan());
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(scan);
    }
}
