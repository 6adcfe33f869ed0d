/*
 * Shows a user-search screen. It loads a list of recommended users in a single request, and its
 * list header holds buttons that share an invite through four social platforms. onCreate sets up
 * the share proxy, builds the views and adapter, then shows a loading state while searchUserList
 * fetches the recommendations. The result decides whether the list is filled, a reload screen
 * appears, or the server message is shown. Tapping the search field opens a SearchResultPanel,
 * created on first use and reused after that.
 */
package com.selralor.dawanjia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.SearchUserBean;
import com.selralor.dawanjia.model.http.SearchUserListRes;
import com.selralor.dawanjia.sdk.umeng.share.UShareProxy;
import com.selralor.dawanjia.sdk.umeng.share.UShareUtils;
import com.selralor.dawanjia.view.CustomToolbarHelper;
import com.selralor.dawanjia.widget.ptr.PageListView;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements View.OnClickListener {

    private PageListView mListView;

    /**
     * Created in initView before any request starts, so the response handler can always use it.
     */
    private SearchAdapter mListAdapter;
    private SearchResultPanel mSearchResultPanel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        // Must be set before any share button is tapped, because share reads its activity and
        // listener.
        mShareProxy = new UShareProxy(this);
        setTranslucentStatus(true);
        initView();
        initData();
    }

    private void initView() {
        CustomToolbarHelper toolbarHelper = CustomToolbarHelper.init(this, R.layout.toolbar_search);
        mListView = (PageListView)findViewById(R.id.listView);

        toolbarHelper.findViewById(R.id.search_input).setOnClickListener(this);
        toolbarHelper.findViewById(R.id.btn_cancel).setOnClickListener(this);

        // The header is added before any adapter is set, which some ListView implementations
        // require.
        View listHeaderView = LayoutInflater.from(this).inflate(R.layout.item_search_for_header, null, false);
        mListView.addHeaderView(listHeaderView);
        listHeaderView.findViewById(R.id.btn_invite_by_circle).setOnClickListener(this);
        listHeaderView.findViewById(R.id.btn_invite_by_wx).setOnClickListener(this);
        listHeaderView.findViewById(R.id.btn_invite_by_sina).setOnClickListener(this);
        listHeaderView.findViewById(R.id.btn_invite_by_qq).setOnClickListener(this);

        mListAdapter = new SearchAdapter(this);
    }

    private void initData() {
        showLoading();
        requestData();
    }

    /**
     * Runs when the user retries from the failure view shown for return code -1, and repeats the
     * full load.
     */
    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        // Sends a null second argument, so it fetches the default recommendation list without a
        // keyword.
        HttpApi.searchUserList(this, null, new HttpListener<SearchUserListRes>() {
            @Override
            public void onCompleted(SearchUserListRes res) {
                // Loading is dismissed before the return code is checked, so it ends on both
                // success and failure.
                dismissLoading();
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1){
                    showLoadFailed();
                } else {
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(SearchUserListRes res) {
        // Paging stays off, so the list never asks for a next page.
        mListView.setCanLoadMore(false);
        // Appends only when a later page is active and the adapter is already attached. Otherwise
        // it replaces the data and attaches the adapter, which also covers the first response.
        if (!getPage().isFirstPage() && mListView.getAdapter() != null) {
            mListAdapter.addDataList(convertToAdapterDataList(res));
            mListAdapter.notifyDataSetChanged();
        } else {
            mListAdapter.setDataList(convertToAdapterDataList(res));
            mListView.setAdapter(mListAdapter);
        }
    }

    private List<SearchUserBean> convertToAdapterDataList(SearchUserListRes res) {
        List<SearchUserBean> dataList = new ArrayList();
        // Wraps each recommended entry in a SearchUserBean, keeping the server's order.
        // res.recommend and its list must be non-null.
        for (SearchUserListRes.Recommend.List item : res.recommend.list) {
            dataList.add(new SearchUserBean(item));
        }
        return dataList;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_input:
                showSearchResultPanel();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_invite_by_circle:
                share(SHARE_MEDIA.WEIXIN_CIRCLE);
                break;
            case R.id.btn_invite_by_wx:
                share(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.btn_invite_by_sina:
                share(SHARE_MEDIA.SINA);
                break;
            case R.id.btn_invite_by_qq:
                share(SHARE_MEDIA.QQ);
                break;
        }
    }

    private void showSearchResultPanel() {
        if (mSearchResultPanel == null) {
            mSearchResultPanel = new SearchResultPanel(this);
        }
        mSearchResultPanel.show();
    }

    /**
     * Each invite shares the same fixed title, description and image. Only the target platform
     * changes, and results go to the proxy's listener.
     */
    private void share(SHARE_MEDIA share_media) {
        ShareAction shareAction = UShareUtils.newShareAction(mShareProxy.getActivity(), share_media);
        UShareUtils.setShareImage(mShareProxy.getActivity(), shareAction, "标题", "描述",
                                  "http://img1.share.example/2017/app2/2017/71/e3/71e379dff9fb7a71189bc8e061c1952b.jpg");
        shareAction.setCallback(mShareProxy.getShareListener());
        mShareProxy.share(shareAction);
    }

    /**
     * The intent carries no extras, because the screen loads its own data on creation.
     */
    public static Intent getLaunchIntent(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        return intent;
    }

}
