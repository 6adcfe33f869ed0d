/*
 * Answers questions about the running app through system services. A shared lookup finds this
 * process's record by pid, and the main-process and foreground checks are made from it. It also
 * copies text to the clipboard, and measures or empties the cache directory held by App.
 */
package com.selralor.dawanjia.util;

import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Process;

import com.selralor.dawanjia.App;

import java.io.File;
import java.util.List;

/**
 * 应用相关工具类
 */
public class ApplicationUtils {

    /**
     * The running process record of this pid, or null if the system lists none.
     */
    private static ActivityManager.RunningAppProcessInfo getMyProcessInfo(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        // getRunningAppProcesses can return null, which is treated like not finding the pid.
        if (processes != null) {
            int pid = Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == pid) {
                    return info;
                }
            }
        }
        return null;
    }

    /**
     * 是否为主进程：进程名与包名相同（推送等服务运行在 "包名:xxx" 进程中）
     */
    public static boolean isMainProcess(Context context) {
        ActivityManager.RunningAppProcessInfo info = getMyProcessInfo(context);
        // With no record found the answer is false, so an unknown state counts as not the main
        // process.
        return info != null && context.getPackageName().equals(info.processName);
    }

    /**
     * 应用是否在前台（有界面正显示给用户）
     */
    public static boolean isAppVisibled(Context context) {
        ActivityManager.RunningAppProcessInfo info = getMyProcessInfo(context);
        // Only IMPORTANCE_FOREGROUND counts; any lower importance, or no record, gives false.
        return info != null && info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    /**
     * 复制文本到剪切板
     */
    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip is plain text with a null label.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /**
     * 缓存大小：应用缓存目录（图片、视频及数据缓存）下所有文件的字节数
     */
    public static long getCacheSize(Context context) {
        // The path comes from App's mCacheDir, the same directory clearCache empties.
        return FileUtils.getFileOrDirSize(new File(App.getApp(context).mCacheDir));
    }

    /**
     * 清除缓存：删除应用缓存目录下的所有文件，保留目录，使用中的图片缓存仍可写入。
     * 会读写磁盘，应在后台线程调用。
     */
    public static void clearCache(Context context) {
        FileUtils.deleteSubfileAndRetainSubdir(new File(App.getApp(context).mCacheDir));
    }
}
