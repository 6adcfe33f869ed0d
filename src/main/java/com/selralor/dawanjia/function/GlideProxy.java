/*
 * Puts Glide behind IImageProxy with the same call order as the Fresco version: setViewAndSource,
 * optional placeholder and error images, an image type, then load. The source is kept as a String
 * or an Integer resource id and handed to Glide's generic load. setup binds a RequestManager to
 * the view's context and creates fresh options that cache only the final resource on disk.
 */
package com.selralor.dawanjia.function;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.weldera.androidfk.util.LogUtils;

public class GlideProxy implements IImageProxy<ImageView, RequestOptions> {

    private Object mImageSrc;
    private ImageView mImageView;
    private RequestManager mRequestManager;
    private RequestOptions mRequestOptions;

    public enum ImageType {
        BITMAP,
        GIF,
    }
    private ImageType mImageType = ImageType.BITMAP;

    /**
     * Same defaults that setup uses, for callers building their own requests.
     */
    public static RequestOptions getDefaultRequestOptions() {
        return new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public void init(Context context) {
    }

    @Override
    public GlideProxy setViewAndSource(ImageView imageView, String uri) {
        this.mImageSrc = uri;
        setup(imageView);
        return this;
    }

    @Override
    public GlideProxy setViewAndSource(ImageView imageView, int resId) {
        this.mImageSrc = resId;
        setup(imageView);
        return this;
    }

    private void setup(ImageView imageView) {
        this.mImageView = imageView;
        this.mRequestManager = Glide.with(imageView.getContext());
        // New options on each call, so setLoading and setLoadFail must follow setViewAndSource;
        // before it they do nothing.
        this.mRequestOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
    }

    @Override
    public GlideProxy setLoading(int resId) {
        if (mRequestOptions != null) {
            mRequestOptions.placeholder(resId);
            // Shows the placeholder at once, before load starts the request.
            mImageView.setImageResource(resId);
        }
        return this;
    }

    @Override
    public GlideProxy setLoadFail(int resId) {
        if (mRequestOptions != null) {
            mRequestOptions.error(resId);
        }
        return this;
    }

    @Override
    public RequestOptions getConfig() {
        return mRequestOptions;
    }


    public GlideProxy asBitmap() {
        return setImageType(ImageType.BITMAP);
    }

    public GlideProxy asGif() {
        return setImageType(ImageType.GIF);
    }

    private GlideProxy setImageType(ImageType imageType) {
        this.mImageType = imageType;
        return this;
    }

    @Override
    public void load() {
        // Skips a null or empty source; other failures are logged, not thrown.
        if (mImageSrc == null || TextUtils.isEmpty(mImageSrc.toString())) {
            return;
        }
        try {
            switch (mImageType) {
                case BITMAP:
                    mRequestManager.asBitmap().load(mImageSrc).apply(mRequestOptions).into(mImageView);
                    break;
                case GIF:
                    mRequestManager.asGif().load(mImageSrc).apply(mRequestOptions).into(mImageView);
                    break;

            }
        } catch (Exception e) {
            LogUtils.w(e);
        }
    }

    public void loadAsBlur(final int radius) {
        if (mImageSrc == null || TextUtils.isEmpty(mImageSrc.toString())) {
            return;
        }
        Context context = mImageView.getContext();
        // The blur transformation goes onto this proxy's options, which the following load
        // applies.
        mRequestOptions.transform(new GlideBlurTransformation(context, radius));
        load();
    }

    @Override
    public void cancelLoad(ImageView imageView) {
        if (mRequestManager != null) {
            // Cancels any request for the given view.
            mRequestManager.clear(imageView);
        }
    }

    @Override
    public void clearCache(final Context context) {
        // Glide clears its disk cache only off the main thread and its memory cache only on it.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearDiskCache();
            }
        }).start();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.get(context).clearMemory();
            }
        });
    }

    @Override
    public void onDestroy() {
        if (mRequestManager != null) {
            // Stops this proxy's own request. The manager is shared by every view of the same
            // context and follows that context's lifecycle, so it is not destroyed here.
            mRequestManager.clear(mImageView);
        }
    }

}
