/*
 * Shows a paged, pull-to-refresh list of the fans of the user whose id arrives in the launch
 * intent. onCreate reads the id, wires the PtrLayout and PageListView to this activity as refresh
 * and load-more listeners, then starts the first request. Refresh resets the page state from
 * getPage() to the first page, and load-more advances it. Both then call requestList, whose
 * callback replaces or appends rows, shows the load-failed screen, or steps the page back.
 */
package com.selralor.dawanjia.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryFansPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class VisitFansListActivity extends BaseActivity implements OnPtrRefreshListener, OnPtrLoadMoreListener {
    /** 其它用户的id */
    private static final String EXTRA_USERID = "userid";

    private PtrLayout mPtrLayout; // 可下拉刷新的layout
    private PageListView mListView;
    private VisitFansListAdapter mListAdapter;

    private String mUserid; // 其它用户的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_fans_list);

        // Null if the activity was started without getLaunchIntent; the value is passed as is to
        // queryFansPageList.
        mUserid = getIntent().getStringExtra(EXTRA_USERID);

        setTranslucentStatus(true); // 沉浸式状态栏

        // Views and listeners must exist before initData, because the first response's callback
        // uses mPtrLayout and mListView.
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("Ta的粉丝");

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);
        // The list calls onLoadMore when it wants the next page, while pulls on mPtrLayout call
        // onRefresh.
        mListView.setOnPtrLoadMoreListener(this);

        // The adapter is created here but attached to the list only in showList, so getAdapter()
        // stays null until the first successful response.
        mListAdapter = new VisitFansListAdapter(this);
    }

    private void initData() {
        // The loading view is dismissed in the request callback whatever the result code.
        showLoading();
        onRefresh(); // 默认加载数据
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request, so showList sees isFirstPage() and replaces the
        // rows rather than appending.
        getPage().firstPage();
        requestList();
    }

    @Override
    public void onLoadMore() {
        // Advanced before the request; if the server returns an error code other than 0 or -1, the
        // callback steps it back with previousPage.
        getPage().nextPage();
        requestList();
    }

    @Override
    public void onReload() {
        super.onReload();

        // Repeating initData reloads from page one with the loading view shown.
        initData();
    }

    /**
     * 请求数据
     */
    private void requestList() {
        HttpApi.queryFansPageList(this, mUserid, getPage(), new HttpListener<QueryFansPageListRes>() {
            @Override
            public void onCompleted(QueryFansPageListRes res) {
                dismissLoading();
                // Both the loading view and the refresh spinner stop on every response, before the
                // result code is checked.
                mPtrLayout.completeRefresh();

                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) { // 加载失败，显示加载失败的界面
                    showLoadFailed();
                } else {
                    // Undoes the page move made by onRefresh or onLoadMore. For example, a
                    // load-more from page 2 to 3 that fails returns to page 2, so the next
                    // load-more asks for page 3 again.
                    getPage().previousPage();
                    mListView.setCanLoadMore(getPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * 显示列表
     */
    private void showList(QueryFansPageListRes res) {
        // The total is set before setCanLoadMore, which reads it from the same page object.
        getPage().setTotalRow(res.total); // 设置总记录数

        mListView.setCanLoadMore(getPage());

        // The rows are replaced on a refresh, or on the first success after earlier failures left
        // no adapter attached. Otherwise the new page is appended.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is attached after the first successful response, so it does not appear
        // while the first request is still pending.
        if (mListView.getEmptyView() == null) { // 加载emptyview
            ViewUtils.setEmptyView(mListView, new EmptyView(this));
        }
    }

    /**
     * 获取Intent
     */
    public static Intent getLaunchIntent(Context context, String userid) {
        Intent intent = new Intent(context, VisitFansListActivity.class);
        intent.putExtra(EXTRA_USERID, userid); // 其它用户的id
        return intent;
    }

}
