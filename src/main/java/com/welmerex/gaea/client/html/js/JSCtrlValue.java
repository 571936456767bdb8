/*
 * Lets scripts reach a control through methods found by reflection on name prefixes. Property
 * reads try jsGet_ first, then jsFunction_, then ordinary storage. Writes use jsSet_ when it
 * exists. setView must be called before any script reads the style or calls a method that uses the
 * view.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.CtrlView;

import java.lang.reflect.Method;

import org.mozilla.javascript.BaseFunction;
import org.mozilla.javascript.Context;
import org.mozilla.javascript.Scriptable;
import org.mozilla.javascript.ScriptableObject;
import org.mozilla.javascript.Undefined;

/**
 * Base of the controls' script values. Rhino's defineClass refuses jsFunction_x(Object[]), so this
 * base lets scripts use a subclass's jsGet_x as property x, jsSet_x as its assignment and
 * jsFunction_x as function x; a function taking Object[] gets the call's arguments.
 */
public abstract class JSCtrlValue extends ScriptableObject {
	private static final long serialVersionUID = 1L;
	protected CtrlView view;

	public void setView(CtrlView view) {
		this.view = view;
	}

	public Object jsGet_style() {
		return view.getStyle();
	}

	/**
	 * Matches by name only and returns the first public method that getMethods lists. getMethods
	 * has no set order, so overloading one of these names makes the choice unpredictable.
	 */
	private Method find(String name) {
		for (Method m : getClass().getMethods()) {
			if (m.getName().equals(name)) {
				return m;
			}
		}
		return null;
	}

	private Object invoke(Method m, Object... args) {
		try {
			Object result = m.invoke(this, args);
			// A void method gives undefined to the script instead of a Java null.
			return m.getReturnType() == void.class ? Undefined.instance : result;
		} catch (Exception e) {
			// Reflection and target exceptions become a script runtime error, so a failing control
			// call stops the script with an error.
			throw Context.throwAsScriptRuntimeEx(e);
		}
	}

	@Override
	public Object get(String name, Scriptable start) {
		Method getter = find("jsGet_" + name);
		if (getter != null) {
			// A getter wins over a function of the same name.
			return invoke(getter);
		}
		final Method function = find("jsFunction_" + name);
		if (function == null) {
			return super.get(name, start);
		}
		// A new function object is made on every read, so two reads of the same name give
		// different objects.
		return new BaseFunction() {
			private static final long serialVersionUID = 1L;

			@Override
			public Object call(Context cx, Scriptable scope, Scriptable thisObj, Object[] args) {
				if (function.getParameterTypes().length == 0) {
					return invoke(function);
				}
				// The cast passes the argument array as one parameter; without it, varargs would
				// spread the arguments as separate parameters and the call would fail for any
				// count other than one.
				return invoke(function, (Object) args);
			}
		};
	}

	@Override
	public void put(String name, Scriptable start, Object value) {
		Method setter = find("jsSet_" + name);
		if (setter == null) {
			super.put(name, start, value);
		} else {
			// The script value is converted to the setter's first parameter type; a value that
			// cannot be converted raises a script error.
			invoke(setter, Context.jsToJava(value, setter.getParameterTypes()[0]));
		}
	}
}
