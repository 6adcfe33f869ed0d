// Stand-in for the NetEase NIM SDK: the client entry point. Its services work on NimStore, an
// in-process store shared by every account, so no server is involved.
package com.netease.nimlib.sdk;

import android.content.Context;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static final Map<Class<?>, Object> sServices = new HashMap<>();

    /**
     * Logs in at once with the given credentials, as the SDK's automatic login does; null stays
     * logged out.
     */
    public static void init(Context context, LoginInfo info, SDKOptions options) {
        String root = options != null && options.sdkStorageRootPath != null
                ? options.sdkStorageRootPath : context.getCacheDir() + "/nim";
        NimStore.sFileDir = new File(root, "nos");
        if (info != null) {
            getService(AuthService.class).login(info);
        }
    }

    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = sServices.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("no NIM service " + clazz.getName(), e);
            }
            sServices.put(clazz, service);
        }
        return clazz.cast(service);
    }

    public static StatusCode getStatus() {
        return NimStore.sStatus;
    }

    /** The stand-in posts no status-bar notifications; it keeps whether they are switched on. */
    public static void toggleNotification(boolean on) {
        NimStore.sNotificationOn = on;
    }

    /** Kept as the config the IM's status-bar notifications would follow. */
    public static void updateStatusBarNotificationConfig(StatusBarNotificationConfig config) {
        NimStore.sStatusBarConfig = config;
    }
}
