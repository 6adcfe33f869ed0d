// Stand-in for the Umeng share SDK: the platform app credentials.
package com.umeng.socialize;

public class PlatformConfig {
    static String sWeixinAppId;

    public static void setWeixin(String appId, String appSecret) {
        sWeixinAppId = appId;
    }

    public static void setQQZone(String appId, String appKey) {
    }
}
