/*
 * A Glide BitmapTransformation that blurs each bitmap with StackBlur at a fixed radius. The cache
 * key, equality and hash all depend on the radius, so Glide treats two instances with the same
 * radius as the same transformation and caches results separately for different radii.
 */
package com.selralor.dawanjia.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import net.qiujuer.genius.blur.StackBlur;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Glide变换：高斯模糊（StackBlur），radius越大越模糊
 */
public class GlideBlurTransformation extends BitmapTransformation {

    /**
     * Combined with the radius in both the disk cache key and hashCode.
     */
    private static final String ID = "com.selralor.dawanjia.function.GlideBlurTransformation";

    /**
     * Blur radius given to StackBlur; outWidth and outHeight play no part in the result.
     */
    private final int mRadius;

    public GlideBlurTransformation(Context context, int radius) {
        mRadius = radius;
    }

    /**
     * Blurs a copy: Glide's input bitmap may be shared, so it is left untouched.
     */
    @Override
    protected Bitmap transform(@NonNull BitmapPool pool, @NonNull Bitmap toTransform, int outWidth, int outHeight) {
        return StackBlur.blurNativelyPixels(toTransform, mRadius, false);
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // Radius 10 gives the key bytes of the ID followed by "10", so each radius gets its own
        // disk cache entry.
        messageDigest.update((ID + mRadius).getBytes(Charset.forName("UTF-8")));
    }

    @Override
    public boolean equals(Object o) {
        // Equality by radius alone, matching the cache key.
        return o instanceof GlideBlurTransformation && ((GlideBlurTransformation) o).mRadius == mRadius;
    }

    @Override
    public int hashCode() {
        // Radius is added to the ID's hash, so equal instances hash alike.
        return ID.hashCode() + mRadius;
    }
}
