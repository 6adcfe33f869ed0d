/*
 * Helpers around an IWXAPI handle. register creates the handle and registers it for an app id.
 * Each check returns its result and shows a toast through App when the check fails.
 */
package com.selralor.dawanjia.sdk.pay;

import android.content.Context;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.selralor.dawanjia.App;

public class WXUtils {

    public static IWXAPI register(Context context, String appId) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId);
        api.registerApp(appId);
        return api;
    }

    public static boolean isInstalled(Context context, IWXAPI mApi) {
        boolean installed = mApi.isWXAppInstalled();
        if (!installed) {
            App.getApp(context).showToast("请先安装微信客户端");
        }
        return installed;
    }

    public static boolean isSupportShareToTimeline(Context context, IWXAPI mApi) {
        // Compares the API level the installed client supports against a fixed minimum. A lower
        // value shows the toast and returns false.
        boolean support = mApi.getWXAppSupportAPI() >= 553779201;
        if (!support) {
            App.getApp(context).showToast("您的微信客户端版本太低，不支持分享到朋友圈");
        }
        return support;
    }

    public static boolean isSupportPay(Context context, IWXAPI mApi) {
        boolean support = mApi.getWXAppSupportAPI() >= 570425345;
        if (!support) {
            App.getApp(context).showToast("您的微信客户端版本太低，不支持支付功能");
        }
        return support;
    }
}
