/*
 * Picks app storage directories and reports storage capacity as human-readable strings. The
 * directory getters prefer external storage only when its state is mounted and otherwise fall back
 * to internal locations. The size getters query StatFs for a root directory, multiply the block
 * count by the block size, and format the byte total through the platform Formatter.
 */
package com.weldera.androidfk.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class FSUtils {
    /**
     * Any state other than mounted, including read-only, counts as unavailable.
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    public static File getExternalDirectory() {
        return Environment.getExternalStorageDirectory();
    }

    private static File getInternalDirectory() {
        return Environment.getDataDirectory();
    }

    public static File getAppCacheDirectory(Context context) {
        return hasExternalStorage() ? context.getExternalCacheDir() : context
                .getCacheDir();
    }

    /**
     * In the fallback case the result is a file named after type inside the internal files
     * directory, not a typed subdirectory as on external storage.
     */
    public static File getAppFilesDirectory(Context context, String type) {
        return hasExternalStorage() ? context.getExternalFilesDir(type)
                : context.getFileStreamPath(type);
    }

    /**
     * The result is formatted for display, such as "3.81 GB", so it cannot be parsed back into a
     * byte count.
     */
    public static String getExternalTotalSize(Context context) {
        return Formatter.formatFileSize(context,
                getDirectoryTotalBytes(getExternalDirectory()));
    }

    public static String getExternalAvailableSize(Context context) {
        return Formatter.formatFileSize(context,
                getDirectoryAvailableBytes(getExternalDirectory()));
    }

    public static String getInternalTotalSize(Context context) {
        return Formatter.formatFileSize(context,
                getDirectoryTotalBytes(getInternalDirectory()));
    }

    public static String getInternalAvailableSize(Context context) {
        return Formatter.formatFileSize(context,
                getDirectoryAvailableBytes(getInternalDirectory()));
    }

    /**
     * TargetApi only silences the lint check; the runtime version test below keeps the Long
     * getters off devices older than API 18.
     */
    @TargetApi(18)
    private static long getDirectoryTotalBytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long totalBytes;
        if (Build.VERSION.SDK_INT >= 18) {
            long totalBlocks = statFs.getBlockCountLong();
            long blockBytes = statFs.getBlockSizeLong();
            totalBytes = totalBlocks * blockBytes;
        } else {
            // The int results are widened into long variables before multiplying, so 1,000,000
            // blocks times 4096 bytes gives 4,096,000,000 without int overflow.
            long totalBlocks = statFs.getBlockCount();
            long blockBytes = statFs.getBlockSize();
            totalBytes = totalBlocks * blockBytes;
        }
        return totalBytes;
    }

    /**
     * Counts only the blocks available to apps, which can be fewer than all free blocks.
     */
    @TargetApi(18)
    private static long getDirectoryAvailableBytes(File file) {
        StatFs statFs = new StatFs(file.getPath());
        long availableBytes;
        if (Build.VERSION.SDK_INT >= 18) {
            long availableBlocks = statFs.getAvailableBlocksLong();
            long blockBytes = statFs.getBlockSizeLong();
            availableBytes = availableBlocks * blockBytes;
        } else {
            // The same widening applies here: 500,000 available blocks of 8192 bytes gives
            // 4,096,000,000 bytes.
            long availableBlocks = statFs.getAvailableBlocks();
            long blockBytes = statFs.getBlockSize();
            availableBytes = availableBlocks * blockBytes;
        }
        return availableBytes;
    }
}
