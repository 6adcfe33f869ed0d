// Stand-in for the Umeng share SDK (UMShareAPI): platform checks by installed package, and auth through the
// served WeChat open SDK. WeChat's answer comes back through WXCallbackActivity (onWXResp), which reports
// it to the pending auth listener; when the request cannot be handed to WeChat, the listener gets onError.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Set;

public class UMShareAPI {
    private static final int ACTION_AUTHORIZE = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;

    private static UMShareAPI sInstance;

    private Context mContext;
    private UMShareConfig mShareConfig;
    private final Set<SHARE_MEDIA> mAuthorized = Collections.synchronizedSet(EnumSet.noneOf(SHARE_MEDIA.class));
    private SHARE_MEDIA mAuthPlatform;
    private UMAuthListener mAuthListener;

    private UMShareAPI(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized UMShareAPI get(Context context) {
        if (sInstance == null) {
            sInstance = new UMShareAPI(context);
        }
        return sInstance;
    }

    public void setShareConfig(UMShareConfig config) {
        mShareConfig = config;
    }

    public boolean isInstall(Activity activity, SHARE_MEDIA platform) {
        if (platform.packageName == null) {
            return false;
        }
        try {
            activity.getPackageManager().getPackageInfo(platform.packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public boolean isSupport(Activity activity, SHARE_MEDIA platform) {
        return isInstall(activity, platform);
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return mAuthorized.contains(platform);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        mAuthorized.remove(platform);
        listener.onComplete(platform, ACTION_DELETE, null);
    }

    /**
     * Sends WeChat an auth request; other platforms have no SDK here.
     */
    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        if (platform == SHARE_MEDIA.WEIXIN) {
            IWXAPI api = WXAPIFactory.createWXAPI(activity, PlatformConfig.sWeixinAppId);
            api.registerApp(PlatformConfig.sWeixinAppId);
            SendAuth.Req req = new SendAuth.Req();
            req.scope = "snsapi_userinfo";
            req.state = "umeng";
            if (api.sendReq(req)) {
                mAuthPlatform = platform;
                mAuthListener = listener;
                return;
            }
        }
        listener.onError(platform, ACTION_AUTHORIZE, new Throwable(platform + " app is not available"));
    }

    /**
     * User info comes from the platform's server, which is not here.
     */
    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        listener.onError(platform, ACTION_GET_PROFILE, new Throwable(platform + " user info service is not available"));
    }

    /**
     * For WXCallbackActivity: lets the WeChat SDK read WeChat's answer from the intent.
     */
    public boolean handleWXIntent(Intent intent, IWXAPIEventHandler handler) {
        return WXAPIFactory.createWXAPI(mContext, PlatformConfig.sWeixinAppId).handleIntent(intent, handler);
    }

    /**
     * For WXCallbackActivity: reports WeChat's answer to the pending auth listener.
     */
    public void onWXResp(BaseResp resp) {
        UMAuthListener listener = mAuthListener;
        SHARE_MEDIA platform = mAuthPlatform;
        if (listener == null || resp.getType() != ConstantsAPI.COMMAND_SENDAUTH) {
            return;
        }
        mAuthListener = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            mAuthorized.add(platform);
            listener.onComplete(platform, ACTION_AUTHORIZE, Collections.singletonMap("code", ((SendAuth.Resp) resp).code));
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(platform, ACTION_AUTHORIZE);
        } else {
            listener.onError(platform, ACTION_AUTHORIZE, new Throwable(resp.errStr));
        }
    }

    /**
     * Drops the pending auth listener, which holds the activity.
     */
    public void release() {
        mAuthListener = null;
    }

    /**
     * Results of platform SSO activities; none of those run here.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
