/*
 * Paged list of child messages for a message type and id taken from the launch intent, with the
 * title shown in the toolbar. Pull-to-refresh resets the page to the first one, load-more advances
 * it, and both go through requestData with the page object from getPage(). showList replaces the
 * rows for the first page and appends them for later pages. A -1 response shows the load-failed
 * view, and onReload starts again from the first page with the loading view.
 */
package com.selralor.dawanjia.activity.follow;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryMessageChildPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

/**
 * 消息子列表
 */
public class MessageChildListActivity extends BaseActivity implements OnPtrRefreshListener, OnPtrLoadMoreListener {

    /**
     * Extra keys written by getLaunchIntent and read in onCreate.
     */
    private static final String EXTRA_MESSAGE_TYPE = "message_type";
    private static final String EXTRA_MESSAGE_ID = "message_id";
    private static final String EXTRA_MESSAGE_TITLE = "message_title";

    private String mMessageType;
    private String mMessageId;
    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private MessageChildListAdapter mListAdapter;
    private String mMessageTitle;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_child_list);
        mMessageType = getIntent().getStringExtra(EXTRA_MESSAGE_TYPE);
        mMessageId = getIntent().getStringExtra(EXTRA_MESSAGE_ID);
        // The title is read before initView because the toolbar takes it there.
        mMessageTitle = getIntent().getStringExtra(EXTRA_MESSAGE_TITLE);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle(mMessageTitle);
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);
        mListView.setOnPtrLoadMoreListener(this);
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);
        mListAdapter = new MessageChildListAdapter(getActivity());
    }

    private void initData() {
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getPage().firstPage();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request. A refused request steps it back.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryMessageChildPageList(this, mMessageType, mMessageId, getPage(), new HttpListener<QueryMessageChildPageListRes>() {
            @Override
            public void onCompleted(QueryMessageChildPageListRes res) {
                // Both the loading view and the pull indicator are stopped on every response,
                // whatever its code.
                dismissLoading();
                mPtrLayout.completeRefresh();
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    // Stepping back means the next load-more asks for the same page again. The
                    // load-more state is then recomputed from the restored page.
                    getPage().previousPage();
                    mListView.setCanLoadMore(getPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryMessageChildPageListRes res) {
        // The server's total sets the page's row count before setCanLoadMore decides whether more
        // pages remain.
        getPage().setTotalRow(res.message_total);
        mListView.setCanLoadMore(getPage());
        // Rows are appended only for a later page when an adapter is already attached. The first
        // page, or a later page arriving before any adapter was set, replaces the data and
        // attaches the adapter again.
        if (!getPage().isFirstPage() && mListView.getAdapter() != null) {
            mListAdapter.addDataList(res.message);
            mListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.setDataList(res.message);
            mListView.setAdapter(mListAdapter);
        }
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this));
        }
    }

    public static Intent getLaunchIntent(Context context, String messageType, String messageId, String title) {
        Intent intent = new Intent(context, MessageChildListActivity.class);
        intent.putExtra(EXTRA_MESSAGE_TYPE, messageType);
        intent.putExtra(EXTRA_MESSAGE_ID, messageId);
        intent.putExtra(EXTRA_MESSAGE_TITLE, title);
        return intent;
    }

}
