/*
 * Process-wide wrapper that sends WeChat payment requests through the WeChat open SDK. getInstance
 * returns one shared instance and overwrites the static context on every call. register must run
 * before isCanPay or pay, since mApi is only assigned there. pay turns a map of payment fields
 * into a PayReq, logs it and sends it.
 */
package com.selralor.dawanjia.sdk.pay;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

public class WXPayProxy implements IPayProxy {

    private static Context sContext;
    private static WXPayProxy sInstance = null;

    private IWXAPI mApi;

    private WXPayProxy() {
    }

    public static WXPayProxy getInstance(Context context) {
        synchronized (WXPayProxy.class) {
            if (sInstance == null) {
                sInstance = new WXPayProxy();
            }
        }

        sContext = context;
        return sInstance;
    }

    public void register(String appId) {
        mApi = WXUtils.register(sContext, appId);
    }

    @Override
    public boolean isCanPay() {
        // The && short-circuits: if WeChat is not installed, only the install toast appears and
        // the version check is skipped.
        return WXUtils.isInstalled(sContext, mApi) && WXUtils.isSupportPay(sContext, mApi);
    }

    @Override
    public void pay(Map<String, String> map, PayCallback callback) {
        // Keys are read exactly as spelled here, and a missing key leaves the matching PayReq
        // field null.
        PayReq request = buildPayReq(
                map.get("appid"),
                map.get("partnerid"),
                map.get("prepayid"),
                map.get("noncestr"),
                map.get("timestamp"),
                map.get("packagevalue"),
                map.get("sign"));

        log(request);

        // The callback receives the boolean that sendReq returns: true leads to onSuccess and
        // false to onFailure. Nothing is reported when callback is null.
        boolean ret = mApi.sendReq(request);
        if (callback != null) {
            if (ret) {
                LogUtils.d("支付成功");
                callback.onSuccess();
            } else {
                LogUtils.d("支付失败");
                callback.onFailure();
            }
        }
    }

    private PayReq buildPayReq(String appId, String partnerid, String prepayid, String noncestr, String timestamp, String packagevalue, String sign) {
        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerid;
        request.prepayId = prepayid;
        request.nonceStr = noncestr;
        request.timeStamp = timestamp;
        request.packageValue = packagevalue;
        request.sign = sign;
        // extData is always set to "android", whatever the map holds.
        request.extData = "android";

        return request;
    }

    private void log(PayReq request) {
        char splitter = '&';
        StringBuffer buffer = new StringBuffer();
        // Builds a string such as appId=a&noncestr=n&package=p&...&sign=s, in this fixed order,
        // for the debug log.
        buffer.append("appId=").append(request.appId).append(splitter)
                .append("noncestr=").append(request.nonceStr).append(splitter)
                .append("package=").append(request.packageValue).append(splitter)
                .append("partnerid=").append(request.partnerId).append(splitter)
                .append("prepayid=").append(request.prepayId).append(splitter)
                .append("timestamp=").append(request.timeStamp).append(splitter)
                .append("sign=").append(request.sign);
        LogUtils.d("WXPay request : " + buffer.toString());
    }
}
