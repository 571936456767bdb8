/*
 * Exposes a BaiduMapView to Rhino scripts as the "baidumap" control: under Rhino's naming rule,
 * jsGet_/jsSet_ methods become script properties and jsFunction_ methods become script methods.
 * setView must run first, because every other member reads gmapView, which only setView assigns.
 * Most methods read script arguments through JSUtil and then hand the work to the view, and marks
 * cross between the two as JSMapMark wrappers around MapMarkInfo. Lines and polygons are built by
 * tagging marks with a group id, appending them to the view's markInfos list and asking the view
 * to draw that group, and result callbacks are stored on the view, not here.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.activity.MapMarkInfo;
import com.welmerex.gaea.client.html.view.BaiduMapView;
import com.welmerex.gaea.client.html.view.CtrlView;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.NativeArray;

public class JSBaidumapValue extends JSCtrlValue {

	private static final long serialVersionUID = -5828312276633694878L;
	private BaiduMapView gmapView;
	
	@Override
	public void setView(CtrlView view) {
		super.setView(view);
		// Throws ClassCastException unless the view is a BaiduMapView.
		gmapView = (BaiduMapView)view;
	}

	public String jsGet_id() {
		return gmapView.getCtrlId();
	}

	public String jsGet_name() {
		return gmapView.getCtrlName();
	}

	public String jsGet_objName() {
		return "baidumap";
	}

	@Override
	public Object jsGet_style() {
		return super.jsGet_style();
	}

	public Object jsGet_zoom() {
		// Truncates the float zoom level toward zero, so 14.7 is reported as 14.
		return (int) gmapView.innerMapView.getZoomLevel();
	}

	public String jsGet_maptype() {
		if (gmapView.isSatellite) {
			return "satellite";
		}
		return "normal";
	}

	public Object jsGet_locations() {
            return translateToJsCtrlArray(gmapView.markInfos);
	}

	public String jsFunction_getCurrentLatitude() {
		String ret = "";
		if (gmapView.currentLocation != null) {
			double v = gmapView.currentLocation.getLatitude();
			// Up to six decimals, a dot as separator, trailing zeros dropped: 39.9042107 becomes
			// "39.904211" and 116.4 stays "116.4". Returns an empty string while there is no
			// location fix.
			DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
			ret = df.format(v);
		}
		return ret;
	}

	public String jsFunction_getCurrentLongitude() {
		String ret = "";
		if (gmapView.currentLocation != null) {
			double v = gmapView.currentLocation.getLongitude();
			// Same formatting and empty-string rule as the latitude getter.
			DecimalFormat df = new DecimalFormat("#.######", DecimalFormatSymbols.getInstance(Locale.US));
			ret = df.format(v);
		}
		return ret;
	}

	public boolean jsGet_issetcenter() {
		return gmapView.isSetCenter();
	}

	public double jsGet_centerlatitude() {
		return gmapView.centerLatitude;
	}

	public double jsGet_centerlongitude() {
		return gmapView.centerLongitude;
	}

	public boolean jsFunction_setMaptype(Object[] params) {
		String type = JSUtil.getParamString(params, 0);
		if (type == null) {
			return false;
		}
		// Any string other than "satellite", in any letter case, selects the normal map; the view
		// is only told when the type actually changes.
		boolean satellite = type.equalsIgnoreCase("satellite");
		if (satellite != gmapView.isSatellite) { // 地图类型改变
			gmapView.setSatellite(satellite);
		}
		return true;
	}

    public boolean jsFunction_setZoom(Object[] params) {
        Integer i = JSUtil.getParamInteger(params, 0);
        boolean b = false;
        // Returns false when no integer argument is obtained, or while mapController is still
        // unset, as it is before MapInitTask assigns it.
        if (i != null
                && gmapView.mapController != null) {
            gmapView.mapController.setZoom(i);
            b = true;
        }
        return b;
    }

	public boolean jsFunction_setCenter(Object[] params) {
		String latitude = JSUtil.getParamString(params, 0);
		String longitude = JSUtil.getParamString(params, 1);
		// Starts true, so a missing latitude or longitude also reports success without moving the
		// map; only a value Double.parseDouble rejects, such as "abc", gives false.
		boolean ret = true;
		if (latitude != null && longitude != null) {
			try {
				double dlatitude = Double.parseDouble(latitude);
				double dlongitude = Double.parseDouble(longitude);
				gmapView.setCenter(dlatitude, dlongitude);
			} catch (NumberFormatException e) {
				ret = false;
			}
		}
		return ret;
	}

	public boolean jsFunction_addMark(Object[] params) {
		boolean ret = false;
		// Needs exactly one argument; a wrong argument type or any exception from the view is
		// swallowed and reported as false.
		if (params.length == 1) {
			try {
				JSMapMark mark = (JSMapMark) params[0];
				gmapView.addMark(mark.getGmapInfo());
				ret = true;
			} catch (Exception e) {
			}
		}
		return ret;
	}

	public boolean jsFunction_addMarks(Object[] params) {
		boolean ret = false;
		try {
			// Marks go straight into markInfos and one refresh at the end draws them all; if the
			// third element is not a JSMapMark, the first two stay in the list, refresh is skipped
			// and false is returned.
			NativeArray m = (NativeArray) params[0];
			for (int i = 0; i < m.getLength(); i++) {
				JSMapMark mark = (JSMapMark) m.get(i);
				gmapView.markInfos.add(mark.getGmapInfo());
			}
			gmapView.refresh();
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	public void jsFunction_addMarksByName(Object[] params) {
		String key = JSUtil.getParamString(params, 0);
		String city = JSUtil.getParamString(params, 1);
		// Both a search key and a city are required; otherwise the call does nothing.
		if (key == null || city == null) {
			return;
		}
		gmapView.addMarksByName(key, city);
	}
	
	public void jsFunction_refresh() {
		gmapView.refresh();
	}
	
	public boolean jsFunction_clearMarks() {
		gmapView.clearMarks();
		return true;
	}

	public boolean jsFunction_clearMark(Object[] params) {
		boolean ret = false;

		String name = JSUtil.getParamString(params, 0);
		if (name != null) {
			gmapView.clearMark(name);
			ret = true;
		}
		return ret;
	}
		
    public JSMapMark jsFunction_getSelectedMark() {
        // Returns null when the view has no selected mark, and otherwise a new wrapper around the
        // view's MapMarkInfo on each call.
        JSMapMark ret = null;
        MapMarkInfo m = gmapView.getSelectedMark();
        if (m != null) {
            ret = new JSMapMark();
            ret.setMarkInfo(m);
        }
        return ret;
    }

    public void jsFunction_getAddrResult(Object params[]) {
        String key = JSUtil.getParamString(params, 0);
        String city = JSUtil.getParamString(params, 1);
        if (key == null || city == null) {
            return;
        }
        gmapView.searchAddr(key, city);
    }
    public void jsFunction_startRoute(Object params[]) {
        String address = JSUtil.getParamString(params, 0);
        if(address != null){
            gmapView.startRoute(address);
        }
    }
    public void jsFunction_addGeoMarkByName(Object params[]){
        String name = JSUtil.getParamString(params, 0);
        String city = JSUtil.getParamString(params, 1);
        if (name == null || city == null) {
            return;
        }
        gmapView.addGeoMarkByName(name, city);
    }
    public void jsFunction_getGeoResult(Object params[]){
        String name = JSUtil.getParamString(params, 0);
        String city = JSUtil.getParamString(params, 1);
        if (name == null || city == null) {
            return;
        }
        gmapView.searchGeo(name, city);
    }
    /**
     * Each callback accessor pair only forwards to the view, so the stored Function lives on the
     * BaiduMapView, not on this wrapper.
     */
    public Function jsGet_onAddGeoMarkResult() {
        return gmapView.getOnAddGeoMarkResult();
    }
    public void jsSet_onAddGeoMarkResult(Function fun) {
        gmapView.setOnAddGeoMarkResult(fun);
    }
    public Function jsGet_onGetGeoResult() {
        return gmapView.getOnGetGeoResult();
    }
    public void jsSet_onGetGeoResult(Function fun) {
        gmapView.setOnGetGeoResult(fun);
    }
    public Function jsGet_onGetAddrResult() {
        return gmapView.getOnGetAddrResult();
    }
    
    public void jsSet_onGetAddrResult(Function fun) {
        gmapView.setOnGetAddrResult(fun);
    }
    public Function jsGet_onAddMarkResult() {
        return gmapView.getOnAddMarkResult();
    }
    public void jsSet_onAddMarkResult(Function fun) {
        gmapView.setOnAddMarkResult(fun);
    }

	public boolean jsFunction_clearLine(Object[] params) {
		boolean ret = false;
		String id = JSUtil.getParamString(params, 0);
		// A missing or empty id returns false; lines added without a group id use "-1" and are
		// removed by passing "-1" or by clearLines.
		if (id != null && id.length() > 0) {
			gmapView.clearGraphic(id);
			ret = true;
		}
		return ret;
	}

	public boolean jsFunction_addLine(Object[] params) {
		boolean ret = false;
		try {
			NativeArray m = (NativeArray) params[0];
			String groupId = JSUtil.getParamString(params, 1);
			String color = JSUtil.getParamString(params, 2);
			String id = "-1";
			if (groupId != null && groupId.length() > 0) {
				id = groupId;
			}
			
			// Clearing the group first makes a second addLine with the same id replace the earlier
			// line instead of adding to it.
			gmapView.clearGraphic(id);
			for (int i = 0; i < m.getLength(); i++) {
				JSMapMark mark = (JSMapMark) m.get(i);
				MapMarkInfo info = mark.getGmapInfo();
				// Every point gets the same group id that addLine receives.
				info.groupId = id;
				gmapView.markInfos.add(info);
			}
			gmapView.addLine(id, color);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}
	
	public boolean jsFunction_clearLines() {
		// Clears the graphics of every group; clearPolygons calls the same view method, so either
		// one also removes the other kind.
		gmapView.clearGraphics();
		return true;
	}

	public boolean jsFunction_clearPolygon(Object[] params) {
		boolean ret = false;
		String id = JSUtil.getParamString(params, 0);
		if (id != null && id.length() > 0) {
			gmapView.clearGraphic(id);
			ret = true;
		}
		return ret;
	}

	public boolean jsFunction_addPolygon(Object[] params) {
		boolean ret = false;
		try {
			NativeArray m = (NativeArray) params[0];
			String groupId = JSUtil.getParamString(params, 1);
			String color = JSUtil.getParamString(params, 2);
			String id = "-1";
			// Same steps as jsFunction_addLine, including the "-1" default group, but ends with
			// addPolygon; lines and polygons share the ids that clearGraphic removes, so a polygon
			// with an existing line's id replaces that line.
			if (groupId != null && groupId.length() > 0) {
				id = groupId;
			}

			gmapView.clearGraphic(id);
			for (int i = 0; i < m.getLength(); i++) {
				JSMapMark mark = (JSMapMark) m.get(i);
				MapMarkInfo info = mark.getGmapInfo();
				info.groupId = id;
				gmapView.markInfos.add(info);
			}
			gmapView.addPolygon(id, color);
			ret = true;
		} catch (Exception e) {
		}
		return ret;
	}

	public boolean jsFunction_clearPolygons() {
		gmapView.clearGraphics();
		return true;
	}

	@Override
	public String getClassName() {
		return "JSBaidumapValue";
	}

    /**
     * Wraps each MapMarkInfo in a new JSMapMark. An empty list gives an empty array, and any
     * other element type throws ClassCastException.
     */
    public Object translateToJsCtrlArray(List objs) {
        Object[] jsMapMarks = new Object[objs.size()];
        for (int i = 0; i < objs.size(); i++) {
            MapMarkInfo mark = (MapMarkInfo) objs.get(i);
            JSMapMark jsMark = new JSMapMark();
            jsMark.setMarkInfo(mark);
            jsMapMarks[i] = jsMark;
        }
        return new NativeArray(jsMapMarks);
    }

}
