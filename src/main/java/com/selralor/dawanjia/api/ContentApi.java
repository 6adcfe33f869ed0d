/*
 * Reads the device's shared image and video media through the content resolver and adds files to
 * it. Each query method asks for a fixed column list, walks the cursor row by row, and hands each
 * row to a fill helper that copies the columns into a bean by position, so a projection array and
 * its fill helper must keep the same order. The list queries sort newest-modified first, and the
 * paged variant appends a limit clause to that sort string. Cursors are closed after reading, and
 * a null cursor yields an empty list or null rather than an error.
 */
package com.selralor.dawanjia.api;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.model.bean.ImageBean;
import com.selralor.dawanjia.model.bean.VideoBean;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class ContentApi {
    
    private static final Uri URI_MEDIA_IMAGE = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    private static final Uri URI_MEDIA_VIDEO = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
    
    /**
     * Column order here is the read order in fillImageBean: title, file path, size in bytes,
     * orientation.
     */
    private static final String[] PROJECT_IMAGE = new String[]{
            MediaStore.Images.Media.TITLE,
            MediaStore.Images.Media.DATA,
            MediaStore.Images.Media.SIZE,
            MediaStore.Images.Media.ORIENTATION,
    };
    /**
     * Read in this order by fillVideoBean: display name, file path, size.
     */
    private static final String[] PROJECT_VIDEO = new String[]{
            MediaStore.Video.Media.DISPLAY_NAME,
            MediaStore.Video.Media.DATA,
            MediaStore.Video.Media.SIZE,
    };
    
    /**
     * Returns the URL string of the new media entry, or null when the path's file is missing (the
     * exception is logged) or the insert yields none.
     */
    public static String insertImage(Context ctx, String path, String title, String description) {
        String url = null;
        try {
            url = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), path, title, description);
        } catch (FileNotFoundException e) {
            LogUtils.e(e);
        }
        return url;
    }
    
    public static void scanMedia(Context ctx, File file) {
        String[] paths = new String[]{
                file.getPath(),
        };
        // With null MIME types and a null callback the scan runs asynchronously, and the caller
        // gets no signal when it finishes.
        MediaScannerConnection.scanFile(ctx, paths, null, null);
    }
    
    public static List<ImageBean> queryImageList(Context context) {
        List<ImageBean> items = new ArrayList<ImageBean>();
        
        String order = MediaStore.Images.Media.DATE_MODIFIED + " desc";
        Cursor c = context.getContentResolver().query(URI_MEDIA_IMAGE, PROJECT_IMAGE, null, null, order);
        if (c != null) {
            while (c.moveToNext()) {
                ImageBean bean = new ImageBean();
                fillImageBean(c, bean);
                items.add(bean);
            }
            c.close();
        }
        
        return items;
    }
    
    public static List<ImageBean> queryImageList(Context context, int offset, int max) {
        List<ImageBean> items = new ArrayList<ImageBean>();
        
        // For example, offset 20 and max 10 give "date_modified desc limit 20, 10", which skips 20
        // rows and returns up to 10.
        String order = MediaStore.Images.Media.DATE_MODIFIED + " desc " + page(offset, max);
        Cursor c = context.getContentResolver().query(URI_MEDIA_IMAGE, PROJECT_IMAGE, null, null, order);
        if (c != null) {
            while (c.moveToNext()) {
                ImageBean bean = new ImageBean();
                fillImageBean(c, bean);
                items.add(bean);
            }
            c.close();
        }
        
        return items;
    }
    
    /**
     * Reads only the first row of the given content URI, and returns null when the query gives no
     * cursor or no rows.
     */
    public static ImageBean getImage(Context context, Uri data) {
        ImageBean item = null;
        Cursor c = context.getContentResolver().query(data, PROJECT_IMAGE, null, null, null);
        if (c != null) {
            if (c.moveToFirst()) {
                item = new ImageBean();
                fillImageBean(c, item);
            }
            c.close();
        }
        return item;
    }
    
    public static List<VideoBean> queryVideoList(Context context) {
        List<VideoBean> items = new ArrayList<VideoBean>();
        
        String order = MediaStore.Video.Media.DATE_MODIFIED + " desc";
        Cursor c = context.getContentResolver().query(URI_MEDIA_VIDEO, PROJECT_VIDEO, null, null, order);
        if (c != null) {
            while (c.moveToNext()) {
                VideoBean bean = new VideoBean();
                fillVideoBean(c, bean);
                items.add(bean);
            }
            c.close();
        }
        
        return items;
    }
    
    /**
     * Relies on index positions, not column names, so it only works with cursors queried with
     * PROJECT_IMAGE; the ORIENTATION column ends up in degree.
     */
    private static void fillImageBean(Cursor c, ImageBean bean) {
        int index = 0;
        bean.fileName = c.getString(index++);
        bean.filePath = c.getString(index++);
        bean.fileSize = c.getLong(index++);
        bean.degree = c.getInt(index++);
    }
    
    private static void fillVideoBean(Cursor c, VideoBean bean) {
        int index = 0;
        bean.fileName = c.getString(index++);
        bean.filePath = c.getString(index++);
        bean.fileSize = c.getLong(index++);
    }
    
    /**
     * Uses SQLite's "limit offset, count" form, in which offset rows are skipped first.
     */
    private static String page(int offset, int max) {
        return "limit " + offset + ", " + max;
    }
    
}
