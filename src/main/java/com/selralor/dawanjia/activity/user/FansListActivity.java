/*
 * Shows a paged list of the session user's fans, with pull-to-refresh and load-more. onRefresh and
 * onLoadMore move the shared page cursor from getPage(), and both then call requestList. The
 * callback sends the response to showList, to the load-failed screen, or to a toast. showList
 * replaces the adapter's data when the cursor is on the first page and appends it otherwise.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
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

public class FansListActivity extends BaseActivity implements OnPtrRefreshListener,OnPtrLoadMoreListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private FansListAdapter mListAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_list);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("我的粉丝");
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);
        mListView.setOnPtrLoadMoreListener(this);

        // The adapter is created here but attached only in showList, so the list has no adapter
        // until the first successful response.
        mListAdapter = new FansListAdapter(this);
    }
    private void initData() {
        // onRefresh resets the cursor to the first page before requesting, and onReload reuses
        // this same path after a load failure.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes showList replace the adapter's data rather than append
        // to it.
        getPage().firstPage();
        requestList();
    }

    @Override
    public void onLoadMore() {
        // The cursor is advanced before the request, and on a business error the callback steps it
        // back so the next load-more asks for the same page again.
        getPage().nextPage();
        requestList();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }
    private void requestList() {
    	/** 向服务器发送数据 */
        HttpApi.queryFansPageList(this, Session.getInstance(this).userid, getPage(), new HttpListener<QueryFansPageListRes>() {
            @Override
            public void onCompleted(QueryFansPageListRes res) {
                // Both indicators are cleared on every outcome, so neither the initial spinner nor
                // the pull header stays up after an error.
                dismissLoading();
                mPtrLayout.completeRefresh();
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    // From the load-failed view, onReload restarts from the first page.
                    showLoadFailed();
                } else {
                    // Undoes the cursor move, e.g. a load-more that moved from page 2 to page 3
                    // and failed returns to page 2, and load-more availability is recomputed from
                    // the restored cursor.
                    getPage().previousPage();
                    mListView.setCanLoadMore(getPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryFansPageListRes res) {
        // The total row count lets the cursor decide whether more pages remain, which
        // setCanLoadMore reads right after.
        getPage().setTotalRow(res.total);
        mListView.setCanLoadMore(getPage());

        // A null adapter means nothing was ever attached, so even a later-page response is
        // attached as fresh data instead of appended.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is attached once, after the first successful load, so no empty
        // placeholder shows during the initial request.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(this));
        }
    }

    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, FansListActivity.class);
        return intent;
    }

}
