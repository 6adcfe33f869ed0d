/*
 * Wraps Context.getSystemService with a cast for each manager type, so callers get typed managers
 * without repeating the service constant. Each call looks the service up again and keeps nothing.
 */
package com.weldera.androidfk.util;

import android.app.NotificationManager;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.view.WindowManager;

public class SystemServiceUtils {
    public static NotificationManager getNotificationManager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    public static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * Taken from the application context, so the manager never holds on to an activity.
     */
    public static WifiManager getWifiManager(Context context) {
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static WindowManager getWindowManager(Context context) {
        // Taken from the context as given; ScreenUtils reads the default display through this
        // manager.
        return (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
    }

    public static LocationManager getLocationManager(Context context) {
        // Location and connectivity managers also come from the given context, unlike the Wi-Fi
        // manager, which is looked up on the application context.
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static ConnectivityManager getConnectivityManager(Context context) {
        return (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }
}
