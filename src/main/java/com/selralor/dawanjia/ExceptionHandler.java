/*
 * Records uncaught exceptions to a log file, one file per crash, and then passes each exception
 * on. getInstance stores the application context. init installs the singleton as the process-wide
 * default handler and remembers the handler it replaced. uncaughtException writes the log first
 * and then hands the exception to that earlier handler. init needs a prior getInstance, and the
 * log directory, version and device fields come from the App object found through the stored
 * context.
 */
package com.selralor.dawanjia;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.util.FormatUtils;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 全局未捕获异常处理：把崩溃信息写入App的日志目录（crash_时间.log），再交给原来的处理器
 * （系统默认处理器会结束进程）。
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {

    private static ExceptionHandler sInstance;

    private Context mContext;
    /**
     * Holds the handler that was the default when init ran. If there was none it is null, and the
     * crash stops here after it is logged.
     */
    private Thread.UncaughtExceptionHandler mDefaultHandler;

    private ExceptionHandler() {
    }

    /**
     * Every call keeps the latest application context, whose log directory the next crash uses.
     */
    public static synchronized ExceptionHandler getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new ExceptionHandler();
        }
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * Installs this as the default handler. Calling it again changes nothing, so the previous
     * handler is never this one.
     */
    public void init() {
        Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
        if (current != this) {
            mDefaultHandler = current;
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // Logging comes first because the earlier handler may end the process. Any failure while
        // logging is caught inside saveCrashLog, so the hand-off below still happens.
        saveCrashLog(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        }
    }

    private void saveCrashLog(Thread thread, Throwable ex) {
        PrintWriter writer = null;
        try {
            App app = App.getApp(mContext);
            Date now = new Date();
            // The name uses a 17-digit timestamp down to the millisecond, so crashes in different
            // milliseconds never overwrite each other's files.
            File file = new File(app.mLogDir, "crash_" + FormatUtils.formatDate(now, "yyyyMMddHHmmssSSS") + ".log");
            FileUtils.mkdirs(file.getParentFile());
            writer = new PrintWriter(new FileWriter(file));
            writer.println("time=" + FormatUtils.formatDate(now, "yyyy-MM-dd HH:mm:ss.SSS"));
            writer.println("thread=" + thread.getName());
            // App.init reads these before it installs this handler.
            writer.println("versionName=" + app.mAppInfo.getVersionName());
            writer.println("versionCode=" + app.mAppInfo.getVersionCode());
            writer.println(app.mDeviceInfo);
            writer.println();
            ex.printStackTrace(writer);
        } catch (Exception e) {
            // A failure here is only logged and never rethrown, so it cannot replace the original
            // crash.
            LogUtils.e(e);
        } finally {
            // The writer is still null here if the file could not be opened.
            StreamUtils.closeStream(writer);
        }
    }
}
