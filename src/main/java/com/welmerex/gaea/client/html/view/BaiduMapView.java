/*
 * Keeps every mark in markInfos, the one list that drawing reads. refresh rebuilds the overlay
 * items from it, and lines and polygons are built from the marks that share a groupId. Marks added
 * before onMapInitialized wait in presetMarks until loadPresetMarks places them. Marks without
 * coordinates and the name searches go through MKSearch with a listener that receives this view;
 * search shows the progress bar and onSearchFinished hides it. Script functions given to the setOn
 * methods are kept in fields for later calls, and location fixes arrive through locationListener.
 */
package com.welmerex.gaea.client.html.view;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.welmerex.gaea.client.R;
import com.welmerex.gaea.client.base.GmapApiMan;
import com.welmerex.gaea.client.core.LocalizedStrings;
import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.html.activity.PageActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.mozilla.javascript.Function;

/**
 * The map control of a page: a Baidu MapView with marks, lines, polygons, a popup on the
 * selected mark and the device's location. MapInitTask finishes its set-up once it is shown.
 */
public class BaiduMapView extends CtrlView {
	public final MapView innerMapView;
	public MapController mapController;
	/**
	 * Follows the map only when it is changed through setSatellite.
	 */
	public boolean isSatellite;
	public final List<MapMarkInfo> markInfos = new ArrayList<MapMarkInfo>();
	/**
	 * One item per mark, at the same index as in markInfos.
	 */
	final List<OverlayItem> overlayItems = new ArrayList<OverlayItem>();
	final List<MapMarkInfo> presetMarks = new ArrayList<MapMarkInfo>();
	/**
	 * Index into markInfos, or -1 when no mark is selected.
	 */
	int selectedIndex = -1;
	public BDLocation currentLocation;
	public double centerLatitude;
	public double centerLongitude;
	/**
	 * -1 when the zoom attribute is missing or not a whole number.
	 */
	int initZoom = -1;
	String onMapLoadedScript;
	final View popupView;
	final TextView tipTitleView;
	final TextView tipAddressView;
	final View tipIconView;
	MyLocationOverlay myLocationOverlay;
	LocationData locationData;
	LocationClient locationClient;
	GraphicsOverlay graphicsOverlay;
	MarkerOverlay markerOverlay;
	final Drawable markerDrawable;
	final MKMapViewListener mapViewListener = new MapSnapshotListener(this);
	Bitmap currentMapBitmap;
	Function markResultCallback;
	Function addrResultCallback;
	Function poiCallback;
	Function addressCallback;
	/**
	 * Maps a group id to the graphic id that setData returned.
	 */
	private final Map<String, Long> graphicIds = new HashMap<String, Long>();
	final ProgressBar progress;
	private boolean centerSet;
	/**
	 * Set only by onMapInitialized; until then, addMark only queues marks.
	 */
	private boolean mapInitialized;

	/**
	 * Relies on locationData and myLocationOverlay being set before the first fix arrives.
	 */
	final BDLocationListener locationListener = new BDLocationListener() {
		@Override
		public void onReceiveLocation(BDLocation location) {
			currentLocation = location;
			locationData.latitude = location.getLatitude();
			locationData.longitude = location.getLongitude();
			myLocationOverlay.setData(locationData);
			innerMapView.refresh();
		}
	};

	public BaiduMapView(PageActivity page, Map<String, String> attributes) {
		super(page, attributes);
		onMapLoadedScript = attributes.get("onmaploaded");
		try {
			// A missing attribute is null, and parseInt(null) throws NumberFormatException, so it
			// takes the -1 path like "abc" does.
			initZoom = Integer.parseInt(attributes.get("zoom"));
		} catch (NumberFormatException e) {
			initZoom = -1;
		}
		innerMapView = new MapView(page);
		addView(innerMapView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		popupView = LayoutInflater.from(page).inflate(R.layout.exmobi_baidumap_popup, null);
		tipTitleView = (TextView) popupView.findViewById(R.id.exmobi_tip_title);
		tipAddressView = (TextView) popupView.findViewById(R.id.exmobi_tip_address);
		tipIconView = popupView.findViewById(R.id.exmobi_tip_icon);
		markerDrawable = page.getDrawable(R.drawable.exmobi_map_mark);
		progress = new ProgressBar(page);
		progress.setVisibility(View.GONE);
		addView(progress, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Runs once, when the control is first shown.
		post(new MapInitTask(this));
	}

	static GeoPoint toPoint(double latitude, double longitude) {
		// Degrees become microdegrees, for example 39.915 becomes 39915000. Values up to ±180
		// degrees fit in an int.
		return new GeoPoint((int) Math.round(latitude * 1e6), (int) Math.round(longitude * 1e6));
	}

	public boolean isSetCenter() {
		return centerSet;
	}

	public void setCenter(double latitude, double longitude) {
		centerLatitude = latitude;
		centerLongitude = longitude;
		centerSet = true;
		// centerSet records that a center was given, which isSetCenter reports.
		innerMapView.getController().setCenter(toPoint(latitude, longitude));
	}

	public void setSatellite(boolean satellite) {
		isSatellite = satellite;
		innerMapView.setSatellite(satellite);
	}

	void onMapInitialized() {
		mapInitialized = true;
	}

	/** Before the map is initialized the mark waits in presetMarks. */
	public void addMark(MapMarkInfo info) {
		if (!mapInitialized) {
			presetMarks.add(info);
			return;
		}
		// placeMark may start a geocode search instead of adding the mark now; this refresh shows
		// only marks already in markInfos.
		placeMark(info);
		refresh();
	}

	void loadPresetMarks() {
		// Places each mark without refreshing, so the queued marks appear on the next refresh.
		for (MapMarkInfo info : presetMarks) {
			placeMark(info);
		}
		presetMarks.clear();
	}

	/** A mark with no coordinates is placed where geocoding its name in its city finds it. */
	private void placeMark(MapMarkInfo info) {
		// A mark that really lies at 0,0 is geocoded too. The mark itself goes to the listener
		// along with its name and city.
		if (info.latitude == 0 && info.longitude == 0) {
			search(new AddressSearchListener(this, info.name, info.city, info)).geocode(info.name, info.city);
		} else {
			markInfos.add(info);
		}
	}

	/** Rebuilds one overlay item per mark, in markInfos order, and moves the popup to the first. */
	public void refresh() {
		// The items are rebuilt even when the overlay does not exist yet, so they are ready when
		// it is made.
		overlayItems.clear();
		for (MapMarkInfo info : markInfos) {
			overlayItems.add(new OverlayItem(toPoint(info.latitude, info.longitude), info.name, info.address));
		}
		if (markerOverlay == null) {
			return;
		}
		markerOverlay.removeAll();
		markerOverlay.addItem(overlayItems);
		innerMapView.refresh();
		post(new MarkTipUpdater(this));
	}

	public void clearMarks() {
		markInfos.clear();
		selectedIndex = -1;
		popupView.setVisibility(View.GONE);
		refresh();
	}

	public void clearMark(String name) {
		// Walking backwards keeps the remaining indexes valid while removing. A null name throws
		// NullPointerException.
		for (int i = markInfos.size() - 1; i >= 0; i--) {
			if (name.equals(markInfos.get(i).name)) {
				markInfos.remove(i);
			}
		}
		refresh();
	}

	public MapMarkInfo getSelectedMark() {
		// Guards both no selection (-1) and an index left past the end after marks were removed.
		if (selectedIndex < 0 || selectedIndex >= markInfos.size()) {
			return null;
		}
		return markInfos.get(selectedIndex);
	}

	private MKSearch search(MKSearchListener listener) {
		// Shown for every search; it stays visible until onSearchFinished is called.
		progress.setVisibility(View.VISIBLE);
		MKSearch search = new MKSearch();
		// Needs the application to be GmapApiMan, with mapManager already set by
		// MapSdkInitializer.init.
		search.init(((GmapApiMan) getPage().getApplication()).mapManager, listener);
		return search;
	}

	public void onSearchFinished() {
		progress.setVisibility(View.GONE);
	}

	public void addMarksByName(String key, String city) {
		// Note the order poiSearchInCity expects: city first, then the key.
		search(new PoiMarkSearchListener(this, city)).poiSearchInCity(city, key);
	}

	public void searchAddr(String key, String city) {
		search(new AddrSearchCallbackListener(this, city)).poiSearchInCity(city, key);
	}

	public void addGeoMarkByName(String name, String city) {
		search(new PoiMarkerListener(this, name, city)).geocode(name, city);
	}

	public void searchGeo(String name, String city) {
		search(new AddrGeocodeListener(this, name, city)).geocode(name, city);
	}

	public Function getOnAddMarkResult() {
		return markResultCallback;
	}

	/**
	 * The function is stored as given; null clears it.
	 */
	public void setOnAddMarkResult(Function fun) {
		markResultCallback = fun;
	}

	public Function getOnGetAddrResult() {
		return addrResultCallback;
	}

	public void setOnGetAddrResult(Function fun) {
		addrResultCallback = fun;
	}

	public Function getOnAddGeoMarkResult() {
		return poiCallback;
	}

	public void setOnAddGeoMarkResult(Function fun) {
		poiCallback = fun;
	}

	public Function getOnGetGeoResult() {
		return addressCallback;
	}

	public void setOnGetGeoResult(Function fun) {
		addressCallback = fun;
	}

	public void addLine(String id, String color) {
		draw(id, color, false);
	}

	public void addPolygon(String id, String color) {
		draw(id, color, true);
	}

	/** Draws the points of the marks in group id; a missing colour draws blue. */
	private void draw(String id, String color, boolean polygon) {
		List<GeoPoint> points = new ArrayList<GeoPoint>();
		for (MapMarkInfo info : markInfos) {
			if (id.equals(info.groupId)) {
				// The points keep the marks' order in markInfos. A group with no marks draws a
				// graphic with no points.
				points.add(toPoint(info.latitude, info.longitude));
			}
		}
		// parseColor accepts forms such as "#FF0000", which gives 0xFFFF0000, and throws
		// IllegalArgumentException on text it cannot read.
		int argb = color == null || color.length() == 0 ? Color.BLUE : Color.parseColor(color);
		if (graphicsOverlay == null) {
			// Made on the first draw; until then it stays null.
			graphicsOverlay = new GraphicsOverlay(innerMapView);
		}
		graphicIds.put(id, graphicsOverlay.setData(new Graphic(points.toArray(new GeoPoint[0]), argb, polygon)));
		refresh();
	}

	/** Removes group id: its graphic and its points. */
	public void clearGraphic(final String id) {
		// A group exists only through its marks, so clearing it also removes those marks from the
		// map.
		markInfos.removeIf(info -> id.equals(info.groupId));
		Long graphic = graphicIds.remove(id);
		if (graphic != null) {
			// A stored id implies that draw has already created the overlay.
			graphicsOverlay.removeGraphic(graphic);
		}
		refresh();
	}

	public void clearGraphics() {
		markInfos.removeIf(info -> info.groupId != null);
		graphicIds.clear();
		if (graphicsOverlay != null) {
			graphicsOverlay.removeAll();
		}
		refresh();
	}

	public void handleUrl(String url) {
		// With no app to handle the URL, startActivity throws ActivityNotFoundException, which is
		// not caught here.
		getPage().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}

	/** Asks the Baidu Map app for a driving route from the current location to an address. */
	public void startRoute(String address) {
		// The route starts at the last fix, so there is none to use before locationListener has
		// received one.
		if (currentLocation == null) {
			toast("exmobi_baidumapview_location");
			return;
		}
		String uri = "intent://map/direction?origin=name:\u5f53\u524d\u4f4d\u7f6e|latlng:"
				+ currentLocation.getLatitude() + "," + currentLocation.getLongitude()
				+ "&destination=" + address
				+ "&mode=driving#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end";
		try {
			// A malformed URI or a missing app both end in the second toast.
			getPage().startActivity(Intent.parseUri(uri, 0));
		} catch (Exception e) {
			toast("exmobi_baidumapview_baidumap");
		}
	}

	private void toast(String name) {
		// The string is looked up by resource name each time, in the page's current language.
		Toast.makeText(getPage(), LocalizedStrings.getString(name, getPage()), Toast.LENGTH_SHORT).show();
	}
}
