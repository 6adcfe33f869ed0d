/*
 * Pages through the signed-in user's videos in a two-column grid. Loading starts the first time
 * the fragment becomes visible, when mNeedRefreshData is set, on reload, and on load-more. Every
 * request reads and moves the shared page object from getPage(). A successful page either replaces
 * or extends the adapter data. mVideoBeanList is rebuilt in the same order as the adapter items,
 * so tapping item n opens VideoPlayerActivity at index n with the whole loaded list.
 */
package com.selralor.dawanjia.activity.user;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.NestedScrollEmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.PageRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

import java.util.ArrayList;

public class UserVideoListFragment extends BaseFragment implements OnPtrLoadMoreListener {
    private PageRecyclerView mListView;
    private UserVideoListAdapter mListAdapter;
    /**
     * This becomes true only after initView, and onRefresh checks it so no request runs before the
     * list exists.
     */
    private boolean mCreated;
    /**
     * This list is parallel to the adapter's items: the bean at index i comes from the item at
     * position i.
     */
    private ArrayList<ShortVideoBean> mVideoBeanList = new ArrayList<>();

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_user_video_list, null, false);
        setRealView(view);
        initView();
        mCreated = true;
        return view;
    }

    private void initView() {
        mListView = (PageRecyclerView) findViewById(R.id.listView);
        // The grid always has two columns.
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // One decoration per direction, taking the spacing values from the list itself.
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 1, mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 0, mListView.getHorizontalSpacing(), true));
        mListView.setOnPtrLoadMoreListener(this);
        mListAdapter = new UserVideoListAdapter(getContext());
        mListAdapter.setCallback(new UserVideoListAdapter.Callback() {

            @Override
            public void onItemClick(int position, QueryUserVideoPageListRes.Sv data) {
                String from = Session.getInstance(getContext()).userid;
                int mode = 3;
                String type = null;
                // The total passed to the player is the number of loaded items, not the server's
                // sv_total.
                int total = mListAdapter.getInnerCount();
                String targetUid = data.uid;

                startActivityForResult(VideoPlayerActivity.getLaunchIntent(
                        getActivity(),
                        mVideoBeanList,
                        position,
                        mode,
                        type,
                        from,
                        total,
                        targetUid), 601);
            }
        });
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // The flag is cleared after loading, so a later visibility change reloads only if
        // something sets it again.
        if (isFirstVisible || mNeedRefreshData) {
            initData();
            mNeedRefreshData = false;
        }
    }

    private void initData() {
        onRefresh();
    }

    public void onRefresh() {
        // Before the view exists this only ends the refresh indicator, which keeps a
        // pull-to-refresh from spinning forever.
        if (mCreated) {
            getPage().firstPage();
            requestData();
        } else {
            completeRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request. A business error at the rollback step moves it
        // back, so a failed load-more from page 3 returns to page 2 and the next attempt asks for
        // page 3 again.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        String uid = Session.getInstance(getContext()).userid;
        HttpApi.queryUserVideoPageList(getContext(), uid, getPage(), new HttpListener<QueryUserVideoPageListRes>() {
            @Override
            public void onCompleted(QueryUserVideoPageListRes res) {
                // Both the loading view and the refresh indicator are closed on every response,
                // before the result code is checked.
                dismissLoading();
                completeRefresh();

                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    getPage().previousPage();
                    // Load-more stays enabled only while the rolled-back page is not the last one.
                    mListView.setCanLoadMore(!getPage().isLastPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryUserVideoPageListRes res) {
        // The server total sets the page count, which decides isLastPage and whether load-more
        // stays enabled.
        getPage().setTotalRow(res.sv_total);
        mListView.setCanLoadMore(!getPage().isLastPage());

        // The data is replaced on the first page, or when no adapter is attached yet.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.sv_list);
            mListView.setAdapter(mListAdapter);
            // keep the player list in step with the adapter's replaced data
            mVideoBeanList.clear();
        } else {
            // Later pages are appended to the existing items and then redrawn.
            mListAdapter.addDataList(res.sv_list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is attached only once, after the first successful response.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new NestedScrollEmptyView(getContext()));
        }

        // Beans are appended in response order after the replace or append above. For example,
        // pages of 10 and 10 items give 20 beans, and tapping position 12 opens bean 12.
        for (QueryUserVideoPageListRes.Sv data : res.sv_list) {
            mVideoBeanList.add(new ShortVideoBean(data));
        }
    }
}
