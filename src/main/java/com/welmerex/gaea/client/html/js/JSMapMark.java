/*
 * Exposes a MapMarkInfo to scripts. Property names that match public MapMarkInfo fields read and
 * write the wrapped object directly, and any other name falls back to ordinary script storage.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.activity.MapMarkInfo;

import java.lang.reflect.Field;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * A mark as scripts see it: "new JSMapMark()" makes one, and its properties are the fields of the
 * MapMarkInfo that it wraps.
 */
public class JSMapMark extends ScriptableObject {
	private static final long serialVersionUID = 1L;
	private MapMarkInfo info = new MapMarkInfo();

	/**
	 * defineClass needs a public no-argument constructor so that scripts can write "new
	 * JSMapMark()".
	 */
	public JSMapMark() {
	}

	@Override
	public String getClassName() {
		// This is the constructor name that defineClass publishes to scripts.
		return "JSMapMark";
	}

	public MapMarkInfo getGmapInfo() {
		return info;
	}

	public void setMarkInfo(MapMarkInfo info) {
		// Keeps the reference, so later script writes change this same MapMarkInfo.
		this.info = info;
	}

	private static Field field(String name) {
		try {
			return MapMarkInfo.class.getField(name);
		} catch (NoSuchFieldException e) {
			return null;
		}
	}

	@Override
	public Object get(String name, Scriptable start) {
		Field f = field(name);
		if (f == null) {
			return super.get(name, start);
		}
		try {
			// Returns the raw Java value: a boxed Double for coordinates, otherwise a String or
			// null.
			return f.get(info);
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		Field f = field(name);
		if (f == null) {
			super.put(name, start, value);
			return;
		}
		try {
			if (f.getType() == double.class) {
				// toNumber turns text such as "31.2" into 31.2; text that is not a number, or
				// undefined, becomes NaN.
				f.setDouble(info, Context.toNumber(value));
			} else {
				// Null and undefined clear the field; any other value is stored as its string
				// form, so 5 becomes "5".
				f.set(info, value == null || value instanceof Undefined ? null : Context.toString(value));
			}
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}
}
