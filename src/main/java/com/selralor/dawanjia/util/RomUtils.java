/*
 * Detects MIUI and Flyme and switches status bar text between dark and light on each. Every vendor
 * class, field or method is reached by reflection, and any failure is only logged. Calling the
 * wrong vendor's method leaves the window as it was, apart from the standard flag the MIUI method
 * also sets.
 */
package com.selralor.dawanjia.util;

import android.app.Activity;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.weldera.androidfk.util.LogUtils;

import java.lang.reflect.Field;
import java.util.Locale;

/**
 * 国产ROM（小米MIUI、魅族Flyme）相关工具类：识别系统，设置状态栏字体深浅
 */
public class RomUtils {

    /**
     * A system property through the hidden android.os.SystemProperties; null if it cannot be read.
     */
    private static String getSystemProperty(String key) {
        try {
            // The hidden class is loaded by name; a missing class or method lands in the catch and
            // gives null.
            Class<?> clazz = Class.forName("android.os.SystemProperties");
            return (String) clazz.getMethod("get", String.class).invoke(null, key);
        } catch (Exception e) {
            LogUtils.w(e);
            return null;
        }
    }

    public static class MiuiUtls {

        public static boolean isMIUI() {
            // A null or empty property, as on devices without it, means not MIUI.
            return !TextUtils.isEmpty(getSystemProperty("ro.miui.ui.version.name"));
        }

        /**
         * MIUI's own extra window flag for dark status bar text; from Android 6.0 MIUI also
         * follows the standard light-status-bar flag, so that one is set too.
         *
         * @param dark 状态栏字体是否为深色
         */
        public static void setStatusBarColor(Activity activity, boolean dark) {
            Window window = activity.getWindow();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int darkModeFlag = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                // setExtraFlags takes a value and a mask: passing the flag sets the bit, passing 0
                // under the same mask clears it, and other extra flags stay as they are.
                window.getClass().getMethod("setExtraFlags", int.class, int.class)
                        .invoke(window, dark ? darkModeFlag : 0, darkModeFlag);
            } catch (Exception e) {
                LogUtils.w(e);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                View decorView = window.getDecorView();
                int vis = decorView.getSystemUiVisibility();
                // The current visibility is read first, so only the light-status-bar bit changes.
                decorView.setSystemUiVisibility(dark ? vis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                        : vis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
    }

    public static class FlymeUtils {

        public static boolean isFlyme() {
            // Locale.ENGLISH keeps the lowercasing independent of the device language.
            return Build.DISPLAY != null && Build.DISPLAY.toLowerCase(Locale.ENGLISH).contains("flyme");
        }

        /**
         * Flyme keeps the dark-icon bit in its own meizuFlags field of the window attributes.
         *
         * @param dark 状态栏字体是否为深色
         */
        public static void setStatusBarColor(Activity activity, boolean dark) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams lp = window.getAttributes();
            try {
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                // The fields may not be public, so access is opened before they are read.
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                int bit = darkFlag.getInt(null);
                int flags = meizuFlags.getInt(lp);
                meizuFlags.setInt(lp, dark ? flags | bit : flags & ~bit);
                // The edited params are passed back so the window applies the new flags.
                window.setAttributes(lp);
            } catch (Exception e) {
                LogUtils.w(e);
            }
        }
    }
}
