/*
 * Puts Fresco behind IImageProxy. init configures the global image pipeline; each view is then
 * loaded by calling setViewAndSource, optionally setLoading, setLoadFail and an image type, and
 * finally one of the load methods. setViewAndSource parses the string into a Uri and starts a new
 * hierarchy builder. The builder collects placeholder and failure images until a load method
 * builds it onto the view. The BITMAP type goes through setImageURI, while GIF and WebP use a
 * controller; load, load2 and load3 differ only in how animations start.
 */
package com.selralor.dawanjia.function;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.weldera.androidfk.util.LogUtils;
import com.facebook.cache.disk.DiskCacheConfig;
import com.facebook.common.internal.Supplier;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.MemoryCacheParams;
import com.facebook.imagepipeline.core.ImagePipeline;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.facebook.imagepipeline.request.Postprocessor;
import com.selralor.dawanjia.App;

import java.io.File;

import net.qiujuer.genius.blur.StackBlur;

public class FrescoProxy implements IImageProxy<SimpleDraweeView, GenericDraweeHierarchyBuilder> {

    private Object mImageSrc;
    private SimpleDraweeView mImageView;
    private GenericDraweeHierarchyBuilder mHierarchyBuilder;

    public enum ImageType {
        BITMAP,
        GIF,
        WEBP,
    }
    private ImageType mImageType = ImageType.BITMAP;

    @Override
    public void init(Context context) {
        // Disk cache limits in bytes: 100 MiB normally, falling to 60 MiB and then 20 MiB as
        // device storage runs low; both disk caches below use them.
        int maxCacheSize = 100 * 1024 * 1024;
        int maxCacheSizeOnLowDiskSpace = 60 * 1024 * 1024;
        int maxCacheSizeOnVeryLowDiskSpace = 20 * 1024 * 1024;

        Supplier<MemoryCacheParams> encodedCacheParamsSupplier = new Supplier<MemoryCacheParams>() {
            @Override
            public MemoryCacheParams get() {
                // The encoded memory cache gets a quarter of the maximum heap, for example 64 MiB
                // for a 256 MiB heap, with no limit on entry count or entry size.
                int maxMemoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 4;
                int maxCacheSize = maxMemoryCacheSize;
                int maxCacheEntries = Integer.MAX_VALUE;
                int maxEvictionQueueSize = maxMemoryCacheSize;
                int maxEvictionQueueEntries = Integer.MAX_VALUE;
                int maxCacheEntrySize = Integer.MAX_VALUE;
                return new MemoryCacheParams(maxCacheSize,
                        maxCacheEntries, maxEvictionQueueSize, maxEvictionQueueEntries, maxCacheEntrySize);
            }
        };
        // Both disk caches share the app's Fresco cache directory and are kept apart by
        // subdirectory name.
        DiskCacheConfig mainDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(App.getApp(context).mCacheFrescoDir))
                .setBaseDirectoryName("image_cache_main")
                .setMaxCacheSize(maxCacheSize)
                .setMaxCacheSizeOnLowDiskSpace(maxCacheSizeOnLowDiskSpace)
                .setMaxCacheSizeOnVeryLowDiskSpace(maxCacheSizeOnVeryLowDiskSpace)
                .build();
        DiskCacheConfig smallImageDiskCacheConfig = DiskCacheConfig.newBuilder(context)
                .setBaseDirectoryPath(new File(App.getApp(context).mCacheFrescoDir))
                .setBaseDirectoryName("image_cache_small")
                .setMaxCacheSize(maxCacheSize)
                .setMaxCacheSizeOnLowDiskSpace(maxCacheSizeOnLowDiskSpace)
                .setMaxCacheSizeOnVeryLowDiskSpace(maxCacheSizeOnVeryLowDiskSpace)
                .build();
        ImagePipelineConfig config = ImagePipelineConfig.newBuilder(context)
                .setDownsampleEnabled(true)
                .setEncodedMemoryCacheParamsSupplier(encodedCacheParamsSupplier)
                .setMainDiskCacheConfig(mainDiskCacheConfig)
                .setSmallImageDiskCacheConfig(smallImageDiskCacheConfig)
                .build();
        // Fresco must be initialized before any SimpleDraweeView is inflated or used by the
        // methods below.
        Fresco.initialize(context, config);
    }

    @Override
    public FrescoProxy setViewAndSource(SimpleDraweeView imageView, String uri) {
        // Any string is accepted; load returns early only when its text is empty.
        mImageSrc = Uri.parse(uri);
        setup(imageView);
        return this;
    }

    @Override
    public FrescoProxy setViewAndSource(SimpleDraweeView imageView, int resId) {
        // Resource ids are refused with an exception rather than ignored.
        throw new IllegalArgumentException("Fresco image src is not support resId");
    }

    private void setup(SimpleDraweeView imageView) {
        this.mImageView = imageView;
        // A fresh builder on each call drops placeholders set for an earlier view, so setLoading
        // and setLoadFail must follow setViewAndSource.
        this.mHierarchyBuilder = new GenericDraweeHierarchyBuilder(imageView.getResources());
    }

    @Override
    public FrescoProxy setLoading(int resId) {
        // Before setViewAndSource the builder is null and the call does nothing.
        if (mHierarchyBuilder != null) {
            mHierarchyBuilder.setPlaceholderImage(resId)
                    .setPlaceholderImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
            // Shows the placeholder at once; the builder's copy reaches the view only when a load
            // method sets the hierarchy.
            mImageView.setImageResource(resId);
        }
        return this;
    }

    @Override
    public FrescoProxy setLoadFail(int resId) {
        if (mHierarchyBuilder != null) {
            mHierarchyBuilder.setFailureImage(resId)
                    .setFailureImageScaleType(ScalingUtils.ScaleType.CENTER_CROP);
        }
        return this;
    }

    @Override
    public GenericDraweeHierarchyBuilder getConfig() {
        // Callers can add hierarchy options to this builder before a load method builds it.
        return mHierarchyBuilder;
    }

    public FrescoProxy asBitmap() {
        return setImageType(ImageType.BITMAP);
    }

    public FrescoProxy asGif() {
        return setImageType(ImageType.GIF);
    }

    public FrescoProxy asWebP() {
        return setImageType(ImageType.WEBP);
    }

    private FrescoProxy setImageType(ImageType imageType) {
        this.mImageType = imageType;
        return this;
    }

    @Override
    public void load() {
        // A missing source does nothing. Other exceptions, such as a null view when
        // setViewAndSource was never called, are only logged.
        if (mImageSrc == null || TextUtils.isEmpty(mImageSrc.toString())) {
            return;
        }
        try {
            mImageView.setHierarchy(mHierarchyBuilder.build());
            switch (mImageType) {
                case BITMAP:
                    mImageView.setImageURI((Uri)mImageSrc);
                    break;
                case GIF:
                case WEBP:
                    // Animated images need their own controller with auto-play turned on, or they
                    // would not animate by themselves.
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri((Uri)mImageSrc)
                            .setAutoPlayAnimations(true)
                            .build();
                    mImageView.setController(controller);
                    break;
            }
        } catch (Exception e) {
            LogUtils.w(e);
        }
    }


    /**
     * Same as load, but animations are not auto-played, so a GIF or WebP stays still unless its
     * Animatable is started elsewhere.
     */
    public void load2() {
        if (mImageSrc == null || TextUtils.isEmpty(mImageSrc.toString())) {
            return;
        }
        try {
            mImageView.setHierarchy(mHierarchyBuilder.build());
            switch (mImageType) {
                case BITMAP:
                    mImageView.setImageURI((Uri)mImageSrc);
                    break;
                case GIF:
                case WEBP:
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri((Uri)mImageSrc)
                            .build();
                    mImageView.setController(controller);
                    break;
            }
        } catch (Exception e) {
            LogUtils.w(e);
        }
    }

    /**
     * Like load, but the first animation delivered starts after time milliseconds, while later
     * final images on the same controller start at once. The BITMAP type ignores time.
     */
    public void load3(final int time) {
        if (mImageSrc == null || TextUtils.isEmpty(mImageSrc.toString())) {
            return;
        }
        try {
            mImageView.setHierarchy(mHierarchyBuilder.build());
            switch (mImageType) {
                case BITMAP:
                    mImageView.setImageURI((Uri)mImageSrc);
                    break;
                case GIF:
                case WEBP:
                    ControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
                        // Stays 1 until the first delayed start has been scheduled, then becomes
                        // 0.
                        int i = 1;
                        @Override
                        public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable final Animatable anim) {
                            if (anim != null) {
                                if (i == 1) {
                                    mImageView.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            anim.start();
                                        }
                                    }, time);
                                    i = 0;

                                } else {
                                    anim.start();
                                }
                            }
                        }
                    };
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setUri((Uri)mImageSrc)
                            .setControllerListener(controllerListener)
                            .build();
                    mImageView.setController(controller);
                    break;
            }
        } catch (Exception e) {
            LogUtils.w(e);
        }
    }


    /**
     * Blurs the decoded bitmap in place with StackBlur at the given radius, whatever mImageType
     * is; setOldController lets the view's current controller be reused.
     */
    public void loadAsBlur(final int radius) {
        mImageView.setHierarchy(mHierarchyBuilder.build());
        Postprocessor blurPostprocessor = new BasePostprocessor() {
            @Override
            public String getName() {
                return "blur";
            }

            @Override
            public void process(Bitmap bitmap) {
                StackBlur.blurNativelyPixels(bitmap, radius, true);
            }
        };

        try {
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource((Uri)mImageSrc)
                    .setPostprocessor(blurPostprocessor)
                    .build();
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setOldController(mImageView.getController())
                    .build();
            mImageView.setController(controller);
        } catch (Exception e) {
            LogUtils.w(e);
        }

    }

    @Override
    public void cancelLoad(SimpleDraweeView imageView) {

    }

    @Override
    public void clearCache(Context context) {
        // Clears the whole pipeline's memory and disk caches; the context argument is not used.
        ImagePipeline imagePipeline = Fresco.getImagePipeline();
        imagePipeline.clearCaches();
    }

    @Override
    public void onDestroy() {
        //no need to do with fresco
    }

}
