/*
 * Shows a paged, pull-to-refresh list of activities loaded from the server. A pull-down calls
 * onRefresh and reaching the end of the list calls onLoadMore. Each moves the shared page cursor
 * from getPage() and then calls requestData. The response callback either replaces or appends the
 * adapter's rows, depending on whether the cursor is on the first page. A return code of -1 shows
 * the load-failed state, and onReload then restarts the first-page load with the loading
 * indicator.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryActivityListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class ActivityListActivity extends BaseActivity implements OnPtrRefreshListener, OnPtrLoadMoreListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    /**
     * Created once in initView and reused; it is attached to the list only when the first response
     * reaches showList.
     */
    private ActivityListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_activity_list);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("活动中心");

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mListView.setOnPtrLoadMoreListener(this);
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        mListAdapter = new ActivityListAdapter(this);
    }

    private void initData() {
        showLoading();
        // The first load goes through the same path as a pull-down refresh, so the page cursor is
        // reset before the request is sent.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        getPage().firstPage();
        requestData();
    }

    @Override
    public void onLoadMore() {
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryActivityList(this, new HttpListener<QueryActivityListRes>() {
            @Override
            public void onCompleted(QueryActivityListRes res) {
                dismissLoading();
                mPtrLayout.completeRefresh();

                // Code 0 is success, -1 shows the failed-load screen, and any other code is
                // treated as a business error whose message is toasted.
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    // Steps the cursor back so the page that onLoadMore advanced to is asked for
                    // again next time instead of being skipped.
                    getPage().previousPage();
                    mListView.setCanLoadMore(getPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryActivityListRes res) {
        // 设置总行数,用于判断是否到了最后一页
        getPage().setTotalRow(res.act_list.size());
        // 判断是否可以上拉加载
        mListView.setCanLoadMore(getPage());

        // Replacing on the first page drops the rows of any earlier load; the null-adapter check
        // covers a later page arriving before any adapter was set.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.act_list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.act_list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is attached once, after the first response, so it does not show while the
        // first request is still loading.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this));
        }
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, ActivityListActivity.class);
        return intent;
    }

}
