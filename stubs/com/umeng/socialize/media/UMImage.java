// Stand-in for the Umeng share SDK: an image to share, by URL.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage extends BaseMediaObject {

    public UMImage(Context context, String url) {
        mUrl = url;
    }
}
