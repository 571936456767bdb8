/*
 * Turns the geocoding result for one address into a map mark and adds it to the BaiduMapView. The
 * constructor keeps the searched address, the city and a source MapMarkInfo whose tag, icons and
 * group the new mark inherits; only onGetAddrResult has a body.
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

final class AddressSearchListener implements MKSearchListener {
	final BaiduMapView mapView;
	final String address;
	final String city;
	final MapMarkInfo sourceInfo;

	AddressSearchListener(BaiduMapView view, String address, String city,
			MapMarkInfo mark) {
		this.mapView = view;
		this.address = address;
		this.city = city;
		this.sourceInfo = mark;
	}

	@Override
	public void onGetAddrResult(MKAddrInfo addrinfo, int error) {
		this.mapView.onSearchFinished();
		// A failure is ignored: no mark is added and no script callback runs.
		if (error != 0 || addrinfo == null) {
			return;
		}

		MapMarkInfo mark = new MapMarkInfo();
		mark.latitude = addrinfo.geoPt.getLatitudeE6() / 1e6;
		mark.longitude = addrinfo.geoPt.getLongitudeE6() / 1e6;
		mark.name = this.address;
		mark.city = this.city;
		// The geocoder's address is only a fallback; a non-empty address on the source mark wins.
		// sourceInfo must not be null, since its fields are read without a check.
		mark.address = addrinfo.strAddr;
		if (sourceInfo.address != null && sourceInfo.address.length() > 0) {
			mark.address = sourceInfo.address;
		}
		mark.markTag = sourceInfo.markTag;
		mark.markIcon = sourceInfo.markIcon;
		mark.tipIcon = sourceInfo.tipIcon;
		mark.groupId = sourceInfo.groupId;

		// With a null markInfos the new mark is discarded; otherwise one refresh draws it.
		if (this.mapView.markInfos != null) {
			// 将marker加入到map当中
			this.mapView.markInfos.add(mark);
			this.mapView.refresh();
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
	public void onGetPoiResult(MKPoiResult arg0, int arg1, int arg2) {
		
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
