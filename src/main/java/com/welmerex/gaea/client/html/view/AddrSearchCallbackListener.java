/*
 * Handles the result of a POI keyword search for BaiduMapView and passes the hits to the page
 * script as JSAddrInfo objects, without placing marks on the map. Only onGetPoiResult has a body,
 * and the city given to the constructor is copied into every result rather than read from the POI.
 */
package com.welmerex.gaea.client.html.view;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKShareUrlResult;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.welmerex.gaea.client.html.js.JSAddrInfo;

import java.util.ArrayList;

import org.mozilla.javascript.NativeArray;

final class AddrSearchCallbackListener implements MKSearchListener {
	final BaiduMapView mapView;
	final String city;

	AddrSearchCallbackListener(BaiduMapView view,
			String city) {
		this.mapView = view;
		this.city = city;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {
	}

	@Override
	public void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
		// Called before any checks, so it runs on failure as well as on success.
		this.mapView.onSearchFinished();
        
        if (error != 0 || poiResult == null) {
            // A nonzero error code or a null result calls the script with (null, -1), but only
            // when the callback, the page and its script all exist; otherwise the failure is
            // dropped.
            if(this.mapView.addrResultCallback != null && this.mapView.getPage() != null
					&& this.mapView.getPage().jsScript != null){
				this.mapView.getPage().jsScript.callJSFunction(
						this.mapView.addrResultCallback, new Object[] { null,
                                -1 });
			}
        } else{
        	ArrayList jspois = new ArrayList();
            if(poiResult.getCurrentNumPois() > 0){
                        for (int i = 0; i < poiResult.getCurrentNumPois(); i++) {
                            JSAddrInfo addrInfo = new JSAddrInfo();
                            MKPoiInfo poi = poiResult.getPoi(i);
                            // E6 integers become decimal degrees as text: a latitude of 39915000
                            // gives "39.915".
                            addrInfo.latitude = ""
                                    + poi.pt.getLatitudeE6() / 1e6;
                            addrInfo.longitude = ""
                                    + poi.pt.getLongitudeE6() / 1e6;
                            addrInfo.name = poi.name;
                            addrInfo.address = poi.address;
                            addrInfo.city = this.city;
                            jspois.add(addrInfo);
                        }
                    }
                    // Success passes (array, 0); when zero POIs came back the array is empty but
                    // the callback still runs.
                    if(this.mapView.addrResultCallback != null && this.mapView.getPage() !=null ){
						if(this.mapView.getPage().jsScript != null){
							NativeArray data = new NativeArray(jspois.toArray());
							this.mapView.getPage().jsScript.callJSFunction(
									this.mapView.addrResultCallback, new Object[] { data, 0 });
						}
					}
        }
	}

	@Override
	public void onGetBusDetailResult(MKBusLineResult arg0, int arg1) {

	}

	@Override
	public void onGetDrivingRouteResult(MKDrivingRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetPoiDetailSearchResult(int arg0, int arg1) {

	}

	@Override
	public void onGetShareUrlResult(MKShareUrlResult arg0, int arg1, int arg2) {

	}

	@Override
	public void onGetSuggestionResult(MKSuggestionResult arg0, int arg1) {

	}

	@Override
	public void onGetTransitRouteResult(MKTransitRouteResult arg0, int arg1) {

	}

	@Override
	public void onGetWalkingRouteResult(MKWalkingRouteResult arg0, int arg1) {

	}

}
