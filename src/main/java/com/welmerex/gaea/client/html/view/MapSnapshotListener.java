/*
 * Map view listener whose only job is to store the snapshot bitmap the map delivers in
 * onGetCurrentMap into the host's currentMapBitmap, replacing any earlier one; all other map
 * events are ignored.
 */
package com.welmerex.gaea.client.html.view;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;

final class MapSnapshotListener implements MKMapViewListener {
    final BaiduMapView host;

    MapSnapshotListener(BaiduMapView host) {
        this.host = host;
    }

    @Override
    public void onClickMapPoi(MapPoi poi) {

    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap) {
        host.currentMapBitmap = bitmap;
    }

    @Override
    public void onMapAnimationFinish() {

    }

    @Override
    public void onMapLoadFinish() {

    }

    @Override
    public void onMapMoveFinish() {

    }

}
