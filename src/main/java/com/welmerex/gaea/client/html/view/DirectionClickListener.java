/*
 * Handles a tap on a marker's popup icon. A marker with a detail URL hands that URL to the map
 * view. Otherwise the Baidu Map app is asked for driving directions from the device's current
 * location to the marker, with a short toast when no location is known or the app cannot be
 * started.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.core.LocalizedStrings;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;

import java.net.URISyntaxException;

final class DirectionClickListener implements View.OnClickListener {

    final MarkerOverlay overlay;
    final MapMarkInfo item;

    DirectionClickListener(MarkerOverlay overlay, MapMarkInfo item) {
        this.overlay = overlay;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        try {

            if (item.detailUrl != null && item.detailUrl.length() > 0) {
                overlay.owner.handleUrl(item.detailUrl);
            } else {
                // Without a current fix there is no origin, so only a toast is shown and nothing
                // is launched.
                if (overlay.owner.currentLocation == null) {
                    Toast.makeText(v.getContext(),LocalizedStrings.getString("exmobi_baidumapview_location",v.getContext()),Toast.LENGTH_SHORT).show();
                } else {
                    // The origin uses a fixed label with the current latitude and longitude. The
                    // destination name is URI-encoded so spaces or separators in it cannot break
                    // the query, while its coordinates go in as they are.
                    String uri = "intent://map/direction?" + "origin=name:"
                            + "\u5f53\u524d\u4f4d\u7f6e|latlng:" + overlay.owner.currentLocation.getLatitude()
                            + "," + overlay.owner.currentLocation.getLongitude() + "&"
                            + "destination=name:" + Uri.encode(item.name) + "|latlng:" +item.latitude+","+item.longitude
                            + "&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";

                    Intent intent = Intent.getIntent(uri);
                    // Started from the application context, so it needs a task of its own.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        GmapApiMan.getContext().startActivity(intent);
                    } catch (Exception exception) {
                        // Any exception from startActivity, such as no activity matching the
                        // intent, ends here with a toast instead of propagating.
                        Toast.makeText(v.getContext(),LocalizedStrings.getString("exmobi_baidumapview_baidumap", v.getContext()),Toast.LENGTH_SHORT).show();
                    }
                }
            }

        } catch (URISyntaxException e) {
        }
    }
}
