/*
 * Runs a photo-picking flow. A bottom popup offers camera, album or cancel, and the chosen source
 * is started with startActivityForResult. The returned image URI is then sent to ClipImageActivity
 * for cropping. The cropped bitmap is shown in the ImageView and kept for getBitmap. The owning
 * Activity must forward its onActivityResult here, and the three request codes tell the stages
 * apart. mCameraUri carries the capture file from doFromCamera to the camera result.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.common.ClipImageActivity;
import com.selralor.dawanjia.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 适用于BottomPopupWindow: 相片选择回调处理类,支持相册、相机选择的处理,可继续扩展其它来源
 *
 */
public class BottomPhotoHelper implements View.OnClickListener {
    private Activity mActivity;
    private ImageView mImageView;
    private BottomPopupWindow mBottomWindow;

    private int mAlbumRequestCode;
    private int mCameraRequestCode;
    private int mClipRequestCode;
    private Uri mCameraUri;
    private Bitmap mBitmap;


    /**
     * @param activity
     * @param image              被更换图像的ImageView
     * @param albumRequestCode   从相册选择图片的请求Code
     * @param cameraRequestCode  照相获取图片的请求Code
     */
    public BottomPhotoHelper(Activity activity, ImageView image, int albumRequestCode, int cameraRequestCode, int clipRequestCode) {
        // The three codes need to differ. For example, if album and camera shared a code, the
        // album branch would take the camera result, read only data.getData, and lose the
        // mCameraUri fallback.
        mActivity = activity;
        mImageView = image;
        mAlbumRequestCode = albumRequestCode;
        mCameraRequestCode = cameraRequestCode;
        mClipRequestCode = clipRequestCode;
    }

    @SuppressLint("InflateParams")
    public void show() {
        // The popup is built on the first show and reused afterwards, so its buttons are wired
        // only once.
        if (mBottomWindow == null) {
            mBottomWindow = new BottomPopupWindow(mActivity);
            View view = LayoutInflater.from(mActivity).inflate(R.layout.ppw_bottom_photo, null);
            mBottomWindow.setContentView(view);

            mBottomWindow.findViewById(R.id.btn_from_carema).setOnClickListener(this);
            mBottomWindow.findViewById(R.id.btn_from_album).setOnClickListener(this);
            mBottomWindow.findViewById(R.id.btn_cancel).setOnClickListener(this);
        }

        mBottomWindow.show(mActivity);
    }

    ///////////////////////////////////////////////////////////////////////////
    // onClick
    ///////////////////////////////////////////////////////////////////////////
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_from_album) {
            // Each button closes the popup before starting its action.
            mBottomWindow.dismiss();
            doFromAlbum();
        } else if (id == R.id.btn_from_carema) {
            mBottomWindow.dismiss();
            doFromCamera();
        } else if (id == R.id.btn_cancel) {
            mBottomWindow.dismiss();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 拍照获取图片
    ///////////////////////////////////////////////////////////////////////////
    /**
     * 从相册中获取图片
     */
    public void doFromAlbum() {
        // The catch covers a device with no app for this intent: it logs the error and shows a
        // toast instead of crashing.
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        try {
            mActivity.startActivityForResult(intent, mAlbumRequestCode);
        } catch (Exception e) {
            LogUtils.e(e);
            App.getApp(mActivity).showToast("系统相册不可用");
        }
    }

    /**
     * 从相机中获取图片
     */
    public void doFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamp down to milliseconds names the file, so successive captures get separate
        // files.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String filename = sdf.format(new Date());
        File file = new File(App.getApp(mActivity).mImageDir, filename + ".jpg");
        // The parent directory is created first so the camera app has somewhere to write the
        // output file.
        FileUtils.mkdirs(file.getParentFile());

        // This URI is stored because getUriFromCamera falls back to it when the result carries no
        // data.
        mCameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        try {
            mActivity.startActivityForResult(intent, mCameraRequestCode);
        } catch (Exception e) {
            LogUtils.e(e);
            App.getApp(mActivity).showToast("系统照相机不可用");
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // onActivityResult, 请在对应的Activity.onActivityResult()中调用
    ///////////////////////////////////////////////////////////////////////////
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK, such as a cancel, is ignored at all three stages.
        if (requestCode == mAlbumRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = getUriFromAlbum(data);
            if (uri != null) {
                processUri(uri);
            }
        } else if (requestCode == mCameraRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = getUriFromCamera(data);
            if (uri != null) {
                processUri(uri);
            }
        }
        else if(requestCode == mClipRequestCode && resultCode == Activity.RESULT_OK){
            // mBitmap is overwritten even with null when the crop returns no data, while the
            // ImageView keeps its previous image.
            mBitmap = getClipBitmap(data);
            if (mBitmap != null) {
                mImageView.setImageBitmap(mBitmap);
            }
        }
    }

    private Uri getUriFromAlbum(Intent data) {
        Uri uri = null;
        // The album result's data URI is the picked image; with no Intent, nothing is processed.
        if (data != null) {
            uri = data.getData();
        }
        return uri;
    }

    private Uri getUriFromCamera(Intent data) {
        Uri uri = null;
        // Camera apps given EXTRA_OUTPUT often return no data, so the saved mCameraUri is used
        // instead.
        if (data != null) {
            uri = data.getData();
        }
        if (uri == null) {
            if (mCameraUri != null) {
                uri = mCameraUri;
            }
        }
        return uri;
    }

    private void processUri(Uri uri){
        // The crop result comes back to onActivityResult under mClipRequestCode, which is the
        // third branch there.
        mActivity.startActivityForResult(ClipImageActivity.getLaunchIntent(mActivity, uri), mClipRequestCode);
    }

    private Bitmap getClipBitmap(Intent data){
        Bitmap bitmap = null;
        if (data != null) {
            bitmap = ClipImageActivity.getResultData(data);
        }
        return bitmap;
    }

    public Bitmap getBitmap()
    {
        // Returns null until a crop has produced a bitmap.
        return mBitmap;
    }
}
