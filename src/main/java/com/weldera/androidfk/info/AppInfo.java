/*
 * Snapshot of the running app's package name, its version code and name, and an MD5 digest of its
 * first signing certificate. read(Context) fills it once, and there are no setters.
 */
package com.weldera.androidfk.info;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.weldera.androidfk.crypto.MD5;
import com.weldera.androidfk.util.LogUtils;

public class AppInfo {
    private String packageName;
    private int versionCode;
    private String versionName;
    private String md5;

    public String getPackageName() {
        return packageName;
    }

    public int getVersionCode() {
        return versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public String getMD5() {
        return md5;
    }

    public static AppInfo read(Context context) {
        AppInfo info = new AppInfo();
        PackageManager pm = context.getPackageManager();
        // Any failure is logged and the partly filled info is still returned. Fields set before
        // the failure keep their values and the rest stay null or 0.
        try {
            info.packageName = context.getPackageName();
            PackageInfo packageInfo = pm.getPackageInfo(info.packageName, 0);
            if (packageInfo != null) {
                info.versionCode = packageInfo.versionCode;
                info.versionName = packageInfo.versionName;
            }
            // A second lookup with GET_SIGNATURES. Only the first entry of signatures is hashed,
            // passed as its byte encoding.
            PackageInfo packageSignInfo = pm.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
            if (packageSignInfo != null) {
                info.md5 = MD5.getMessageDigest(packageSignInfo.signatures[0].toByteArray());
            }
        } catch (Exception e) {
            LogUtils.e(e);
        }
        return info;
    }
}
