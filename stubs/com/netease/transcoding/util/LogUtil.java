// Stand-in for the NetEase transcoding SDK: its log, written to android.util.Log.
package com.netease.transcoding.util;

import android.content.Context;
import android.util.Log;

public class LogUtil {
    private static final LogUtil sInstance = new LogUtil();

    public enum LogLevel {
        INFO
    }

    public static LogUtil instance() {
        return sInstance;
    }

    /**
     * Everything goes to android.util.Log; no log file is kept.
     */
    public void initLogFile(Context context, LogLevel level) {
    }

    public void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
