/*
 * Turns a string resource name into the string in the context's current language.
 */
package com.welmerex.gaea.client.core;

import android.content.Context;

import com.welmerex.gaea.client.util.ResourceUtil;

/**
 * The app's strings, looked up by resource name.
 */
public class LocalizedStrings {

    public static String getString(String name, Context context) {
        // For example, "exmobi_baidumapview_location" becomes
        // "R.string.exmobi_baidumapview_location", which ResourceUtil resolves to an id. An
        // unknown name gives id 0, and getString(0) then throws Resources.NotFoundException.
        return context.getString(ResourceUtil.getResourceId(context, "R.string." + name));
    }
}
