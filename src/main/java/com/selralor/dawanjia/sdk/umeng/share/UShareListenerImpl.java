/*
 * Adapts the share SDK's share listener to a UShareCallback while showing toasts for success and
 * failure. It holds the Activity weakly so a pending share does not keep a finished screen alive.
 * When the Activity is gone, result and error skip both the toast and the callback, while start
 * and cancel always forward. Platforms in the listed excluded set get no toast either way.
 */
package com.selralor.dawanjia.sdk.umeng.share;

import android.app.Activity;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.lang.ref.WeakReference;

public class UShareListenerImpl implements UMShareListener {
    private static final String TAG = "ushare";
    private UShareCallback mShareCallback;
    /**
     * Weak so the listener can outlive the Activity; every get() may return null.
     */
    private WeakReference<Activity> mActivityReference;

    public UShareListenerImpl(Activity activity) {
        mActivityReference = new WeakReference<Activity>(activity);
    }

    /**
     * May be set or replaced at any time; null turns forwarding off.
     */
    public void setShareCallback(UShareCallback callback) {
        mShareCallback = callback;
    }

    @Override
    public void onStart(SHARE_MEDIA share_media) {
        if (mShareCallback != null) {
            mShareCallback.onStart();
        }
    }

    @Override
    public void onResult(SHARE_MEDIA platform) {
        LogUtils.d(TAG, "onResult");
        Activity activity = mActivityReference.get();
        if (activity != null) {
            // Compared by enum name rather than by constant, and shown as a favourite toast
            // instead of the share toast.
            if (platform.name().equals("WEIXIN_FAVORITE")) {
                App.getApp(activity).showToast("收藏成功");
            } else {
                // The listed platforms get no success toast, though the callback still fires.
                if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                        && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                        && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                        && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST

                        && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
                        && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
                        && platform != SHARE_MEDIA.EVERNOTE) {

                    App.getApp(activity).showToast("分享成功");

                }
            }

            if (mShareCallback != null) {
                mShareCallback.onSuccess();
            }
        }
    }

    @Override
    public void onCancel(SHARE_MEDIA platform) {
        LogUtils.d(TAG, "onCancel");
        if (mShareCallback != null) {
            mShareCallback.onCancel();
        }
    }

    @Override
    public void onError(SHARE_MEDIA platform, Throwable t) {
        LogUtils.d(TAG, "onError");
        Activity activity = mActivityReference.get();
        if (activity != null) {

            if (platform != SHARE_MEDIA.MORE && platform != SHARE_MEDIA.SMS
                    && platform != SHARE_MEDIA.EMAIL && platform != SHARE_MEDIA.FLICKR
                    && platform != SHARE_MEDIA.FOURSQUARE && platform != SHARE_MEDIA.TUMBLR
                    && platform != SHARE_MEDIA.POCKET && platform != SHARE_MEDIA.PINTEREST

                    && platform != SHARE_MEDIA.LINKEDIN && platform != SHARE_MEDIA.INSTAGRAM
                    && platform != SHARE_MEDIA.GOOGLEPLUS && platform != SHARE_MEDIA.YNOTE
                    && platform != SHARE_MEDIA.EVERNOTE) {
                // Even for toast-eligible platforms, the failure toast depends on
                // UShareUtils.check for this platform.
                if (UShareUtils.check(activity, platform)) {
                    App.getApp(activity).showToast("分享失败");
                }
            }
            // Unlike onCancel, this needs a live Activity, so an error after the screen is gone
            // reaches no callback.
            if (mShareCallback != null) {
                mShareCallback.onError();
            }
        }

    }
}
