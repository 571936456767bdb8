/*
 * Places the results of a POI keyword search on a BaiduMapView as marks and reports them to the
 * page script as JSMapMark objects. Only onGetPoiResult has a body, and the city given to the
 * constructor is copied into every mark.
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
import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.html.js.JSMapMark;

import java.util.ArrayList;

import org.mozilla.javascript.NativeArray;

final class PoiMarkSearchListener implements MKSearchListener {
	final BaiduMapView mapView;
	final String city;

	PoiMarkSearchListener(BaiduMapView view, String city) {
		this.mapView = view;
		this.city = city;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo arg0, int arg1) {

	}

	@Override
	public void onGetPoiResult(MKPoiResult poiResult, int type, int error) {
		// Runs first, on failure as well as on success.
		this.mapView.onSearchFinished();
        
        if (error != 0 || poiResult == null) {
            // Failure calls the script with (null, -1) when markResultCallback is set.
            if(this.mapView.markResultCallback != null){
					this.mapView.getPage().jsScript.callJSFunction(
							this.mapView.markResultCallback, new Object[] { null,
                                    -1 });
            }
        }
        else {
        	ArrayList jspois = new ArrayList();
            if(poiResult.getCurrentNumPois() > 0){
                        for (int i = 0; i < poiResult.getCurrentNumPois(); i++) {
                            MKPoiInfo poi = poiResult.getPoi(i);
                            MapMarkInfo mark = new MapMarkInfo();
                            mark.longitude = poi.pt.getLongitudeE6() / 1e6;
                            mark.latitude = poi.pt.getLatitudeE6() / 1e6;
                            mark.city = this.city;
                            mark.name = poi.name;
                            mark.address = poi.address;
                            // A mark is added to the map only when neither coordinate is exactly
                            // -1: a latitudeE6 of -1000000 gives -1.0 and keeps the mark off the
                            // map, yet it is still returned to the script.
                            if (mark.latitude != -1 && mark.longitude != -1) {
                                this.mapView.markInfos.add(mark);
                            }

                            JSMapMark jsMark = new JSMapMark();
                            jsMark.setMarkInfo(mark);
                            jspois.add(jsMark);
                        }

                        // One refresh draws every added mark, and it runs only when the search
                        // found at least one POI.
                        this.mapView.refresh();
                    }
					// Success passes (array, 0), including an empty array when nothing was found.
					if(this.mapView.markResultCallback != null){
						NativeArray data = new NativeArray(jspois.toArray());
						this.mapView.getPage().jsScript.callJSFunction(
								this.mapView.markResultCallback, new Object[] { data, 0 });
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
