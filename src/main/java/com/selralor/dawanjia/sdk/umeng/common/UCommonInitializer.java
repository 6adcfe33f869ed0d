/*
 * Starts the Umeng common SDK with the app key, channel and message secret held on the App
 * instance. Logging is switched by debug before init runs.
 */
package com.selralor.dawanjia.sdk.umeng.common;

import android.content.Context;

import com.selralor.dawanjia.App;
import com.umeng.commonsdk.UMConfigure;

/**
 * 友盟初始化
 */

public class UCommonInitializer {

    public static void init(Context context, boolean debug) {
        UMConfigure.setLogEnabled(debug);
        UMConfigure.init(context,
                App.getApp(context).mUmengAppKey,                   // appkey
                App.getApp(context).mUmengChannel,                  // channel
                1,                                                  // device type
                App.getApp(context).mUmengMessageSecret);
    }
}
