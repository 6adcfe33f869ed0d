/*
 * Reads files packaged in the app's assets folder, either as a raw stream or decoded into a
 * Bitmap, and builds the file URL a WebView-style loader uses for an asset path.
 */
package com.weldera.androidfk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class AssetsUtils {
    public static String getUrlString(String path) {
        return "file:///android_asset/" + path;
    }

    /**
     * On IOException the error is logged and null is returned, so callers must handle a null
     * stream.
     */
    public static InputStream getInputStream(Context context, String fileName) {
        InputStream inputStream = null;
        try {
            inputStream = context.getAssets().open(fileName);
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return inputStream;
    }

    public static Bitmap getBitmap(Context context, String fileName) {
        InputStream inputStream = getInputStream(context, fileName);
        // The finally block closes the stream whether or not decoding succeeds.
        try {
            return BitmapFactory.decodeStream(inputStream);
        } finally {
            StreamUtils.closeStream(inputStream);
        }
    }
}
