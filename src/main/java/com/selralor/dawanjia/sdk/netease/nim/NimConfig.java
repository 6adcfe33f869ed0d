/*
 * Builds the options the IM SDK is initialized with: storage under the app's IM directory,
 * thumbnails sized from the screen width, and user info from NimUserInfoProvider. It also sets
 * SDK-managed read state and asynchronous init, with manifest checks only when the app's debug
 * flag is set. getImageMaxEdge and getImageMinEdge are public so other code can size images by the
 * same screen-width rule.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;

import com.netease.nimlib.sdk.SDKOptions;
import com.netease.nimlib.sdk.StatusBarNotificationConfig;
import com.netease.nimlib.sdk.msg.MessageNotifierCustomization;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.SplashActivity;

public class NimConfig {
    public static SDKOptions getSDKOptions(Context context) {
        SDKOptions options = new SDKOptions();
        options.sdkStorageRootPath = App.getApp(context).mNimDir;
        options.databaseEncryptKey = "YOUR_DATABASE_ENCRYPT_KEY";
        //预加载附件缩略图
        options.preloadAttach = true;
        //图片缩略图的宽和高
        options.thumbnailSize = getImageMaxEdge(context);
        //设置用于显示用户名和头像信息的UserInfoProvider
        options.userInfoProvider = new NimUserInfoProvider(context);
        //通知相关配置信息
        options.messageNotifierCustomization = getMessageNotifierCustomization();
        //SDK会统一管理消息的已读未读状态
        options.sessionReadAck = true;
        //开启动图缩略图
        options.animatedImageThumbnailEnabled = true;
        //异步初始化SDK
        options.asyncInitSDK = true;
        options.reducedIM = false;
        //调试模式下检查AndroidManifest配置
        options.checkManifestConfig = App.getApp(context).mDebug;
        return options;
    }

    /**
     * 状态栏通知配置
     */
    private static StatusBarNotificationConfig getStatusBarNotificationConfig(Context context) {
        // Tapping a notification opens SplashActivity, and the LED blinks green, on for 1000 ms
        // and off for 1500 ms.
        StatusBarNotificationConfig config = new StatusBarNotificationConfig();
        config.notificationEntrance = SplashActivity.class; // 点击通知栏跳转到该Activity
        config.notificationSmallIconId = R.drawable.ic_launcher;
        // 呼吸灯配置
        config.ledARGB = Color.GREEN;
        config.ledOnMs = 1000;
        config.ledOffMs = 1500;
        // 通知铃声的uri字符串
        config.notificationSound = "android.resource://" + App.getApp(context).mAppInfo.getPackageName() + "/raw/msg";
        // 通知颜色
        config.notificationColor = ContextCompat.getColor(context, R.color.primary_color);
        config.showBadge = true;
        config.notificationFolded = true;
        return config;
    }

    /**
     * 通知自定义配置类
     */
    private static MessageNotifierCustomization getMessageNotifierCustomization() {
        // Both hooks return null for every message.
        return new MessageNotifierCustomization() {
            @Override
            public String makeNotifyContent(String nick, IMMessage message) {
                return null;
            }

            @Override
            public String makeTicker(String nick, IMMessage message) {
                return null;
            }
        };
    }

    /**
     * Scales the screen width and truncates the result: a 1080-pixel width gives 556.875, so 556.
     */
    public static int getImageMaxEdge(Context context) {
        return (int) (0.515625 * App.getApp(context).mDeviceInfo.getScreenWidth());
    }

    /**
     * Uses the same rule with a smaller factor: a 1080-pixel width gives 256.5, so 256.
     */
    public static int getImageMinEdge(Context context) {
        return (int) (0.2375 * App.getApp(context).mDeviceInfo.getScreenWidth());
    }
}
