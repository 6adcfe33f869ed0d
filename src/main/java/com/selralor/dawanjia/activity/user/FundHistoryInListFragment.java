/*
 * Shows the user's fund-in history as a paged pull-to-refresh list, and loads the first page the
 * first time the fragment becomes visible. Pull-to-refresh, load-more and reload all move the
 * shared page object from getPage() and then call requestData. Its callback renders the response
 * through showList, switches to the load-failed state, or steps the page back and toasts the
 * server message. showList appends later pages to the adapter already attached and replaces the
 * rows for a first page.
 */
package com.selralor.dawanjia.activity.user;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryFundInHistoryPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class FundHistoryInListFragment extends BaseFragment implements OnPtrRefreshListener, OnPtrLoadMoreListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private FundHistoryInListAdapter mListAdapter;

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fund_history_list, null, false);
        setRealView(view);
        initView();
        return view;
    }

    private void initView() {
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        // Blank header and footer rows are added here, before showList calls setAdapter, because
        // older ListView versions reject header views added after an adapter is set.
        mListView.addHeaderView(new View(getContext()));
        mListView.addFooterView(new View(getContext()));

        mListView.setOnPtrLoadMoreListener(this);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        // The adapter is created now but attached only when the first successful response reaches
        // showList, so mListView.getAdapter() stays null until then.
        mListAdapter = new FundHistoryInListAdapter(getActivity());
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Only the first visibility loads data; returning to the fragment later keeps the rows
        // already shown.
        if (isFirstVisible) {
            initData();
        }
    }

    private void initData() {
        // The full-screen loading state is used only for the initial load and reload; a
        // pull-to-refresh calls onRefresh directly, and dismissLoading runs in every callback
        // either way.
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
        // The page is advanced before the request is sent; if the server answers with an error
        // message, the callback steps it back. For example, page 2 becomes 3, the request fails,
        // the page returns to 2, and the next load-more asks for page 3 again.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryFundInHistoryPageList(
                getContext(),
                Session.getInstance(getContext()).token,
                getPage(),
                new HttpListener<QueryFundInHistoryPageListRes>() {
                    @Override
                    public void onCompleted(QueryFundInHistoryPageListRes res) {
                        dismissLoading();
                        // Called on every response, so the pull indicator stops whether the
                        // request succeeded or failed.
                        mPtrLayout.completeRefresh();
                        if (res.getRetCode() == 0) {
                            showList(res);
                        } else if (res.getRetCode() == -1) {
                            showLoadFailed();
                        } else {
                            getPage().previousPage();
                            mListView.setCanLoadMore(getPage());
                            res.showToastRetMsg(getActivity());
                        }
                    }
                }
        );
    }

    private void showList(QueryFundInHistoryPageListRes res) {
        // Storing the total row count lets setCanLoadMore judge from the page state whether any
        // rows are still left to fetch.
        getPage().setTotalRow(res.total);
        mListView.setCanLoadMore(getPage());
        // The null-adapter check means the first successful response always goes through
        // setAdapter, even when it is not for the first page.
        if (!getPage().isFirstPage() && mListView.getAdapter() != null) {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        }
        // The empty placeholder is attached once, after the first successful response, so it does
        // not appear while the first load is still pending.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }

}
