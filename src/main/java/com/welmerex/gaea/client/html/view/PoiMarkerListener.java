/*
 * Turns an address geocoding result into a new map mark on a BaiduMapView and reports it to the
 * page's JavaScript POI callback. The name and city from construction are paired with the resolved
 * point and address. The mark is appended to the owner's markInfos and the view is refreshed
 * before the callback runs, so the page is notified after the mark exists. Only onGetAddrResult
 * does anything.
 */
package com.welmerex.gaea.client.html.view;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.html.js.JSMapMark;

final class PoiMarkerListener implements MKSearchListener {
    final BaiduMapView owner;
    final String name;
    final String city;

    PoiMarkerListener(BaiduMapView owner, String name, String city) {
        this.owner = owner;
        this.name = name;
        this.city = city;
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {

    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {

    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {

    }

    @Override
    public void onGetShareUrlResult(MKShareUrlResult result, int type, int error) {

    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {

    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {

    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {

    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int error) {

    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int error) {
        // Runs first, so the owner is told the search ended whatever the outcome.
        owner.onSearchFinished();
        if (error ==0  && result!=null){
            MapMarkInfo mark = new MapMarkInfo();
            // Converts microdegrees to degrees but keeps them as numbers, so 121473000 / 1E6 =
            // 121.473. The address listener stores the same values as strings instead.
            mark.latitude = result.geoPt.getLatitudeE6()/ 1E6;
            mark.longitude = result.geoPt.getLongitudeE6()/ 1E6;
            mark.name = this.name;
            mark.city = this.city;
            mark.address = result.strAddr;

            owner.markInfos.add(mark);
            // Runs only after the add, so the refresh sees the new mark in markInfos.
            owner.refresh();

            JSMapMark jsMark = new JSMapMark();
            jsMark.setMarkInfo(mark);
            if (owner.poiCallback != null) {
                owner.getPage().jsScript.callJSFunction(owner.poiCallback,new Object[]{jsMark,0});
            }
        }else{
            if (owner.poiCallback != null) {
                // A failed search adds no mark and sends null with code -1, while success sends
                // code 0.
                owner.getPage().jsScript.callJSFunction(owner.poiCallback,new Object[]{null,-1});
            }
        }
    }

}
