/*
 * Offers images for sending in a horizontal strip loaded in the background from
 * ContentApi.queryImageList, with buttons for the camera and the album. Checking items enables the
 * send button, and sending passes the checked ImageBeans with the original-size flag to
 * Callback.onSend. Album and camera flows run through the host Activity. It must call
 * setPhotoRequest before those buttons are used and forward its onActivityResult here. Album picks
 * then go straight to the callback, while camera shots pass through ChatPickerFromCameraActivity
 * first.
 */
package com.selralor.dawanjia.widget;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;

import com.weldera.androidfk.task.SimpleTask;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.chat.ChatPickerFromAlbumActivity;
import com.selralor.dawanjia.activity.chat.ChatPickerFromCameraActivity;
import com.selralor.dawanjia.api.ContentApi;
import com.selralor.dawanjia.model.bean.ImageBean;
import com.selralor.dawanjia.util.BitmapUtils;
import com.selralor.dawanjia.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class ImagePicker extends FrameLayout implements View.OnClickListener {
    /**
     * Request codes chosen by the host in setPhotoRequest; onActivityResult tells the three flows
     * apart by these codes, so they need distinct values.
     */
    private int mAlbumRequestCode;
    private int mCameraRequestCode;
    private int mCameraOkRequestCode;
    private RecyclerView mImageRecyclerView;
    private CheckBox mOriginalView;
    private Button mSendButton;
    private Activity mActivity;
    /**
     * File Uri handed to the camera app. It is kept because the result Intent may carry no data,
     * in which case getUriFromCamera falls back to it.
     */
    private Uri mCameraUri;

    private Callback mCallback;

    public ImagePicker(Context context) {
        super(context);
        initView();
        initData();
    }

    public ImagePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        initData();
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_image_picker, this, false);
        addView(view);

        mImageRecyclerView = (RecyclerView) findViewById(R.id.image_list);
        mOriginalView = (CheckBox) findViewById(R.id.cb_original);
        mSendButton = (Button) findViewById(R.id.btn_send);

        mImageRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // The adapter is created here but attached to the RecyclerView only after the background
        // load finishes.
        mImageRecyclerAdapter = new ImagePickerAdapter(getContext());
        mImageRecyclerAdapter.setCallback(new ImagePickerAdapter.Callback() {

            @Override
            public void onItemChecked(int position, boolean isChecked) {
                setSendButtonStatus();
            }
        });

        findViewById(R.id.btn_from_carema).setOnClickListener(this);
        findViewById(R.id.btn_from_album).setOnClickListener(this);
        findViewById(R.id.btn_send).setOnClickListener(this);
    }

    private void initData() {
        // onBackgroundThread runs the query off the main thread and onUiThread installs the
        // result, so the strip shows nothing until the query returns.
        new SimpleTask<Void, List<ImageBean>>() {
            @Override
            public List<ImageBean> onBackgroundThread(Void... params) {
                return ContentApi.queryImageList(getContext(), 0, 20);
            }

            @Override
            public void onUiThread(List<ImageBean> result) {
                mImageRecyclerAdapter.setDataList(result);
                mImageRecyclerView.setAdapter(mImageRecyclerAdapter);

                setSendButtonStatus();
            }
        }.execute();
    }

    private ImagePickerAdapter mImageRecyclerAdapter;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_from_carema:
                doFromCamera();
                break;
            case R.id.btn_from_album:
                doFromAlbum();
                break;
            case R.id.btn_send:
                // Without a callback the click does nothing; otherwise it sends the checked images
                // and the state of the original-size box.
                if (mCallback != null)
                    mCallback.onSend(getCheckedList(), isSendOriginal());
                break;
        }
    }

    public void reset() {
        reset(true);
    }

    /**
     * Clears the original-size box and every checked item, notifying only the rows that changed; a
     * non-null payload lets RecyclerView rebind those rows partially instead of fully.
     */
    public void reset(boolean scrollToFirst) {
        mOriginalView.setChecked(false);
        int count = mImageRecyclerAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            if (mImageRecyclerAdapter.getItem(i).isChecked) {
                mImageRecyclerAdapter.getItem(i).isChecked = false;
                mImageRecyclerAdapter.notifyItemChanged(i, Integer.valueOf(1));
            }
        }
        setSendButtonStatus();
        if (scrollToFirst)
            mImageRecyclerView.scrollToPosition(0);
    }

    private void setSendButtonStatus() {
        // Re-evaluated after each check change, each load and each reset, so the button is enabled
        // only while at least one item is checked.
        mSendButton.setEnabled(mImageRecyclerAdapter.getCheckedList().size() > 0);
    }

    /**
     * Collects the ImageBean of each checked item in adapter order.
     */
    private List<ImageBean> getCheckedList() {
        List<ImageBean> checkedList = new ArrayList<>();
        for (ImagePickerAdapter.Item item : mImageRecyclerAdapter.getDataList()) {
            if (item.isChecked)
                checkedList.add(item.imageBean);
        }
        return checkedList;
    }

    private boolean isSendOriginal() {
        return mOriginalView.isChecked();
    }

    /**
     * Must be called before doFromAlbum or doFromCamera, which use mActivity to start activities.
     */
    public void setPhotoRequest(Activity activity, int albumRequestCode, int cameraRequestCode, int cameraOkRequestCode) {
        mActivity = activity;
        mAlbumRequestCode = albumRequestCode;
        mCameraRequestCode = cameraRequestCode;
        mCameraOkRequestCode = cameraOkRequestCode;
    }

    public void doFromAlbum() {
        mActivity.startActivityForResult(ChatPickerFromAlbumActivity.getLaunchIntent(mActivity), mAlbumRequestCode);
    }

    public void doFromCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The file name is the current time down to milliseconds with a .jpg suffix, stored under
        // the app's mImageDir, whose directories are created first.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault());
        String filename = sdf.format(new Date());
        File file = new File(App.getApp(mActivity).mImageDir, filename + ".jpg");
        FileUtils.mkdirs(file.getParentFile());
        mCameraUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraUri);
        // startActivityForResult throws when no app handles image capture; the exception is logged
        // and a toast tells the user the camera is unavailable.
        try {
            mActivity.startActivityForResult(intent, mCameraRequestCode);
        } catch (Exception e) {
            LogUtils.e(e);
            App.getApp(mActivity).showToast("系统照相机不可用");
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results that are not RESULT_OK, or that carry an unknown request code, are ignored.
        if (requestCode == mAlbumRequestCode && resultCode == Activity.RESULT_OK) {
            List<ImageBean> imageBeanList = ChatPickerFromAlbumActivity.getResultImageList(data);
            boolean isSendOriginal = ChatPickerFromAlbumActivity.getResultSendOriginal(data);
            processData(imageBeanList, isSendOriginal);
        } else if (requestCode == mCameraRequestCode && resultCode == Activity.RESULT_OK) {
            // Camera shots go to ChatPickerFromCameraActivity for confirmation instead of straight
            // to the callback; if no Uri can be found, nothing happens.
            Uri uri = getUriFromCamera(data);
            if (uri != null) {
                mActivity.startActivityForResult(ChatPickerFromCameraActivity.getLaunchIntent(mActivity, uri), mCameraOkRequestCode);
            }
        } else if (requestCode == mCameraOkRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = ChatPickerFromCameraActivity.getResultImageUri(data);
            boolean isSendOriginal = ChatPickerFromCameraActivity.getResultSendOriginal(data);

            // Wraps the confirmed photo in a one-item list, recording its file path and the value
            // BitmapUtils.getDegree returns for that path.
            ArrayList<ImageBean> imageBeanList = new ArrayList<>();
            ImageBean imageBean = new ImageBean();
            imageBean.filePath = uri.getPath();
            imageBean.degree = BitmapUtils.getDegree(uri.getPath());
            imageBeanList.add(imageBean);

            processData(imageBeanList, isSendOriginal);
        }

    }

    /**
     * Prefers a Uri in the result Intent and otherwise falls back to the file passed as
     * EXTRA_OUTPUT; returns null only when both are missing.
     */
    private Uri getUriFromCamera(Intent data) {
        Uri uri = null;
        if (data != null)
            uri = data.getData();
        if (uri == null && mCameraUri != null)
            uri = mCameraUri;
        return uri;
    }

    /**
     * Album and camera results reach the callback here, independent of the strip's checked items;
     * without a callback they are dropped.
     */
    private void processData(List<ImageBean> imageBeanList, boolean isSendOriginal) {
        if (mCallback != null)
            mCallback.onSend(imageBeanList, isSendOriginal);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {

        void onSend(List<ImageBean> imageBeans, boolean isSendOriginal);
    }
}
