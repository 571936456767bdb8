/*
 * Receives the result of an address geocoding search for a BaiduMapView and forwards it to the
 * page's JavaScript address callback. The name and city given at construction are copied into the
 * reply, because the search result carries only the point and the formatted address. Every
 * MKSearchListener method except onGetAddrResult is left empty, so this listener reacts to no
 * other search.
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
import com.welmerex.gaea.client.html.js.JSAddrInfo;

final class AddrGeocodeListener implements MKSearchListener {
    final BaiduMapView owner;
    final String name;
    final String city;

    AddrGeocodeListener(BaiduMapView owner, String name, String city) {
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
        // Runs before the result is checked, so the owner learns the search ended on both success
        // and failure.
        owner.onSearchFinished();
        if (error ==0  && result!=null){
            JSAddrInfo addrInfo = new JSAddrInfo();
            // Coordinates arrive as integer microdegrees. Dividing by 1E6 gives degrees, so
            // 39915000 becomes 39.915, which is then concatenated into a string.
            addrInfo.latitude =""+ result.geoPt.getLatitudeE6()/ 1E6;
            addrInfo.longitude =""+ result.geoPt.getLongitudeE6()/ 1E6;
            addrInfo.name = this.name;
            addrInfo.address = result.strAddr;
            addrInfo.city = this.city;
            if (owner.addressCallback != null) {
                owner.getPage().jsScript.callJSFunction(owner.addressCallback,new Object[]{addrInfo,0});
            }
        }else{
            // A failure is reported as a null info object with code -1, while success above passes
            // code 0.
            if (owner.addressCallback != null) {
                owner.getPage().jsScript.callJSFunction(owner.addressCallback,new Object[]{null,-1});
            }
        }
    }

}
