/*
 * Wraps the OpenInstall SDK behind static helpers that turn its install and wake-up results into
 * plain data and channel strings. getInstall and getWakeUp adapt the SDK listeners to
 * InstallCallback and WakeUpCallback, logging what arrives. The two addReport methods build on
 * getInstall and forward either the result or the error message to HttpApi.addOpenInstall, tagged
 * "startup" or "login". No state is kept between calls.
 */
package com.selralor.dawanjia.sdk.openinstall;

import android.content.Context;
import android.content.Intent;

import com.weldera.androidfk.util.LogUtils;
import com.fm.openinstall.OpenInstall;
import com.fm.openinstall.listener.AppInstallListener;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.AddOpenInstallRes;

/**
 * OpenInstall 代理类
 * 功能包括：SDK初始化、安装参数获取、唤醒参数获取、上报安装
 */
public class OpenInstallProxy {

    /**
     * OpenInstall SDK 初始化
     *
     * @param context Activity 或 Application 的 Context
     */
    public static void init(Context context) {
        OpenInstall.init(context);
    }

    /**
     * 获取安装参数
     *
     * @param callback 安装参数回调接口
     */
    public static void getInstall(final InstallCallback callback) {
        OpenInstall.getInstall(new AppInstallListener() {
            @Override
            public void onInstallFinish(AppData appData, com.fm.openinstall.model.Error error) {
                // There are three outcomes. With no error and non-empty data, the callback's
                // onInstallFinish runs. With no error and null or empty data, the result is only
                // logged and the callback is never invoked. With an error, onInstallError receives
                // its code and message.
                if (error == null) {  // 成功响应安装参数
                    if (appData != null && !appData.isEmpty()) {
                        LogUtils.d("getInstall : data = " + appData.getData());
                        LogUtils.d("getInstall : channel = " + appData.getChannel());

                        if (callback != null) {
                            callback.onInstallFinish(appData.getData(), appData.getChannel());
                        }
                    } else {
                        LogUtils.d("getInstall : appData = null");
                    }
                } else {  // 获取安装参数出错
                    LogUtils.e("getInstall : errorMsg = " + error.toString());
                    if (callback != null) {
                        callback.onInstallError(error.getErrorCode(), error.getErrorMsg());
                    }
                }
            }
        });
    }

    /**
     * 获取唤醒参数
     *
     * @param intent 唤醒应用的 Intent
     * @param callback 唤醒参数回调接口
     */
    public static void getWakeUp(Intent intent, final WakeUpCallback callback) {
        OpenInstall.getWakeUp(intent, new AppWakeUpAdapter() {
            @Override
            public void onWakeUp(AppData appData) {
                // Null or empty wake-up data is logged and dropped, so the callback fires only
                // when there is data and a channel to pass on.
                if (appData != null && !appData.isEmpty()) {
                    LogUtils.d("getWakeUp : data = " + appData.getData());
                    LogUtils.d("getWakeUp : channel = " + appData.getChannel());

                    if (callback != null) {
                        callback.onWakeUp(appData.getData(), appData.getChannel());
                    }
                } else {
                    LogUtils.d("getWakeUp : appData = null");
                }
            }
        });
    }

    /**
     * 上报注册
     */
    public static void reportRegister() {
        OpenInstall.reportRegister();
    }

    /**
     * 上报安装
     *
     * @param context Activity 的 Context
     * @param listener 添加上报安装回调接口
     */
    public static void addReportForStartup(final Context context, final HttpListener<AddOpenInstallRes> listener) {
        // Both branches report with the "startup" tag. Success sends data and channel with a null
        // error message, and failure sends only the error message. When install data comes back
        // empty, no report is made and listener is never called.
        getInstall(new InstallCallback() {
            @Override
            public void onInstallFinish(String data, String channel) {
                HttpApi.addOpenInstall(context, data, channel, null, "startup", listener);
            }

            @Override
            public void onInstallError(int errorCode, String errorMsg) {
                HttpApi.addOpenInstall(context, null, null, errorMsg, "startup", listener);
            }
        });
    }

    /**
     * 上报登录
     *
     * @param context Activity 或 Application Context
     */
    public static void addReportForLogin(final Context context) {
        // Registration is reported to the SDK before install data is fetched. The login report
        // passes a null listener, so its HTTP result is not observed here.
        reportRegister(); // 上报渠道统计注册量
        getInstall(new InstallCallback() {
            @Override
            public void onInstallFinish(String data, String channel) {
                HttpApi.addOpenInstall(context, data, channel, null, "login", null);
            }

            @Override
            public void onInstallError(int errorCode, String errorMsg) {
                HttpApi.addOpenInstall(context, null, null, errorMsg, "login", null);
            }
        });
    }
}
