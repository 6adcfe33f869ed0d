/*
 * Finds app storage directories, using external storage when it is mounted and falling back to
 * internal app storage otherwise, and reports the total and free space of the external storage
 * root and the data directory as readable strings. The cache and files getters try the external
 * variant first; it yields null when storage is not mounted, and the Context call itself may also
 * return null, and either case drops through to internal storage. Sizes come from StatFs block
 * counts multiplied by block size, using the long-returning calls on API 18 and above.
 */
package com.selralor.dawanjia.util;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;

import java.io.File;

public class SDCardUtils {
    /**
     * 判断ExternalStorage是否可用
     */
    public static boolean hasExternalStorage() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外部存储目录
     */
    public static File getExternalDir() {
        return Environment.getExternalStorageDirectory();
    }

    /**
     * 获取内部存储目录
     */
    private static File getInternalDir() {
        return Environment.getDataDirectory();
    }

    /**
     * Same check as hasExternalStorage.
     */
    public static boolean isSDCardEnable() {
        return Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED);

    }

    /**
     * 获取外部存储的缓存路径
     */
    static File getExternalCacheDir(Context ctx) {
        if (hasExternalStorage()) {
            // Context.getExternalCacheDir can itself return null when shared storage is
            // unavailable, which getCacheDir also handles.
            return ctx.getExternalCacheDir();
        } else {
            return null;
        }
    }

    public static File getCacheDir(Context ctx) {
        File cacheDir = getExternalCacheDir(ctx);
        if (cacheDir == null) {
            cacheDir = ctx.getCacheDir();
        }
        return cacheDir;
    }

    public static String getCacheDirPath(Context ctx) {
        // Never null from the fallback, since Context.getCacheDir supplies internal storage.
        return getCacheDir(ctx).getAbsolutePath();
    }

    /**
     * 获取外部存储的files路径
     */
    static File getExternalFilesDir(Context ctx, String type) {
        if (hasExternalStorage()) {
            return ctx.getExternalFilesDir(type);
        } else {
            return null;
        }
    }

    public static File getFilesDir(Context ctx, String type) {
        File filesDir = getExternalFilesDir(ctx, type);
        if (filesDir == null) {
            // The fallback is a path named after type inside internal files storage; unlike
            // getExternalFilesDir, it is not created as a directory.
            filesDir = ctx.getFileStreamPath(type);
        }
        return filesDir;
    }

    public static String getFilesDirPath(Context ctx, String type) {
        return getFilesDir(ctx, type).getAbsolutePath();
    }

    /**
     * 获取外部存储的总容量（转换单位）
     */
    public static String getExternalTotalSize(Context ctx) {
        long totalSize = getDirTotalBytes(getExternalDir());
        // formatFileSize renders the byte count in units chosen for the Context's locale.
        return Formatter.formatFileSize(ctx, totalSize);
    }

    /**
     * 获取外部存储的可用容量（转换单位）
     */
    public static String getExternalAvailableSize(Context ctx) {
        long availSize = getDirAvailableBytes(getExternalDir());
        return Formatter.formatFileSize(ctx, availSize);
    }

    /**
     * 获取内部存储的总容量（转换单位）
     */
    public static String getInternalTotalSize(Context ctx) {
        long totalSize = getDirTotalBytes(getInternalDir());
        return Formatter.formatFileSize(ctx, totalSize);
    }

    /**
     * 获取内部存储的可用容量（转换单位）
     */
    public static String getInternalAvailableSize(Context ctx) {
        long availSize = getDirAvailableBytes(getInternalDir());
        return Formatter.formatFileSize(ctx, availSize);
    }

    /**
     * The annotation only quiets lint about the newer calls; the runtime SDK check below decides
     * which calls run.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getDirTotalBytes(File dir) {
        StatFs fs = new StatFs(dir.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getBlockCountLong() * fs.getBlockSizeLong();
        } else {
            // Both values are cast to long before multiplying so the product cannot overflow int,
            // e.g. 4,000,000 blocks of 4096 bytes is 16,384,000,000, far above 2,147,483,647.
            return (long) fs.getBlockCount() * (long) fs.getBlockSize();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
    private static long getDirAvailableBytes(File dir) {
        StatFs fs = new StatFs(dir.getPath());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            return fs.getAvailableBlocksLong() * fs.getBlockSizeLong();
        } else {
            // Free space counts only blocks available to the app, multiplied by block size with
            // the same long casts.
            return (long) fs.getAvailableBlocks() * (long) fs.getBlockSize();
        }
    }

}
