/*
 * Lets the user crop an image given by a URI and returns the crop through a file. onCreate decodes
 * a screen-sized version of the image into ClipImageView. The confirm button clips the image,
 * saves it in the temp directory and puts the file path in the result. Callers start it with
 * getLaunchIntent and decode the returned file with getResultData.
 */
package com.selralor.dawanjia.activity.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.weldera.androidfk.info.DeviceInfo;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.FileUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ClipImageView;

import java.io.File;

/**
 * 裁剪图片：裁剪结果写入文件，文件路径随 RESULT_OK 返回，由 {@link #getResultData(Intent)} 读出
 */
public class ClipImageActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_URI = "uri";
    private static final String EXTRA_RESULT_PATH = "result_path";

    private ClipImageView mClipImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clip_image);
        setTranslucentStatus(true);

        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("裁剪图片")
                .setRightTextButton("确定", this);
        mClipImageView = (ClipImageView) findViewById(R.id.clipImageView);

        // 按屏幕大小缩小后显示，原图过大时避免内存溢出
        DeviceInfo deviceInfo = App.getApp(this).mDeviceInfo;
        Uri uri = getIntent().getParcelableExtra(EXTRA_URI);
        Bitmap bitmap = BitmapUtils.getThumbnailBitmap(this, uri, deviceInfo.getScreenWidth(), deviceInfo.getScreenHeight());
        // If the URI cannot be read, the screen ends without setting a result, so the caller sees
        // it as cancelled.
        if (bitmap == null) {
            App.getApp(this).showToast("图片读取失败");
            finish();
            return;
        }
        mClipImageView.setImageBitmap(bitmap);
    }

    @Override
    public void onClick(View v) {
        // The millisecond time in the name gives each crop its own file.
        File file = new File(App.getApp(this).mTempDir, "clip_" + System.currentTimeMillis() + ".jpg");
        // 临时目录可能还未创建
        FileUtils.mkdirs(file.getParentFile());
        if (BitmapUtils.saveAsFile(mClipImageView.clip(), file)) {
            Intent data = new Intent();
            data.putExtra(EXTRA_RESULT_PATH, file.getAbsolutePath());
            setResult(RESULT_OK, data);
        } else {
            App.getApp(this).showToast("图片保存失败");
        }
        // Finishes on both outcomes. A failed save leaves the result unset, which means
        // RESULT_CANCELED with no data.
        finish();
    }

    /**
     * The URI is passed as a Parcelable extra and read back in onCreate.
     */
    public static Intent getLaunchIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ClipImageActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        return intent;
    }

    /**
     * 裁剪后的图片，没有结果时为 null
     */
    public static Bitmap getResultData(Intent data) {
        String path = data.getStringExtra(EXTRA_RESULT_PATH);
        // Decodes the whole saved file. data must not be null.
        return path == null ? null : BitmapFactory.decodeFile(path);
    }
}
