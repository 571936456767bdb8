/*
 * Fills the popup bubble of a BaiduMapView with the first mark's title, address and icon and
 * anchors it at that mark's map point. It reads overlayItems and markInfos at the same index, so
 * both lists must hold the first mark at position 0.
 */
package com.welmerex.gaea.client.html.view;

import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.util.ImageUtil;
import com.welmerex.gaea.client.util.ResourceUtil;

final class MarkTipUpdater implements Runnable {
    final BaiduMapView mapView;

    MarkTipUpdater(BaiduMapView baiduMapView) {
        this.mapView = baiduMapView;
    }

    @Override
    public void run() {
        // With no overlay items nothing changes; markInfos.get(0) further down also needs
        // markInfos to be non-empty.
        if (this.mapView.overlayItems.size() <= 0) {
            return;
        }

        this.mapView.selectedIndex = 0;
        OverlayItem item = this.mapView.overlayItems.get(0);
        GeoPoint point = item.getPoint();
        MapMarkInfo mark = this.mapView.markInfos.get(0);

        this.mapView.popupView.setVisibility(View.GONE);

        this.mapView.tipTitleView.setText(mark.name);
        this.mapView.tipAddressView.setText(mark.address);
        // A custom tipIcon image replaces the background; if loading fails or gives null, the
        // previous background stays. Without a tipIcon the default arrow resource is used.
        if (mark.tipIcon != null && mark.tipIcon.length() > 0) {
            try {
                Drawable drawable = ImageUtil.toDrawable(ImageUtil.getBitmap(mark.tipIcon), GmapApiMan.getContext());
                if (drawable != null) {
                    this.mapView.tipIconView.setBackgroundDrawable(drawable);
                }

            } catch (Exception e) {
            }
        } else {
            this.mapView.tipIconView.setBackgroundResource(ResourceUtil
                    .getResourceId(GmapApiMan.getContext(), "R.drawable.exmobi_map_arrow"));
        }
        Log.e("baidumap=============tipicon==", String.valueOf(mark.tipIcon));

        // Tapping the icon hands the marker overlay and this mark to DirectionClickListener.
        this.mapView.tipIconView.setOnClickListener(new DirectionClickListener(this.mapView.markerOverlay, mark));

        // 气泡显示在标注点上方（底部居中对齐）
        this.mapView.innerMapView.updateViewLayout(
                this.mapView.popupView,
                new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT,
                        MapView.LayoutParams.WRAP_CONTENT, point,
                        MapView.LayoutParams.BOTTOM_CENTER));
        this.mapView.innerMapView.refresh();
    }
}
