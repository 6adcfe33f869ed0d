/*
 * Adds album and camera entries to a plus-picker panel, and turns the picked or captured photo
 * into a downscaled, upright JPEG file. The host activity must be bound first, because launching
 * the pickers, querying the content resolver and reading results all go through it. The host
 * forwards its activity result to onActivityResult_2. That method resolves a URI, decodes it at a
 * size bounded by the screen, applies the EXIF rotation and writes the bitmap into the app's image
 * directory. The camera URI is kept in a field between openCamera and the result callback.
 */
package com.selralor.dawanjia.view;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.AttributeSet;

import com.weldera.androidfk.util.LogUtils;
import com.weldera.androidfk.util.ScreenUtils;
import com.weldera.androidfk.util.StreamUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.widget.PlusEntry;
import com.selralor.dawanjia.widget.PlusPickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ChatPlusPickerView extends PlusPickerView {

    /**
     * Set by bindActivity. openAlbum, openCamera, getThumbnailBitmap and getPath all dereference
     * it, so it must be bound before any of them run.
     */
    private Activity mActivity;

    /**
     * Media store row created by openCamera. It is used as the photo location when the camera
     * result carries no URI.
     */
    private Uri mCameraUri;

    public ChatPlusPickerView(Context context) {
        super(context);
        init();
    }

    public ChatPlusPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * Both constructors call this, so the two entries exist whichever way the view is created;
     * their order in the list is the order handed to setDataList.
     */
    private void init() {
        List<PlusEntry> plusEntryList = new ArrayList<>();
        plusEntryList.add(new PlusEntry(R.drawable.chat_plus_album_selector, "相册", new PlusEntry.Callback() {
            @Override
            public void onClick() {
                openAlbum();
            }
        }));
        plusEntryList.add(new PlusEntry(R.drawable.chat_plus_camera_selector, "拍摄", new PlusEntry.Callback() {
            @Override
            public void onClick() {
                openCamera();
            }
        }));
        setDataList(plusEntryList);
    }

    public void bindActivity(Activity activity) {
        mActivity = activity;
    }

    public void openAlbum() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            // 201 is the request code that onActivityResult_2 matches for an album pick.
            mActivity.startActivityForResult(intent, 201);
        } catch (Exception e) {
            LogUtils.e(e);
            App.getApp(getContext()).showToast("系统相册不可用");
        }
    }

    public void openCamera() {
        // An empty image row is inserted first so the camera writes into it through EXTRA_OUTPUT;
        // its title is a timestamp down to milliseconds.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String filename = sdf.format(new Date());
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.ImageColumns.TITLE, filename);
        mCameraUri = mActivity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        try {
            // 202 is the request code that onActivityResult_2 matches for a camera capture.
            mActivity.startActivityForResult(intent, 202);
        } catch (Exception e) {
            LogUtils.e(e);
            App.getApp(getContext()).showToast("系统照相机不可用");
        }
    }

    /**
     * Returns null when the result is not RESULT_OK, the request code is neither 201 nor 202, no
     * URI can be found, or decoding fails.
     */
    public File onActivityResult_2(int requestCode, int resultCode, Intent data) {
        if (requestCode == 201
                && resultCode == Activity.RESULT_OK) {
            Uri uri = getUriFromAlbum(data);
            if (uri != null) {
                return getThumbnailFile(uri);
            }
        } else if (requestCode == 202
                && resultCode == Activity.RESULT_OK) {
            Uri uri = getUriFromCamera(data);
            if (uri != null) {
                return getThumbnailFile(uri);
            }
        }
        return null;
    }

    private Uri getUriFromAlbum(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }
        return uri;
    }

    /**
     * Prefers a URI in the result Intent and falls back to the one stored by openCamera, because a
     * capture aimed at EXTRA_OUTPUT may return no data.
     */
    private Uri getUriFromCamera(Intent data) {
        Uri uri = null;
        if (data != null) {
            uri = data.getData();
        }
        if (uri == null && mCameraUri != null) {
            uri = mCameraUri;
        }
        return uri;
    }

    private File getThumbnailFile(Uri uri) {
        // The screen size is the bound that getThumbnailBitmap uses to choose its sampling factor.
        Bitmap bm = getThumbnailBitmap(uri, ScreenUtils.getScreenWidth(getContext()), ScreenUtils.getScreenHeight(getContext()));
        File saveAsFile;
        if (bm == null) {
            saveAsFile = null;
        } else {
            // A new UUID name gives each result its own file, and the parent directory is created
            // first in case it does not exist yet.
            saveAsFile = new File(App.getApp(getContext()).mImageDir, CommonUtils.getUUID() + ".jpg");
            FileUtils.mkdirs(saveAsFile.getParentFile());
            BitmapUtils.compressAndSaveAsFile(bm, saveAsFile, Bitmap.CompressFormat.JPEG, 100);
            // The bitmap is needed only until it has been written, so it is recycled here and the
            // caller receives just the file.
            bm.recycle();
        }
        return saveAsFile;
    }

    /**
     * Reads the whole stream into memory so the same bytes can be decoded twice: once for the
     * bounds only, then for the pixels. Returns null if reading or the first decode throws.
     */
    public Bitmap getThumbnailBitmap(Uri uri, float maxWidth, float maxHeight) {
        Bitmap bitmap = null;
        InputStream is = null;
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        try {
            is = mActivity.getContentResolver().openInputStream(uri);
            StreamUtils.readStream(is, baos);
            byte[] data = baos.toByteArray();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            float w = opts.outWidth;
            float h = opts.outHeight;
            // 按 2 的倍数缩小，直到宽或高小于最大尺寸
            int scale = 1;
            // Example with a 4000x3000 photo and a 1080x1920 bound: at scale 1 both sides reach
            // the bound, so scale becomes 2. At 2 the height is 1500, which is below 1920, so the
            // loop stops and the image decodes at about 2000x1500.
            while (w / scale >= maxWidth && h / scale >= maxHeight) {
                scale *= 2;
            }
            opts.inSampleSize = scale;
            opts.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            // The EXIF orientation is read from the file path that the media store reports, not
            // from the decoded bytes.
            int degree = getDegree(getPath(uri));
            if (degree != 0) {
                bitmap = rotate(bitmap, degree);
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
     * Returns the input unchanged when it is null or when the rotation runs out of memory. The
     * source is recycled only when a different bitmap replaced it, so the returned bitmap is never
     * a recycled one.
     */
    private Bitmap rotate(Bitmap bitmap, int degree) {
        if (bitmap == null) {
            return null;
        }
        Bitmap rotateBitmap = null;
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        try {
            rotateBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (OutOfMemoryError e) {
            LogUtils.e(e);
        }
        if (rotateBitmap == null) {
            rotateBitmap = bitmap;
        }
        if (bitmap != rotateBitmap) {
            bitmap.recycle();
        }
        return rotateBitmap;
    }

    /**
     * Looks up the first row for the URI and returns its DATA column, which is index 0 in the
     * projection. Returns null when the query gives no cursor or no rows.
     */
    private String getPath(Uri uri) {
        String path = null;
        String[] projection = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        Cursor cursor = mActivity.getContentResolver().query(uri, projection,
                null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                path = cursor.getString(0);
            }
            cursor.close();
        }
        return path;
    }

    /**
     * Maps the EXIF orientation tag to an angle. Only the 90, 180 and 270 rotations are
     * recognised; any other value, including mirrored orientations, yields 0.
     */
    private int getDegree(String path) {
        int degree = 0;
        try {
            ExifInterface exifInterface = new ExifInterface(path);
            int orientation = exifInterface.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_NORMAL:
                    break;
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

}
