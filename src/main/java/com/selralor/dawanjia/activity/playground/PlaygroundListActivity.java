/*
 * Shows a pull-to-refresh list of playground entries, headed by the user's bean and blesscard
 * counts and by buttons that open other screens. Every onResume shows the loading view and calls
 * onRefresh. onRefresh resets paging to the first page and calls queryPlaygroundList, and the
 * callback fills the header and the list. Pull-to-refresh reaches onRefresh through the PtrLayout
 * listener. The help button fetches a title and link from HttpApi.init with the key "help" and
 * opens them in BrowserActivity.
 */
package com.selralor.dawanjia.activity.playground;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.common.BrowserActivity;
import com.selralor.dawanjia.activity.harem.HaremListActivity;
import com.selralor.dawanjia.activity.user.PrizeListActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.InitRes;
import com.selralor.dawanjia.model.http.QueryPlaygroundListRes;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class PlaygroundListActivity extends BaseActivity implements
        OnPtrRefreshListener, View.OnClickListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private PlaygroundListAdapter mListAdapter;
    private TextView mBeanNumView;
    private TextView mBlesscardNumView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playground_list);
        setTranslucentStatus(true);
        initView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Data is fetched on every resume, not only on create, so the header counts are requested
        // again when the user returns from a screen opened by the header buttons.
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back)
                .setTitle("游乐场");
        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        mListAdapter = new PlaygroundListAdapter(this);
        // The header is inflated against the list for its layout params but not attached.
        // addHeaderView runs here in onCreate, before showList ever calls setAdapter.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.item_playground_list_header, mListView, false);
        mBeanNumView = (TextView)listHeaderView.findViewById(R.id.tv_bean_num);
        mBlesscardNumView = (TextView)listHeaderView.findViewById(R.id.tv_blesscard_num);
        listHeaderView.findViewById(R.id.btn_bean).setOnClickListener(this);
        listHeaderView.findViewById(R.id.btn_take_prize).setOnClickListener(this);
        listHeaderView.findViewById(R.id.tv_help).setOnClickListener(this);
        mListView.addHeaderView(listHeaderView);

    }

    private void initData() {
        showLoading();
        // The loading view shown here is dismissed in the request callback, whatever the result
        // code.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // Resetting to the first page makes showList replace the adapter data instead of appending
        // to it.
        getPage().firstPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpListener<QueryPlaygroundListRes> handler =
                new HttpListener<QueryPlaygroundListRes>() {

                    @Override
                    public void onCompleted(QueryPlaygroundListRes res) {
                        dismissLoading();
                        // The pull-to-refresh indicator is stopped on every result, so a failed
                        // refresh doesn't leave it spinning.
                        mPtrLayout.completeRefresh();
                        // Code 0 fills the header and list. Code -1 shows the load-failed page,
                        // whose reload goes through onReload back to initData. Any other code only
                        // shows the server's message as a toast.
                        if (res.getRetCode() == 0) {
                            showHeader(res);
                            showList(res);
                        } else if (res.getRetCode() == -1) {
                            showLoadFailed();
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                };
        HttpApi.queryPlaygroundList(this, handler);
    }

    private void showHeader(QueryPlaygroundListRes res) {
        mBeanNumView.setText(String.valueOf(res.user_bean));
        mBlesscardNumView.setText(String.valueOf(res.user_luck));
    }

    private void showList(QueryPlaygroundListRes res) {
        // Whether the list offers load-more is taken from the current page state before the rows
        // are bound.
        mListView.setCanLoadMore(getPage());

        // The data is replaced and the adapter set again on the first page or when no adapter is
        // attached yet; otherwise the rows are appended. For example, after onRefresh, isFirstPage
        // is true, so the old rows are discarded.
        if (getPage().isFirstPage()
                || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.list);
            mListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_bean:
                startActivity(HaremListActivity.getLaunchIntent(this));
                break;
            case R.id.btn_take_prize:
                startActivity(PrizeListActivity.getLaunchIntent(this));
                break;
            case R.id.tv_help:
                requestHelpUrl();
                break;
        }
    }

    private void requestHelpUrl(){
        // The progress dialog is dismissed in the callback before the result code is checked.
        showProgressing();
        HttpApi.init(
                this,
                "help",
                new HttpListener<InitRes>() {
                    @Override
                    public void onCompleted(InitRes res) {
                        dismissProgressing();
                        // On success, the title and link from the response are passed straight to
                        // BrowserActivity.
                        if (res.getRetCode() == 0) {
                            String title = res.title;
                            String url = res.link;
                            startActivity(BrowserActivity
                                    .getLaunchIntent(getActivity(), title, url));
                        } else {
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }

    /**
     * The intent carries no extras; the screen loads everything itself on resume.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, PlaygroundListActivity.class);
        return intent;
    }
}
