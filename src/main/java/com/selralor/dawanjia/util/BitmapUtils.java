package com.selralor.dawanjia.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.media.ThumbnailUtils;
import android.net.Uri;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.StreamUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 图片工具类
 */
public class BitmapUtils {

    /**
     * Decodes the image at uri, halving the sample size while both sides still reach the limits,
     * so the result is at most about twice the limits, then turns it upright by the Exif
     * orientation of a file:// image. Any failure is logged and gives null.
     */
    public static Bitmap getThumbnailBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        Bitmap bitmap = null;
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = context.getContentResolver().openInputStream(uri);
            StreamUtils.readStream(is, baos);
            byte[] data = baos.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            int scale = 1;
            while (opts.outWidth / (float) scale >= maxWidth && opts.outHeight / (float) scale >= maxHeight) {
                scale *= 2;
            }
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (bitmap != null && "file".equals(uri.getScheme())) {
                int degree = getDegree(uri.getPath());
                if (degree != 0) {
                    bitmap = rotate(bitmap, degree);
                }
            }
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(baos);
            StreamUtils.closeStream(is);
        }
        return bitmap;
    }

    /**
     * Scales a wider bitmap down to maxWidth, keeping its aspect ratio. A bitmap that already fits
     * is returned as is, and null gives null.
     */
    public static Bitmap getThumbBitmap(Bitmap bitmap, int maxWidth) {
        if (bitmap == null || bitmap.getWidth() <= maxWidth) {
            return bitmap;
        }
        int height = Math.max(1, Math.round(bitmap.getHeight() * maxWidth / (float) bitmap.getWidth()));
        return Bitmap.createScaledBitmap(bitmap, maxWidth, height, true);
    }

    /**
     * A frame of the video, cropped and scaled to width x height; null if none can be taken.
     *
     * @param kind MediaStore.Video.Thumbnails.MINI_KIND or MICRO_KIND
     */
    public static Bitmap getVideoThumbnail(String filePath, int width, int height, int kind) {
        Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(filePath, kind);
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * Maps the Exif orientation to degrees; other orientations and read failures give 0.
     */
    public static int getDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    degree = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    degree = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    degree = 270;
                    break;
            }
        } catch (IOException e) {
            LogUtils.e(e);
        }
        return degree;
    }

    /**
     * The source is recycled when a rotated copy replaces it; on OutOfMemoryError it is returned
     * unrotated.
     */
    private static Bitmap rotate(Bitmap source, int degree) {
        Bitmap target = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            target = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            LogUtils.e(e);
        }
        if (target == null) {
            target = source;
        }
        if (source != target) {
            source.recycle();
        }
        return target;
    }

    /**
     * JPEG at quality 100.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return baos.toByteArray();
    }

    /**
     * JPEG at quality 100, see compressAndSaveAsFile.
     */
    public static boolean saveAsFile(Bitmap bitmap, File file) {
        return compressAndSaveAsFile(bitmap, file, Bitmap.CompressFormat.JPEG, 100);
    }

    /**
     * Writes the compressed bitmap over the file. Returns false, after logging, if it could not be
     * written; the bitmap is not recycled.
     */
    public static boolean compressAndSaveAsFile(Bitmap bitmap, File file, Bitmap.CompressFormat format, int quality) {
        boolean result = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            result = bitmap.compress(format, quality, os);
        } catch (Exception e) {
            LogUtils.e(e);
        } finally {
            StreamUtils.closeStream(os);
        }
        return result;
    }
}
