/*
 * Marker layer of a BaiduMapView that drives the owner's shared info popup. Tapping a marker fills
 * the popup views from the matching MapMarkInfo, picks the icon, wires a DirectionClickListener
 * and anchors the popup at the marker's point. Tapping the map anywhere hides the popup first.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.util.ImageUtil;
import com.welmerex.gaea.client.util.ResourceUtil;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;

class MarkerOverlay extends ItemizedOverlay {
    final BaiduMapView owner;

    public MarkerOverlay(BaiduMapView owner, Drawable marker, Context context, MapView mapView) {
        super(marker, mapView);
        this.owner = owner;
    }

    @Override
    protected boolean onTap(int i) {

        // The tap index is used for both owner.markInfos and owner.overlayItems, so the two lists
        // must hold their entries in the same order.
        if (owner.overlayItems.size() > 0) {

            MapMarkInfo item = owner.markInfos.get(i);
            OverlayItem marker = owner.overlayItems.get(i);

            GeoPoint geoPoint = marker.getPoint();
            owner.popupView.setVisibility(View.VISIBLE);
            owner.tipTitleView.setText(item.name);
            owner.selectedIndex = i;
            owner.tipAddressView.setText(item.address);

            if (item.tipIcon != null && item.tipIcon.length() > 0) {
                try {
                    // If loading or converting the image throws, or yields no drawable, the icon
                    // keeps whatever background it had before.
                    Bitmap bitmap = ImageUtil.getBitmap(item.tipIcon);
                    Drawable drawable = ImageUtil.toDrawable(bitmap, GmapApiMan.getContext());
                    if (drawable != null) {
                        owner.tipIconView.setBackgroundDrawable(drawable);
                    }
                } catch (Exception e) {
                }
            } else {
                owner.tipIconView
                        .setBackgroundResource(ResourceUtil.getResourceId(GmapApiMan.getContext(), "R.drawable.exmobi_map_arrow"));
            }

            Log.e("baidumap=============tipicon==", String.valueOf(item.tipIcon));

            // A new listener replaces the previous one on each tap, so the icon always acts on the
            // mark just shown.
            owner.tipIconView.setOnClickListener(new DirectionClickListener(this, item));
            // BOTTOM_CENTER places the popup's bottom centre on the geo point, so the popup sits
            // above the marker.
            owner.innerMapView.updateViewLayout(owner.popupView,
                    new MapView.LayoutParams(MapView.LayoutParams.WRAP_CONTENT, MapView.LayoutParams.WRAP_CONTENT, geoPoint,
                            MapView.LayoutParams.BOTTOM_CENTER));
        }

        // Returns true even when the list is empty, which consumes the tap.
        return true;
    }

    @Override
    public boolean onTap(GeoPoint pt, MapView mapView) {
        // click other place
        owner.popupView.setVisibility(View.GONE);
        return super.onTap(pt, mapView);
    }
}
