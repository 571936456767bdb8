/*
 * Finishes setting up a BaiduMapView and writes the controller, overlays and location objects back
 * into the view's fields. In order, it runs the page's map-loaded script, re-attaches the hidden
 * popup, sets zoom and map type, starts location tracking when no center was set, adds the
 * graphics and marker overlays, loads preset marks, refreshes, and registers the map view
 * listener.
 */
package com.welmerex.gaea.client.html.view;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewParent;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.html.js.JScript;

final class MapInitTask implements Runnable {
    final BaiduMapView mapView;

    MapInitTask(BaiduMapView baiduMapView) {
        this.mapView = baiduMapView;
    }

    @Override
    public void run() {
        // A null overlayItems list stops the whole setup, leaving mapController and the overlays
        // unset.
        if (this.mapView.overlayItems == null) {
            return;
        }

        JScript jscript = this.mapView.getPage().jsScript;
        if (jscript != null && this.mapView.onMapLoadedScript != null
                && this.mapView.onMapLoadedScript.length() > 0) {
            try {
                // Script errors are logged and do not stop initialization.
                jscript.callJSFunction(this.mapView.onMapLoadedScript);
            } catch (Exception e) {
                Log.e("地图回调",
                        "onMaploaded(): " + e.getMessage());
            }
        }

        // add window
        ViewParent parent = this.mapView.popupView.getParent();
        // A view may have only one parent, so the popup is detached from any earlier MapView
        // before addView; removeAllViews clears every child of that old parent, not just the
        // popup.
        if (parent instanceof MapView) {
            ((MapView) parent).removeAllViews();
        }
        // 将气泡提示框显示在地图上（左上对齐）
        this.mapView.innerMapView.addView(this.mapView.popupView, new MapView.LayoutParams(
                MapView.LayoutParams.WRAP_CONTENT,
                MapView.LayoutParams.WRAP_CONTENT, null,
                51));
        this.mapView.popupView.setVisibility(View.GONE);

        this.mapView.mapController = this.mapView.innerMapView.getController();
        this.mapView.mapController.enableClick(true);
        // 设置预览比例
        if (this.mapView.initZoom != -1) {
            this.mapView.mapController.setZoom(this.mapView.initZoom);
        } else {
            this.mapView.mapController.setZoom(14.0F);
        }

        // 如果有要求是附图则设置卫星图
        this.mapView.innerMapView.setSatellite(this.mapView.isSatellite);
        // 未设置中心点时显示当前位置图层并启动定位
        if (!this.mapView.isSetCenter()) {
            // Only a map without a preset center gets this overlay and a running LocationClient;
            // the view's locationListener receives the fixes.
            this.mapView.myLocationOverlay = new MyLocationOverlay(this.mapView.innerMapView);
            this.mapView.locationData = new LocationData();
            this.mapView.myLocationOverlay.setData(this.mapView.locationData);
            this.mapView.innerMapView.getOverlays().add(this.mapView.myLocationOverlay);
            this.mapView.myLocationOverlay.enableCompass();

            // 定位图层初始化
            this.mapView.locationClient = new LocationClient(GmapApiMan.getContext());
            this.mapView.locationClient.registerLocationListener(this.mapView.locationListener);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);// 打开gps
            option.setCoorType("bd09ll"); // 设置坐标类型
            option.setScanSpan(1000);
            this.mapView.locationClient.setLocOption(option);
            this.mapView.locationClient.start();
        }

        // 添加线、多边形
        if (this.mapView.graphicsOverlay == null) {
            // Both overlays are created once and reused if this task runs again, then added to the
            // map's overlay list.
            this.mapView.graphicsOverlay = new GraphicsOverlay(this.mapView.innerMapView);
        }
        this.mapView.innerMapView.getOverlays().add(this.mapView.graphicsOverlay);
        
        // 初始化标注图层
        if (this.mapView.markerOverlay == null) {
            this.mapView.markerOverlay = new MarkerOverlay(this.mapView,
                    this.mapView.markerDrawable,
                    GmapApiMan.getContext(), this.mapView.innerMapView);
        }
        this.mapView.innerMapView.getOverlays().add(this.mapView.markerOverlay);
        // 向地图添加MarkInfo
        if (this.mapView.presetMarks.size() > 0) {
            // Preset marks are loaded after the marker overlay exists and before the refresh that
            // draws them.
            this.mapView.loadPresetMarks();
        }
        
        this.mapView.refresh();

        this.mapView.onMapInitialized();
        // Requires the map's context to be an Activity whose Application is GmapApiMan; any other
        // context throws ClassCastException.
        this.mapView.innerMapView.regMapViewListener(
                ((GmapApiMan) ((Activity) this.mapView.innerMapView.getContext())
                        .getApplication()).mapManager,
                this.mapView.mapViewListener);

    }
}
