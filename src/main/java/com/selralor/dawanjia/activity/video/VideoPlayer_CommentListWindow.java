/*
 * Shows a bottom popup that loads a video's comments into a list and shows their total in
 * brackets. Each call to show starts a fresh load, and the loading layout hides the list while the
 * loading or failure overlay is up; its reload hook runs the same load again. setVid must be
 * called before show because the request reads mVid. addComment puts a locally built comment at
 * the top and raises the total, so it depends on a successful load having set mListAdapter and
 * mRes. Taps on the input bar go to Callback, and the close button dismisses the window.
 */
package com.selralor.dawanjia.activity.video;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryCommentPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.BottomPopupWindow;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.view.LoadFrameLayout;
import com.selralor.dawanjia.widget.ptr.Page;

public class VideoPlayer_CommentListWindow extends BottomPopupWindow implements View.OnClickListener {

    private LoadFrameLayout mLoadLayout;
    private TextView mTotalView;
    private ListView mListView;
    private TextView mInputView;
    private Callback mCallback;
    private VideoPlayer_CommentListAdapter mListAdapter;
    private String mVid;
    private QueryCommentPageListRes mRes;

    public VideoPlayer_CommentListWindow(Context context) {
        super(context);
        // ADJUST_NOTHING keeps the popup from being resized or pushed up when a soft keyboard
        // opens.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        initView();
    }

    @SuppressLint("InflateParams")
    private void initView() {
        View contentView = LayoutInflater.from(getContext()).inflate(R.layout.ppw_video_player_comment_list, null);
        setContentView(contentView);

        mTotalView = (TextView) findViewById(R.id.tv_total);
        mLoadLayout = (LoadFrameLayout) findViewById(R.id.loadLayout);
        mListView = (ListView) findViewById(R.id.listView);
        mInputView = (TextView) findViewById(R.id.inputView);

        mListView.addFooterView(new View(getContext()));

        // The list is hidden whenever the loading or failure overlay shows and made visible when
        // either is dismissed, so both never show at once; reload goes back through initData and
        // showLoading.
        mLoadLayout.setCallback(new LoadFrameLayout.Callback() {
            @Override
            public void onShowLoading() {
                mListView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onShowLoadFailed() {
                mListView.setVisibility(View.INVISIBLE);
            }

            @Override
            public void onDismissLoading() {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onDismissLoadFailed() {
                mListView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReload() {
                initData();
            }
        });

        findViewById(R.id.btn_close).setOnClickListener(this);
        mInputView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.inputView:
                if (mCallback != null) {
                    mCallback.onInputEditClick();
                }
                break;
            case R.id.btn_close:
                dismiss();
                break;
        }
    }

    @Override
    public void show(Activity contextActivity) {
        super.show(contextActivity);

        // Every show reloads from scratch, so a reopened window replaces whatever list it held
        // before.
        initData();
    }

    private void initData() {
        mLoadLayout.showLoading();

        requestData();
    }

    private void requestData() {
        // A new Page is built for each request, and nothing here keeps paging state between loads.
        Page page = new Page(20);

        HttpApi.queryCommentPageList(getContext(), mVid, page, new HttpListener<QueryCommentPageListRes>() {
            @Override
            public void onCompleted(QueryCommentPageListRes res) {
                // Loading is dismissed before the code is checked. On a code other than 0 or -1,
                // the list area comes back with its previous contents and only a toast explains
                // the error.
                mLoadLayout.dismissLoading();

                if (res.getRetCode() == 0) {
                    // Kept so addComment can raise comment_total without another request.
                    mRes = res;

                    showTotal(mRes.comment_total);
                    showList(mRes);

                } else if (res.getRetCode() == -1) {
                    // Code -1 switches to the failure overlay, whose reload runs initData again.
                    mLoadLayout.showLoadFailed();

                } else {
                    res.showToastRetMsg(getContext());
                }
            }
        });
    }

    private void showTotal(int total) {
        mTotalView.setText("(" + total + ")");
    }

    private void showList(QueryCommentPageListRes res) {
        // A new adapter on each load replaces the old data rather than merging into it.
        mListAdapter = new VideoPlayer_CommentListAdapter(getContext());
        mListAdapter.setDataList(res.comment_list);
        mListView.setAdapter(mListAdapter);

        // 空展示view
        if (mListView.getEmptyView() == null) {
            // Attached only on the first load; later loads reuse the same empty view.
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }

    public void addComment(String avatar, String nickname, String content) {
        QueryCommentPageListRes.Comment data = new QueryCommentPageListRes.Comment();
        data.avatar = avatar;
        data.nickname = nickname;
        data.content = content;

        // Index 0 puts the new comment at the top. This needs a prior successful load, since
        // mListAdapter and mRes are both null until then.
        mListAdapter.addData(0, data);
        mListAdapter.notifyDataSetChanged();

        mRes.comment_total++;
        showTotal(mRes.comment_total);
    }

    public void setInputText(String content) {
        mInputView.setText(content);
    }

    public void setVid(String vid) {
        mVid = vid;
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public interface Callback {
        void onInputEditClick();
    }
}
