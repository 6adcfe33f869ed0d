/*
 * Shows one ranking list for a role and period that the parent sets before the view is created.
 * Loading starts the first time the fragment becomes visible, and pull-to-refresh or a reload
 * repeat the same request. requestData asks HttpApi for the ranking. On success, showList converts
 * the entry list chosen by mChartRole and mChartTime into ChartBean rows for ChartListAdapter.
 * Load-more is turned off, and the adapter's follow callbacks drive a progress indicator.
 */
package com.selralor.dawanjia.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ChartBean;
import com.selralor.dawanjia.model.http.QueryChartListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.EmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 排行榜相关 - 根据时间
 */
public class ChartListByTimeFragment extends BaseFragment implements OnPtrRefreshListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;

    private ChartListAdapter mListAdapter;

    /**
     * Role code: 1 reads ranking.concubine and 2 reads ranking.master; any other value gives an
     * empty list.
     */
    private int mChartRole;
    /**
     * Period code: 1 reads the day list, 2 the week list and 3 the month list of the chosen role.
     */
    private int mChartTime;


    public void setChartRole(int chartRole) {
        mChartRole = chartRole;
    }

    public void setChartTime(int chartTime) {
        mChartTime = chartTime;
    }

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chart_list_by_time, null, false);
        setRealView(view);
        initView();
        return view;
    }

    private void initView() {
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        // The adapter is created here but is attached to the list only when a response arrives in
        // showList.
        mListAdapter = new ChartListAdapter((BaseActivity) getActivity());
        mListAdapter.setCallback(new ChartListAdapter.Callback() {
            @Override
            public void onFollowStart() {
                showProgressing();
            }

            @Override
            public void onFollowCompleted() {
                dismissProgressing();
            }
        });
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Only the first visibility triggers loading, so when the parent switches back to this tab
        // the fragment keeps its data and doesn't request again.
        if (isFirstVisible) {
            initData();
        }
    }

    private void initData() {
        // The full-page loading state is shown only on this path; pull refreshes call onRefresh
        // directly and rely on the pull indicator.
        showLoading();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        requestData();
    }

    @Override
    public void onReload() {
        // Reload repeats the initial load, loading state included.
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryChartList(getContext(), new HttpListener<QueryChartListRes>() {
            @Override
            public void onCompleted(QueryChartListRes res) {
                // Both the loading state and the pull indicator are cleared before the result is
                // handled, so neither stays up on error.
                dismissLoading();
                mPtrLayout.completeRefresh();
                // Return code 0 shows the list and -1 switches to the load-failed page. Any other
                // code only shows the response message as a toast, leaving the current list as it
                // is.
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryChartListRes res) {
        // The whole ranking arrives in one response, so load-more is disabled.
        mListView.setCanLoadMore(false);
        // Replaces the data on the first page or when no adapter is attached yet, which is the
        // case for the first successful response. Otherwise the rows are appended and the adapter
        // notified.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(convertToAdapterDataList(res));
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(convertToAdapterDataList(res));
            mListAdapter.notifyDataSetChanged();
        }
        // The empty view is installed once, after the first result, so no empty state shows before
        // any data has come back.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new EmptyView(getContext()));
        }
    }

    /**
     * Picks one of six lists in the response, by role and then by period, and wraps each item in a
     * ChartBean. Example: role 2 with time 3 reads res.ranking.master.month.list. Codes that match
     * no case leave the result empty.
     */
    private List<ChartBean> convertToAdapterDataList(QueryChartListRes res) {
        List<ChartBean> dataList = new ArrayList<>();
        switch (mChartRole) {
            case 1:
                switch (mChartTime) {
                    case 1:
                        for (QueryChartListRes.Ranking.Concubine.Day.List item : res.ranking.concubine.day.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                    case 2:
                        for (QueryChartListRes.Ranking.Concubine.Week.List item : res.ranking.concubine.week.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                    case 3:
                        for (QueryChartListRes.Ranking.Concubine.Month.List item : res.ranking.concubine.month.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                }
                break;
            case 2:
                switch (mChartTime) {
                    case 1:
                        for (QueryChartListRes.Ranking.Master.Day.List item : res.ranking.master.day.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                    case 2:
                        for (QueryChartListRes.Ranking.Master.Week.List item : res.ranking.master.week.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                    case 3:
                        for (QueryChartListRes.Ranking.Master.Month.List item : res.ranking.master.month.list) {
                            dataList.add(new ChartBean(item));
                        }
                        break;
                }
                break;
        }
        return dataList;
    }
}
