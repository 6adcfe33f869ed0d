/*
 * Loads and shows, in a single unpaged request, the users followed by the user whose id arrives in
 * the launch intent. Unlike the fans screen, it registers no load-more listener and turns
 * load-more off after each successful response. onCreate reads the id, wires pull-to-refresh to
 * this activity, and starts the request. Each refresh repeats the same request, and its callback
 * passes the rows to showList, shows the load-failed screen, or shows the server message.
 */
package com.selralor.dawanjia.activity.visit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryFollowListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

/**
 * 其它用户的关注列表
 */
public class VisitFollowListActivity extends BaseActivity implements OnPtrRefreshListener {
    /** 其它用户的id */
    private static final String EXTRA_USERID = "userid";

    private PtrLayout mPtrLayout; // 可下拉刷新的layout
    private PageListView mListView; // 是分页控件
    private VisitFollowListAdapter mListAdapter;

    private String mUserid; // 其它用户的id

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_visit_follow_list);

        // Null if the activity was started without getLaunchIntent; the value is passed as is to
        // queryFollowList.
        mUserid = getIntent().getStringExtra(EXTRA_USERID);
        setTranslucentStatus(true); // 沉浸式状态栏

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("Ta的关注");

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mPtrLayout.setOnPtrRefreshListener(this);
        // Only the refresh listener is set; with no OnPtrLoadMoreListener, the list has nothing to
        // call for further pages.
        mPtrLayout.setRefreshView(mListView);

        // The adapter is attached to the list only in showList, after the first successful
        // response.
        mListAdapter = new VisitFollowListAdapter(this);
    }

    private void initData() {
        showLoading();
        onRefresh(); // 默认加载数据
    }

    @Override
    public void onRefresh() {
        // No page state is moved here: the request carries only the user id, so each refresh
        // refetches the whole list.
        requestList();
    }

    @Override
    public void onReload() {
        super.onReload();

        // Repeating initData shows the loading view again while the list reloads.
        initData();
    }

    /**
     * 请求数据
     */
    private void requestList() {
        HttpApi.queryFollowList(this, mUserid, new HttpListener<QueryFollowListRes>() {
            @Override
            public void onCompleted(QueryFollowListRes res) {
                dismissLoading();
                // Both the loading view and the refresh spinner stop on every response, before the
                // result code is checked.
                mPtrLayout.completeRefresh();

                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) { // 加载失败，显示加载失败的界面
                    showLoadFailed();
                } else {
                    // For other error codes, the current rows stay in place and only the server's
                    // message is shown.
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    /**
     * 显示列表
     */
    private void showList(QueryFollowListRes res) {
        // Turned off on every successful load, since the response is not paged.
        mListView.setCanLoadMore(false);

        // Nothing in this class moves the page state that isFirstPage reads. The adapter-null
        // check makes sure the first success attaches the adapter.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is attached after the first successful response, so it does not appear
        // while the first request is pending.
        if (mListView.getEmptyView() == null) { // 加载emptyview
            ViewUtils.setEmptyView(mListView, new EmptyView(this));
        }
    }

    /**
     * 获取Intent
     */
    public static Intent getLaunchIntent(Context context, String userid) {
        Intent intent = new Intent(context, VisitFollowListActivity.class);
        intent.putExtra(EXTRA_USERID, userid); // 其它用户的id
        return intent;
    }

}
