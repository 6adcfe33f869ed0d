/*
 * Lists the user's fund-out history page by page, with pull-to-refresh and load-more, starting the
 * first request when the fragment is first shown. Each gesture changes the page from getPage()
 * before requestData sends the query. The response callback either hands the data to showList,
 * shows the reload screen, or undoes the page change and shows the server's message. A first page
 * replaces the adapter's rows, and any later page is appended to them.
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
import com.selralor.dawanjia.model.http.QueryFundOutHistoryPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class FundHistoryOutListFragment extends BaseFragment implements OnPtrRefreshListener, OnPtrLoadMoreListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private FundHistoryOutListAdapter mListAdapter;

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

        // These blank rows are added before the adapter is set in showList; on older platforms
        // ListView does not allow header views to be added after setAdapter.
        mListView.addHeaderView(new View(getContext()));
        mListView.addFooterView(new View(getContext()));

        mListView.setOnPtrLoadMoreListener(this);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        // Attached to the list only after the first successful response, so getAdapter() returns
        // null until data has arrived.
        mListAdapter = new FundHistoryOutListAdapter(getActivity());
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Later visibility changes do not reload, so the loaded pages stay as they are.
        if (isFirstVisible) {
            initData();
        }
    }

    private void initData() {
        // The loading screen is shown only on the first load and on reload; pull-to-refresh skips
        // it, but every response still calls dismissLoading.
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
        // The page moves forward before the request goes out. If page 4 is requested and the
        // server returns an error message, previousPage moves back to 3, so the next load-more
        // asks for 4 again.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryFundOutHistoryPageList(
                getContext(),
                Session.getInstance(getContext()).token,
                getPage(),
                new HttpListener<QueryFundOutHistoryPageListRes>() {
                    @Override
                    public void onCompleted(QueryFundOutHistoryPageListRes res) {
                        dismissLoading();
                        mPtrLayout.completeRefresh();
                        if (res.getRetCode() == 0) {
                            showList(res);
                        } else if (res.getRetCode() == -1) {
                            showLoadFailed();
                        } else {
                            getPage().previousPage();
                            // Runs after the page has been stepped back, so that load-more is
                            // enabled or disabled from the restored page.
                            mListView.setCanLoadMore(getPage());
                            res.showToastRetMsg(getActivity());
                        }
                    }
                }
        );
    }

    private void showList(QueryFundOutHistoryPageListRes res) {
        // The total row count from the response lets setCanLoadMore work out from the page state
        // whether more rows are left.
        getPage().setTotalRow(res.total);
        mListView.setCanLoadMore(getPage());
        // When no adapter is attached yet, the response is shown with setAdapter even if it is not
        // for the first page.
        if (!getPage().isFirstPage() && mListView.getAdapter() != null) {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        }
        // The placeholder is set only once, after the first successful load, so it does not show
        // while that first request is in flight.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }
}
