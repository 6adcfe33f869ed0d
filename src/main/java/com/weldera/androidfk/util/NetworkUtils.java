/*
 * Answers connectivity questions by fetching system services through SystemServiceUtils and
 * reading their current state: whether GPS is enabled, whether any active or mobile network is
 * available, whether the Wi-Fi radio is on, and the Wi-Fi MAC address.
 */
package com.weldera.androidfk.util;

import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

public class NetworkUtils {
    /**
     * Reports whether the GPS provider is switched on, not whether a position fix exists.
     */
    public static boolean isGpsAvailable(Context context) {
        LocationManager locationManager = SystemServiceUtils
                .getLocationManager(context);
        return locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
    }

    public static boolean isNetworkAvailable(Context context) {
        boolean available;
        ConnectivityManager connectivityManager = SystemServiceUtils
                .getConnectivityManager(context);
        // This is null when no network is active, which yields false.
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        available = (networkInfo != null) && (networkInfo.isAvailable());
        return available;
    }

    /**
     * This only reports whether the Wi-Fi radio is enabled; it returns true even with no access
     * point connected.
     */
    public static boolean isWifiNetworkAvailable(Context context) {
        WifiManager wifiManager = SystemServiceUtils.getWifiManager(context);
        return wifiManager.isWifiEnabled();
    }

    public static boolean isMobileNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = SystemServiceUtils
                .getConnectivityManager(context);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return (networkInfo != null) && (networkInfo.isAvailable());
    }

    public static String getMacAddress(Context context) {
        String macAddress;
        WifiManager wifiManager = SystemServiceUtils.getWifiManager(context);
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // A missing connection info object yields null instead of throwing.
        macAddress = wifiInfo != null ? wifiInfo.getMacAddress() : null;
        return macAddress;
    }
}
