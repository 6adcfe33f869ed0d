/*
 * Sets Glide's disk cache to an LRU cache of 100 MiB in the app's image cache directory, and
 * registers no extra components.
 */
package com.selralor.dawanjia.function;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.module.GlideModule;
import com.selralor.dawanjia.App;

public class GlideConfigModule implements GlideModule {
    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        String diskCacheDir = App.getApp(context).mCacheImageDir;
        int diskCacheSize = 100 * 1024 * 1024;
        builder.setDiskCache(new DiskLruCacheFactory(diskCacheDir, diskCacheSize));
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {

    }
}
