/*
 * Lists the user's won prizes page by page below a header row, and lets the user edit the shared
 * shipping info, open the playground list or contact support. Refresh resets the page and
 * load-more advances it; both go through requestData, whose callback stores the response and
 * renders it through showList on 0, shows the failure view on -1, or steps the page back and
 * toasts the message otherwise. Edits made in PrizeAddrModifyActivity, opened from the toolbar
 * here or from a row in PrizeListAdapter, return with request code 12 and are written into the
 * cached response or the loaded rows without a new request; code 13 reloads after the playground
 * screen returns OK.
 */
package com.selralor.dawanjia.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.playground.PlaygroundListActivity;
import com.selralor.dawanjia.activity.settings.FeedbackActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.http.QueryUserPrizePageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.AddEmptyView;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.OnPtrRefreshListener;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.selralor.dawanjia.widget.ptr.PtrLayout;

public class PrizeListActivity extends BaseActivity
        implements OnPtrRefreshListener, OnPtrLoadMoreListener, View.OnClickListener {

    private PtrLayout mPtrLayout;
    private PageListView mListView;
    private PrizeListAdapter mListAdapter;

    private QueryUserPrizePageListRes mQueryUserPrizePageListRes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_prize_list);
        setTranslucentStatus(true);

        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper.init(this, R.layout.toolbar_back).setTitle("我的奖品")
                .setRightImageButton(R.drawable.btn_header_location, this);

        mPtrLayout = (PtrLayout) findViewById(R.id.ptrLayout);
        mListView = (PageListView) findViewById(R.id.listView);

        // Inflated with the list as parent only for layout parameters (attach is false);
        // addHeaderView then puts it into the list.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.item_prize_header, mListView, false);
        mListView.addHeaderView(listHeaderView);

        mListView.setOnPtrLoadMoreListener(this);
        mPtrLayout.setOnPtrRefreshListener(this);
        mPtrLayout.setRefreshView(mListView);

        // The adapter is created here but set on the list only in showList, when the first page
        // arrives.
        mListAdapter = new PrizeListAdapter(this);

        findViewById(R.id.btn_contact_customer_service).setOnClickListener(this);
    }

    private void initData() {
        showLoading();
        // Shows the full-screen loading state, then loads from the first page.
        onRefresh();
    }

    @Override
    public void onRefresh() {
        // The page is reset before the request, so the response replaces the rows instead of being
        // appended.
        getPage().firstPage();
        requestData();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; if the server answers with a code other than 0 or
        // -1, requestData steps it back.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        HttpApi.queryUserPrizePageList(this, Session.getInstance(this).token, getPage(),
                new HttpListener<QueryUserPrizePageListRes>() {
                    @Override
                    public void onCompleted(QueryUserPrizePageListRes res) {
                        dismissLoading();
                        mPtrLayout.completeRefresh();
                        if (res.getRetCode() == 0) {
                            // Cached so the toolbar button can read ems_info and onActivityResult
                            // can update it later.
                            mQueryUserPrizePageListRes = res;
                            showList(res);
                        } else if (res.getRetCode() == -1) {
                            showLoadFailed();
                        } else {
                            // Undoes the nextPage from onLoadMore; e.g. a failed request for page
                            // 3 returns the page to 2, so the next load-more asks for page 3
                            // again.
                            getPage().previousPage();
                            mListView.setCanLoadMore(getPage());
                            res.showToastRetMsg(getActivity());
                        }
                    }
                });
    }

    private void showList(QueryUserPrizePageListRes res) {
        // win_total becomes the page's total row count before the list's load-more state is
        // updated from that page.
        getPage().setTotalRow(res.win_total);
        mListView.setCanLoadMore(getPage());

        // The first page, or any page while the list still has no adapter, replaces the data and
        // sets the adapter; later pages are appended and the list is redrawn.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.win_list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.win_list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is built only once and stays for later refreshes.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new AddEmptyView(this).setText("你没有任何奖品哦～")
                    .setButton("去抽奖", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Request code 13 is handled in onActivityResult, which reloads the
                            // list when the result is OK.
                            startActivityForResult(PlaygroundListActivity.getLaunchIntent(getActivity()), 13);
                        }
                    }));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.toolbar_right_button: {
                // The shipping info is only known once the list has loaded
                if (mQueryUserPrizePageListRes == null) {
                    break;
                }
                String ems_name = mQueryUserPrizePageListRes.ems_info.ems_name;
                String ems_mobile = mQueryUserPrizePageListRes.ems_info.ems_mobile;
                String ems_wx = mQueryUserPrizePageListRes.ems_info.ems_wx;
                String ems_code = mQueryUserPrizePageListRes.ems_info.ems_code;
                String ems_address = mQueryUserPrizePageListRes.ems_info.ems_address;
                // A null prize_id marks the edit as the shared shipping info; onActivityResult
                // checks it with TextUtils.isEmpty.
                String prize_id = null;
                startActivityForResult(PrizeAddrModifyActivity.getLaunchIntent(this,
                        ems_name, ems_mobile, ems_wx, ems_code, ems_address, prize_id), 12);
                break;
            }
            case R.id.btn_contact_customer_service: {
                startActivity(FeedbackActivity.getLaunchIntent(this));
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 13 comes from the empty view's button, code 12 from the address editor; other codes
        // fall through unhandled.
        if (requestCode == 13) {
            if (resultCode == RESULT_OK) {
                initData();
            }
        } else if (requestCode == 12) {
            if (resultCode == RESULT_OK) {
                String ems_name = PrizeAddrModifyActivity.getResultEmsName(data);
                String ems_mobile = PrizeAddrModifyActivity.getResultEmsMobile(data);
                String ems_wx = PrizeAddrModifyActivity.getResultEmsWx(data);
                String ems_code = PrizeAddrModifyActivity.getResultEmsCode(data);
                String ems_address = PrizeAddrModifyActivity.getResultEmsAddress(data);
                String prize_id = PrizeAddrModifyActivity.getResultPrizeId(data);

                // An empty prize_id means the shared info was edited, so only the cached ems_info
                // changes and the next toolbar click opens with the new values.
                if (TextUtils.isEmpty(prize_id)) {
                    mQueryUserPrizePageListRes.ems_info.ems_name = ems_name;
                    mQueryUserPrizePageListRes.ems_info.ems_mobile = ems_mobile;
                    mQueryUserPrizePageListRes.ems_info.ems_wx = ems_wx;
                    mQueryUserPrizePageListRes.ems_info.ems_code = ems_code;
                    mQueryUserPrizePageListRes.ems_info.ems_address = ems_address;
                } else {
                    // Writes the new address into every loaded row whose id matches; after the
                    // redraw, such a row in the default status branch shows the modify button,
                    // because its address is no longer empty.
                    for (QueryUserPrizePageListRes.WinList item : mListAdapter.getDataList()) {
                        if (TextUtils.equals(item.id, prize_id)) {
                            item.address.ems_name = ems_name;
                            item.address.ems_mobile = ems_mobile;
                            item.address.ems_wx = ems_wx;
                            item.address.ems_code = ems_code;
                            item.address.ems_address = ems_address;
                        }
                    }
                    mListAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    /**
     * Carries no extras; the list is fetched with the session token.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, PrizeListActivity.class);
        return intent;
    }

}
