/*
 * Gathers screen size, CPU ABIs, Wi-Fi MAC, telephony identifiers, Android ID, build serial, model
 * and OS version strings in one pass through read(Context). Only the screen size and the MAC have
 * getters. The rest appear in toString(), and the Android ID and serial also feed
 * newDeviceToken(). Values the platform returns as null stay null.
 */
package com.weldera.androidfk.info;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.weldera.androidfk.crypto.MD5;
import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.ScreenUtils;
import com.weldera.androidfk.util.SystemServiceUtils;

public class DeviceInfo {
    private int screenWidth;
    private int screenHeight;
    private String macAddress;
    private String imei;
    private String imsi;
    private String telephoneNumber;
    private String simSerialNumber;
    private String androidId;
    private String serialNumber;
    private String telephoneModel;
    private String androidVersion;
    private String innerVersion;
    private String cpuABI;

    /**
     * TargetApi(21) silences the API-level lint warning for SUPPORTED_ABIS; the runtime SDK check
     * below keeps older devices on CPU_ABI.
     */
    @TargetApi(21)
    public static DeviceInfo read(Context context) {
        DeviceInfo deviceInfo = new DeviceInfo();

        DisplayMetrics displayMetrics = ScreenUtils.getDisplayMetrics(context);
        deviceInfo.screenWidth = displayMetrics.widthPixels;
        deviceInfo.screenHeight = displayMetrics.heightPixels;

        if (Build.VERSION.SDK_INT >= 21) {
            // All supported ABIs are joined, e.g. {"arm64-v8a","armeabi-v7a"} becomes
            // "arm64-v8a,armeabi-v7a".
            deviceInfo.cpuABI = concatStringArray(Build.SUPPORTED_ABIS);
        } else {
            deviceInfo.cpuABI = Build.CPU_ABI;
        }

        WifiInfo wifiInfo = SystemServiceUtils.getWifiManager(context).getConnectionInfo();
        // Null connection info leaves macAddress null.
        if (wifiInfo != null) {
            deviceInfo.macAddress = wifiInfo.getMacAddress();
        }

        TelephonyManager telephonyManager = SystemServiceUtils.getTelephonyManager(context);
        // Without a telephony manager all four telephony fields stay null.
        if (telephonyManager != null) {
            deviceInfo.imei = telephonyManager.getDeviceId();
            deviceInfo.imsi = telephonyManager.getSubscriberId();
            deviceInfo.telephoneNumber = telephonyManager.getLine1Number();
            deviceInfo.simSerialNumber = telephonyManager.getSimSerialNumber();
        }

        deviceInfo.androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // These are static Build constants, read without the context.
        deviceInfo.serialNumber = Build.SERIAL;
        deviceInfo.telephoneModel = Build.MODEL;
        deviceInfo.androidVersion = Build.VERSION.RELEASE;
        deviceInfo.innerVersion = Build.DISPLAY;
        return deviceInfo;
    }

    /**
     * A comma is written before every element except the first, so there is no trailing comma. A
     * null array gives null, an empty array gives "", and a null element is appended as "null".
     */
    private static String concatStringArray(String[] array) {
        if (array == null) {
            return null;
        }
        final StringBuffer result = new StringBuffer();
        for (String temp : array) {
            if (result.length() > 0) {
                result.append(',');
            }
            result.append(temp);
        }
        return result.toString();
    }

    public int getScreenWidth() {
        return screenWidth;
    }

    public int getScreenHeight() {
        return screenHeight;
    }

    public String getMacAddress() {
        return macAddress;
    }

    /**
     * 获取设备唯一标记
     */
    public String newDeviceToken() {
        // A null Android ID or serial counts as "" before the two are joined and hashed. If
        // MD5.encrypt throws, the error is logged and "" is returned.
        String token = "";
        String androidId = this.androidId == null ? "" : this.androidId;
        String serialNumber = this.serialNumber == null ? "" : this.serialNumber;
        try {
            token = MD5.encrypt(androidId + serialNumber);
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return token;
    }

    @Override
    public String toString() {
        // One key=value per line for all thirteen fields, with null fields printed as "null" and
        // no trailing newline.
        return "screenWidth=" + screenWidth + "\n" +
                "screenHeight=" + screenHeight + "\n" +
                "cpuABI=" + cpuABI + "\n" +
                "macAddress=" + macAddress + "\n" +
                "imei=" + imei + "\n" +
                "imsi=" + imsi + "\n" +
                "telephoneNumber=" + telephoneNumber + "\n" +
                "simSerialNumber=" + simSerialNumber + "\n" +
                "androidId=" + androidId + "\n" +
                "serialNumber=" + serialNumber + "\n" +
                "telephoneModel=" + telephoneModel + "\n" +
                "androidVersion=" + androidVersion + "\n" +
                "innerVersion=" + innerVersion;
    }
}
