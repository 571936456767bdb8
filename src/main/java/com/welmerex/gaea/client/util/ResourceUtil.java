/*
 * Resolves resource names that code writes as "R.type.name" to ids, and gives the application's
 * package name.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;

import com.welmerex.gaea.client.base.GmapApiMan;

/**
 * Looks resources up by the name that code writes, such as "R.drawable.name".
 */
public class ResourceUtil {

    /** The id of "R.type.name" in the context's package, or 0 when there is none. */
    public static int getResourceId(Context context, String name) {
        String[] parts = name.split("\\.");
        // "R.string.title" looks up name "title" of type "string"; the leading "R" is ignored. A
        // name with fewer than three parts throws ArrayIndexOutOfBoundsException.
        return context.getResources().getIdentifier(parts[2], parts[1], context.getPackageName());
    }

    /** The application's id: its package name. */
    public static String getApplicationId() {
        // Needs GmapApiMan's context to exist.
        return GmapApiMan.getContext().getPackageName();
    }
}
