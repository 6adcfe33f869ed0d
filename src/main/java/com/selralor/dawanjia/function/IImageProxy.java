package com.selralor.dawanjia.function;

import android.content.Context;

/**
 * the proxy for image loading lib, like Glide, Fresco, Picasso...
 */
public interface IImageProxy<IV, Config> {

    //init some image loading globals
    void init(Context context);

    //set the target view and the image source
    IImageProxy setViewAndSource(IV imageView, String uri);
    /**
     * Implementations may reject resource ids; the Fresco one always throws
     * IllegalArgumentException.
     */
    IImageProxy setViewAndSource(IV imageView, int resId);

    //set the images shown while loading and on failure
    IImageProxy setLoading(int resId);
    /**
     * Placeholders take effect only if set after setViewAndSource and before load.
     */
    IImageProxy setLoadFail(int resId);

    //config the image loading
    Config getConfig();


    //load
    void load();

    //cancel the load option
    void cancelLoad(IV imageView);

    //clear the cache
    void clearCache(Context context);

    //destroy the IImageProxy
    void onDestroy();
}
