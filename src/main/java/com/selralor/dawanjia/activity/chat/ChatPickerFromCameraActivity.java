/*
 * Shows a camera image, identified by a Uri passed in the launch intent, scaled down to fit the
 * screen, and lets the user send it back with a flag for sending the original size. Callers build
 * the intent with getLaunchIntent. After RESULT_OK they read the Uri and the flag with
 * getResultImageUri and getResultSendOriginal. onCreate must read the screen size before initData
 * decodes the thumbnail.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.weldera.androidfk.util.SystemServiceUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;

public class ChatPickerFromCameraActivity extends BaseActivity implements View.OnClickListener {

    private static final String EXTRA_URI = "uri";

    private static final String RESULT_IMAGE = "image";
    private static final String RESULT_SEND_ORIGINAL = "is_send_original";

    private Uri mUri;
    private int mScreenWidth;
    private int mScreenHeight;

    private ImageView mImageView;
    private CheckBox mOriginalView;
    private Button mSendButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_picker_from_camera);

        mUri = getIntent().getParcelableExtra(EXTRA_URI);

        // The screen's pixel size is read here because initData uses it as the bound for the
        // decoded thumbnail, so it must be set before initData runs.
        WindowManager wm = SystemServiceUtils.getWindowManager(this);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        mScreenWidth = dm.widthPixels;
        mScreenHeight = dm.heightPixels;

        setTranslucentStatus(true);

        // initView has to run first, because initData writes into mImageView and that field is
        // only looked up in initView.
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("拍摄");

        mImageView = (ImageView) findViewById(R.id.imageView);
        mOriginalView = (CheckBox) findViewById(R.id.cb_original);
        mSendButton = (Button) findViewById(R.id.btn_send);
        mSendButton.setOnClickListener(this);
    }

    private void initData() {
        Bitmap bm = BitmapUtils.getThumbnailBitmap(this, mUri, mScreenWidth, mScreenHeight);
        // A null bitmap only shows a toast. The screen stays open, and the send button still
        // returns the same Uri.
        if (bm != null)
            mImageView.setImageBitmap(bm);
        else
            App.getApp(this).showToast("文件丢失");
    }

    private boolean isSendOriginal() {
        return mOriginalView.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                Intent data = new Intent();
                // The result carries back the launch Uri unchanged, not the decoded thumbnail. The
                // checkbox state tells the caller whether to send the full image.
                data.putExtra(RESULT_IMAGE, mUri);
                data.putExtra(RESULT_SEND_ORIGINAL, isSendOriginal());
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    @Override
    protected void overridePendingTransitionForEnter() {
        overridePendingTransition(R.anim.activity_noanimate_enter, R.anim.activity_noanimate_exit);
    }

    public static Uri getResultImageUri(Intent data) {
        return data.getParcelableExtra(RESULT_IMAGE);
    }

    public static boolean getResultSendOriginal(Intent data) {
        // Returns false when the extra is absent.
        return data.getBooleanExtra(RESULT_SEND_ORIGINAL, false);
    }

    public static Intent getLaunchIntent(Context context, Uri uri) {
        Intent intent = new Intent(context, ChatPickerFromCameraActivity.class);
        intent.putExtra(EXTRA_URI, uri);
        return intent;
    }

}
