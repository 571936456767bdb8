/*
 * Loads a bitmap from a file or a URL and wraps it for views.
 */
package com.welmerex.gaea.client.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Loads images for the map's popup.
 */
public class ImageUtil {

    /** The bitmap at a file path or a URL, or null when it is not an image. */
    public static Bitmap getBitmap(String pathOrUrl) throws IOException {
        // Any text containing "://" is opened as a URL, for example an http or file URL; anything
        // else is opened as a file path. Failing to open throws IOException.
        InputStream in = pathOrUrl.contains("://") ? new URL(pathOrUrl).openStream()
                : new FileInputStream(pathOrUrl);
        try {
            // decodeStream gives null for data it cannot decode. The stream is closed in every
            // case.
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }

    public static Drawable toDrawable(Bitmap bitmap, Context context) {
        // A null bitmap gives a null drawable, so a failed load carries through.
        return bitmap == null ? null : new BitmapDrawable(context.getResources(), bitmap);
    }
}
