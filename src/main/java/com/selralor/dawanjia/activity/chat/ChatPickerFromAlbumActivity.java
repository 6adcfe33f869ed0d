/*
 * Album picker screen that loads the device image list on a background thread into a grid of
 * checkable thumbnails. The send button is enabled only while at least one image is checked. On
 * send it returns the checked images and the original-size choice as the activity result. Callers
 * build the launch Intent with getLaunchIntent and read the result through the two static getters,
 * which hold the private extra keys.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;

import com.weldera.androidfk.task.SimpleTask;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.ContentApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.model.bean.ImageBean;
import com.selralor.dawanjia.view.CustomToolbarHelper;

import java.util.ArrayList;
import java.util.List;

public class ChatPickerFromAlbumActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Extra keys shared between onClick, which writes the result, and the static getters, which
     * read it.
     */
    private static final String RESULT_IMAGE_LIST = "image_list";
    private static final String RESULT_SEND_ORIGINAL = "is_send_original";

    private GridView mGridView;
    private CheckBox mOriginalView;
    private Button mSendButton;

    private ChatPickerFromAlbumAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_picker_from_album);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("相册");

        mGridView = (GridView) findViewById(R.id.gridView);
        mOriginalView = (CheckBox) findViewById(R.id.cb_original);
        mSendButton = (Button) findViewById(R.id.btn_send);

        mAdapter = new ChatPickerFromAlbumAdapter(this);
        // Every checkbox change re-evaluates the send button, whether the box was checked or
        // unchecked.
        mAdapter.setCallback(new ChatPickerFromAlbumAdapter.Callback() {
            @Override
            public void onItemChecked(int position, boolean isChecked) {
                setSendButtonStatus();
            }
        });

        mSendButton.setOnClickListener(this);
    }

    private void initData() {
        new SimpleTask<Void, List<ImageBean>>(){
            @Override
            public List<ImageBean> onBackgroundThread(Void... params) {
                // The query runs off the UI thread; its list is handed to onUiThread.
                return ContentApi.queryImageList(getActivity());
            }

            @Override
            public void onUiThread(List<ImageBean> result) {
                // Items start unchecked, as Item's flag defaults to false.
                for (ImageBean item : result) {
                    mAdapter.addData(new ChatPickerFromAlbumAdapter.Item(item));
                }
                // The adapter is attached only after it is filled, so the grid first lays out with
                // the full list.
                mGridView.setAdapter(mAdapter);
                // With nothing checked yet this disables send; an empty album leaves it disabled.
                setSendButtonStatus();
            }
        }.execute();
    }

    private void setSendButtonStatus() {
        // Builds a fresh checked list on each call just to test it for emptiness.
        mSendButton.setEnabled(mAdapter.getCheckedList().size() > 0);
    }

    private boolean isSendOriginal() {
        return mOriginalView.isChecked();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                Intent data = new Intent();
                // The list is stored as a Serializable extra, which getResultImageList casts back
                // to ArrayList.
                data.putExtra(RESULT_IMAGE_LIST, mAdapter.getCheckedList());
                data.putExtra(RESULT_SEND_ORIGINAL, isSendOriginal());
                // The result reaches the caller only if this screen was started for a result.
                setResult(RESULT_OK, data);
                finish();
                break;
        }
    }

    public static ArrayList<ImageBean> getResultImageList(Intent data) {
        return (ArrayList<ImageBean>) data.getSerializableExtra(RESULT_IMAGE_LIST);
    }

    public static boolean getResultSendOriginal(Intent data) {
        // Returns false when the extra is absent.
        return data.getBooleanExtra(RESULT_SEND_ORIGINAL, false);
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ChatPickerFromAlbumActivity.class);
        return intent;
    }

}
