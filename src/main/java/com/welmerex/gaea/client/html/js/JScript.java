/*
 * Owns the Rhino scope that a page's script and its controls share. Every entry point enters a
 * Context on the calling thread and exits it in finally, because a Rhino Context is tied to its
 * thread.
 */
package com.welmerex.gaea.client.html.js;

import org.mozilla.javascript.Context;
import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

/**
 * One Rhino scope for a page, run in interpreted mode as on Android.
 */
public class JScript {
	private final ScriptableObject scope;

	public JScript() {
		Context cx = enter();
		try {
			scope = cx.initStandardObjects();
			// Registers JSMapMark in the scope so scripts can construct marks.
			ScriptableObject.defineClass(scope, JSMapMark.class);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		} finally {
			Context.exit();
		}
	}

	private static Context enter() {
		Context cx = Context.enter();
		// Level -1 runs scripts interpreted, without generating classes.
		cx.setOptimizationLevel(-1);
		return cx;
	}

	/** Puts a control's value into the scope under the control's id. */
	public void bind(String name, JSCtrlValue value) {
		value.setParentScope(scope);
		// Without a parent scope and prototype, the value would lack the standard Object methods
		// that scripts expect.
		value.setPrototype(ScriptableObject.getObjectPrototype(scope));
		scope.put(name, scope, value);
	}

	/** Runs a piece of script in the page's scope. */
	public Object callJSFunction(String script) {
		Context cx = enter();
		try {
			return cx.evaluateString(scope, script, "page", 1, null);
		} finally {
			Context.exit();
		}
	}

	/** Calls a script function with Java values that scripts can read. */
	public Object callJSFunction(Function function, Object[] args) {
		Context cx = enter();
		try {
			Object[] jsArgs = new Object[args.length];
			for (int i = 0; i < args.length; i++) {
				// Wraps Java objects, such as a JSAddrInfo, so scripts can read their public
				// fields.
				jsArgs[i] = Context.javaToJS(args[i], scope);
			}
			// The scope is also passed as this, so inside the callback this is the page's global
			// scope.
			return function.call(cx, scope, scope, jsArgs);
		} finally {
			Context.exit();
		}
	}
}
