/*
 * Wraps the share SDK's authorization calls for one Activity: checking whether a platform is
 * authorized, removing an authorization, running authorization, and fetching the user profile.
 * Each async call adapts the SDK listener to a UAuthCallback, turning completion into onSuccess
 * and errors into onFailure. Start and cancel events are dropped, so a cancelled login reaches no
 * callback. The Activity comes from the UShareProxy superclass, which also forwards
 * onActivityResult to the SDK.
 */
package com.selralor.dawanjia.sdk.umeng.share;

import android.app.Activity;

import com.weldera.androidfk.util.LogUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UAuthProxy extends UShareProxy {

    public UAuthProxy(Activity activity) {
        super(activity);
    }

    /**
     * Synchronous check; needs no callback.
     */
    public boolean isAuthorize(SHARE_MEDIA platform) {
        return UMShareAPI.get(getActivity()).isAuthorize(getActivity(), platform);
    }

    /**
     * The platform is passed on via its SNS platform mapping, and a null callback is allowed and
     * simply skipped. Completion carries no data, so onSuccess gets null.
     */
    public void deleteOauth(SHARE_MEDIA platform, final UAuthCallback<Void> callback) {
        UMShareAPI.get(getActivity()).deleteOauth(getActivity(), platform.toSnsPlatform().mPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

        });
    }

    /**
     * Same listener pattern as deleteOauth, but starts an authorization; the returned map is
     * discarded, so callers needing profile fields must use getPlatformInfo.
     */
    public void oauthVerify(SHARE_MEDIA platform, final UAuthCallback<Void> callback) {
        UMShareAPI.get(getActivity()).doOauthVerify(getActivity(), platform.toSnsPlatform().mPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                if (callback != null) {
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

        });
    }

    public void getPlatformInfo(SHARE_MEDIA platform, final UAuthCallback<UAuthInfoBean> callback) {
        UMShareAPI.get(getActivity()).getPlatformInfo(getActivity(), platform.toSnsPlatform().mPlatform, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
                // Only WeChat, QQ and Sina are mapped; any other platform gets an empty bean with
                // all fields null rather than null itself, so the log line and the callback always
                // receive an object.
                UAuthInfoBean bean = new UAuthInfoBean();
                if (platform == SHARE_MEDIA.WEIXIN) {
                    bean = UAuthInfoBean.fromWX(data);
                } else if (platform == SHARE_MEDIA.QQ) {
                    bean = UAuthInfoBean.fromQQ(data);
                } else if (platform == SHARE_MEDIA.SINA) {
                    bean = UAuthInfoBean.fromSina(data);
                }
                LogUtils.d(platform.name() + "用户信息:\n" + bean.toString());
                if (callback != null) {
                    callback.onSuccess(bean);
                }
            }

            @Override
            public void onError(SHARE_MEDIA platform, int action, Throwable t) {
                if (callback != null) {
                    callback.onFailure();
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA platform, int action) {

            }

        });
    }
}
