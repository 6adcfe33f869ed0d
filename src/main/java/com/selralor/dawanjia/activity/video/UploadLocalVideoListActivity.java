/*
 * Lets the user pick one video found on the device and upload it. onCreate sets up the toolbar, a
 * four column grid and the adapter. It then loads the video list on a background SimpleTask and
 * binds it on the UI thread, adding an empty view the first time. The toolbar's right button
 * triggers upload, which needs the adapter to hold a selection and sends that file with the
 * session token through HttpApi.addVideo. The adapter is created in initView but is attached to
 * the grid only in showList, after the query returns.
 */
package com.selralor.dawanjia.activity.video;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.View;

import com.weldera.androidfk.task.SimpleTask;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.ContentApi;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.VideoBean;
import com.selralor.dawanjia.model.http.AddVideoRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.recycler.CustomRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

import java.io.File;
import java.util.List;

public class UploadLocalVideoListActivity extends BaseActivity implements View.OnClickListener {

    private CustomRecyclerView mListView;

    private UploadLocalVideoListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_upload_local_video_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back_text)
                .setTitle("选择视频")
                .setRightTextButton("上传视频", this);

        mListView = (CustomRecyclerView) findViewById(R.id.listView);

        // Four columns match the adapter's thumbnail size, which is a quarter of the screen width.
        mListView.setLayoutManager(new GridLayoutManager(this, 4));
        // Two decorations add spacing, one for each axis; the second argument picks the axis and
        // the spacing values come from the list view itself.
        mListView.addItemDecoration(new SpacingItemDecoration(this, 1,
                mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(this, 0,
                mListView.getHorizontalSpacing(), true));

        mListAdapter = new UploadLocalVideoListAdapter(this);
    }

    private void initData() {
        showLoading();

        queryList();
    }

    private void queryList() {
        showLoading();

        new SimpleTask<Void, List<VideoBean>>() {

            @Override
            public List<VideoBean> onBackgroundThread(Void[] params) {
                // The query runs off the UI thread, and its result goes straight to showList,
                // which hands it to the adapter.
                return ContentApi.queryVideoList(getActivity());
            }

            @Override
            public void onUiThread(List<VideoBean> result) {
                dismissLoading();

                showList(result);
            }

        }.execute();
    }

    private void showList(List<VideoBean> result) {
        mListAdapter.setDataList(result);
        // The adapter is attached only after its data is set, so the grid first draws with the
        // loaded items.
        mListView.setAdapter(mListAdapter);

        // The null check keeps repeated calls from adding a second empty view.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this)
                    .setDrawable(R.drawable.empty)
                    .setText("没有视频"));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.toolbar_right_button) {
            upload();
        }
    }

    private void upload() {
        // With nothing selected, no request is sent and the user gets a prompt instead.
        if (!mListAdapter.hasSelectedItem()) {
            App.getApp(this).showToast("请选择视频");
            return;
        }

        showProgressing();

        // Uploads the picked video, then reports success and closes this screen. A failure shows
        // the server's message and keeps the screen open.
        HttpApi.addVideo(this, Session.getInstance(this).token, new File(mListAdapter.getSelectedItem().filePath), null, new HttpListener<AddVideoRes>() {

            @Override
            public void onCompleted(AddVideoRes res) {
                dismissProgressing();
                // A retCode of 0 is the only success case, and finish then returns to the previous
                // screen.
                if (res.getRetCode() == 0) {
                    App.getApp(getActivity()).showToast("上传成功，请等待审核");
                    finish();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * No extras are needed, since the screen loads its own list.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent result = new Intent(context, UploadLocalVideoListActivity.class);
        return result;
    }
}
