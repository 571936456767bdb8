/* Stand-in for Baidu's search SDK, whose server can't be reached here: it searches a place list
 * file named by the system property baidu.search.places, one place a line:
 * city,name,address,latitude,longitude. It answers on the main thread after the call returns. */
package com.baidu.mapapi.search;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

public class MKSearch {
    public static final String PLACES_PROPERTY = "baidu.search.places";
    public static final int ERROR_RESULT_NOT_FOUND = 100;
    private MKSearchListener listener;

    public boolean init(BMapManager manager, MKSearchListener listener) {
        this.listener = listener;
        return true;
    }

    public int geocode(String address, String city) {
        final List<MKPoiInfo> found = find(city, address);
        post(new Runnable() {
            public void run() {
                if (found.isEmpty()) {
                    listener.onGetAddrResult(null, ERROR_RESULT_NOT_FOUND);
                    return;
                }
                MKAddrInfo info = new MKAddrInfo();
                info.geoPt = found.get(0).pt;
                info.strAddr = found.get(0).address;
                listener.onGetAddrResult(info, 0);
            }
        });
        return 0;
    }

    public int poiSearchInCity(String city, String key) {
        final List<MKPoiInfo> found = find(city, key);
        post(new Runnable() {
            public void run() {
                if (found.isEmpty()) {
                    listener.onGetPoiResult(null, 0, ERROR_RESULT_NOT_FOUND);
                } else {
                    listener.onGetPoiResult(new MKPoiResult(found), 0, 0);
                }
            }
        });
        return 0;
    }

    private static void post(Runnable answer) {
        new Handler(Looper.getMainLooper()).post(answer);
    }

    /**
     * Matches are case-sensitive substrings of name or address within one exact city, read from a
     * local file; Baidu's service searches its own place data online. A line without exactly five
     * comma-separated fields is skipped, and a read failure gives no places, so the caller is
     * answered not found.
     */
    private static List<MKPoiInfo> find(String city, String text) {
        List<MKPoiInfo> found = new ArrayList<MKPoiInfo>();
        String file = System.getProperty(PLACES_PROPERTY);
        if (text == null || text.length() == 0 || file == null) {
            return found;
        }
        try {
            for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
                String[] f = line.split(",");
                if (f.length != 5 || !f[0].trim().equals(city)) {
                    continue;
                }
                if (f[1].contains(text) || f[2].contains(text)) {
                    MKPoiInfo poi = new MKPoiInfo();
                    poi.name = f[1].trim();
                    poi.address = f[2].trim();
                    poi.pt = new GeoPoint((int) Math.round(Double.parseDouble(f[3].trim()) * 1e6),
                            (int) Math.round(Double.parseDouble(f[4].trim()) * 1e6));
                    found.add(poi);
                }
            }
        } catch (IOException e) {
            found.clear();
        }
        return found;
    }
}
