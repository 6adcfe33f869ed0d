/*
 * Builds Uris by prepending a fixed scheme prefix to a path or resource id; the input itself is
 * not escaped or checked.
 */
package com.weldera.androidfk.util;

import android.net.Uri;

public class UriUtils {
    public static Uri getUriFromLocal(String path) {
        return Uri.parse("file://" + path);
    }

    public static Uri getUriFromRes(int resId) {
        return Uri.parse("res:///" + resId);
    }

    public static Uri getUriFromAssets(String path) {
        return Uri.parse("asset:///" + path);
    }

    public static Uri getUriFromContentProvider(String path) {
        return Uri.parse("content://" + path);
    }
}
