// Stand-in for the Umeng common SDK (UMConfigure): the Umeng service is not here, so init only takes the settings.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static void setLogEnabled(boolean enabled) {
    }

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
