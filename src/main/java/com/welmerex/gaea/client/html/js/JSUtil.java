/*
 * Reads call arguments from scripts, tolerating short arrays and missing values.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Undefined;

/**
 * Reads the arguments of a script's call.
 */
public class JSUtil {

	/** The argument as text, or null when it is missing, null or undefined. */
	public static String getParamString(Object[] params, int index) {
		if (params == null || index >= params.length || params[index] == null
				|| params[index] instanceof Undefined) {
			return null;
		}
		return Context.toString(params[index]);
	}

	/** The argument as a whole number, or null when it is missing or not a number. */
	public static Integer getParamInteger(Object[] params, int index) {
		String text = getParamString(params, index);
		if (text == null) {
			return null;
		}
		// Converts the original argument rather than its text. The cast truncates toward zero, so
		// 3.7 gives 3 and -2.5 gives -2; infinity gives Integer.MAX_VALUE or MIN_VALUE.
		double value = Context.toNumber(params[index]);
		return Double.isNaN(value) ? null : Integer.valueOf((int) value);
	}
}
