/*
 * Hosts one map control on a page and runs the page script against it.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.os.Bundle;

import com.welmerex.gaea.client.html.js.JSBaidumapValue;
import com.welmerex.gaea.client.html.js.JScript;
import com.welmerex.gaea.client.html.view.BaiduMapView;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

/**
 * The page: it makes the map control from the launching Intent's extras (id, name, style, zoom,
 * onmaploaded), binds the control's script value under its id, runs the page script file named
 * by the extra "script", and shows the control.
 */
public class PageActivity extends Activity {
	public static final String[] ATTRIBUTES = { "id", "name", "style", "zoom", "onmaploaded" };
	public JScript jsScript;
	public BaiduMapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras that are missing are stored as null. CtrlView getters then return null, and a
		// missing zoom falls back to -1.
		Map<String, String> attributes = new HashMap<String, String>();
		for (String name : ATTRIBUTES) {
			attributes.put(name, getIntent().getStringExtra(name));
		}
		mapView = new BaiduMapView(this, attributes);
		jsScript = new JScript();
		JSBaidumapValue value = new JSBaidumapValue();
		value.setView(mapView);
		// Binding happens before the script runs, so the script can refer to the control by its
		// id. The control is not yet shown at this point, so marks the script adds wait until the
		// map set-up runs.
		jsScript.bind(mapView.getCtrlId(), value);
		String script = getIntent().getStringExtra("script");
		if (script != null) {
			try {
				jsScript.callJSFunction(new String(Files.readAllBytes(Paths.get(script)), StandardCharsets.UTF_8));
			} catch (IOException e) {
				// onCreate cannot throw a checked exception, so a script file that cannot be read
				// makes Activity creation fail, with the path in the message.
				throw new IllegalArgumentException("Cannot read the page script " + script, e);
			}
		}
		// Attaching the view here lets the set-up task that the control posted run on a later pass
		// of the main looper.
		setContentView(mapView);
	}
}
