/*
 * Loads a visited user's short videos page by page into a two-column PageRecyclerView, and opens
 * the player or the lock prompt on tap. The first onVisible, onReload, notifyRefresh while visible
 * and onLoadMore all end in requestData. requestData queries by the user's uid and the page object
 * from getPage(). onLoadMore advances that page first, and an error response other than -1 steps
 * it back. showList replaces the adapter data on the first page and appends on later ones, setting
 * the adapter's flags again each time. setUser must supply the user before the first request,
 * except on MIUI, where the static copy from an earlier setUser can be used instead.
 */
package com.selralor.dawanjia.activity.visit;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.video.VideoPlayerActivity;
import com.selralor.dawanjia.api.HttpApi;
import com.selralor.dawanjia.base.BaseFragment;
import com.selralor.dawanjia.http.HttpListener;
import com.selralor.dawanjia.model.bean.ShortVideoBean;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.QueryUserVideoPageListRes;
import com.selralor.dawanjia.util.CommonUtils;
import com.selralor.dawanjia.util.ViewUtils;
import com.selralor.dawanjia.view.NestedScrollEmptyView;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.PageRecyclerView;
import com.selralor.dawanjia.widget.recycler.SpacingItemDecoration;

import java.util.ArrayList;

public class VisitUserVideoListFragment extends BaseFragment implements OnPtrLoadMoreListener {

    // Fallback copy of the user on MIUI, used by requestData when mGetPersonRes is null
    private static GetPersonRes mMiGetPersonRes;

    private PageRecyclerView mListView;
    private VisitUserVideoListAdapter mListAdapter;
    /**
     * Rebuilt on each unlocked tap from the adapter's visible items, then passed to the player.
     */
    private ArrayList<ShortVideoBean> mVideoBeanList = new ArrayList<>();

    private GetPersonRes mGetPersonRes;

    public void setUser(GetPersonRes res) {
        mGetPersonRes = res;
        if (CommonUtils.isMIUI() && mGetPersonRes != null) {
            mMiGetPersonRes = mGetPersonRes;
        }
    }

    @Override
    public View onRealCreateView(LayoutInflater inflater, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_visit_user_video_list, null, false);
        setRealView(view);
        initView();
        return view;
    }

    private void initView() {
        mListView = (PageRecyclerView)findViewById(R.id.listView);
        mListView.setLayoutManager(new GridLayoutManager(getContext(), 2));
        // Two decorations apply the list's own vertical and horizontal spacing.
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 1, mListView.getVerticalSpacing(), true));
        mListView.addItemDecoration(new SpacingItemDecoration(getContext(), 0, mListView.getHorizontalSpacing(), true));
        mListView.setOnPtrLoadMoreListener(this);
        mListAdapter = new VisitUserVideoListAdapter(getContext());
        mListAdapter.setCallback(new VisitUserVideoListAdapter.Callback() {
            @Override
            public void onItemClick(int position, QueryUserVideoPageListRes.Sv data, boolean isLock) {
                if (isLock) {
                    ((VisitUserActivity)getActivity()).showHaremWindow();
                } else {
                    // Only the adapter's inner items are copied, so in limited mode the player
                    // gets at most four videos, and the tapped position indexes into that list.
                    mVideoBeanList.clear();
                    int count = mListAdapter.getInnerCount();
                    for (int i = 0; i < count; i++) {
                        mVideoBeanList.add(new ShortVideoBean(mListAdapter.getInnerItem(i)));
                    }
                    // Request code 601. The arguments pass the list, the tapped position, the
                    // constant 2, the user's uid, the item count and the tapped video's uid.
                    startActivityForResult(VideoPlayerActivity.getLaunchIntent(getActivity(),
                            mVideoBeanList, position, 2,
                            null, mGetPersonRes.user.uid, mListAdapter.getInnerCount(),
                            data.uid), 601);
                }
            }
        });
    }

    @Override
    public void onVisible(boolean isFirstVisible) {
        super.onVisible(isFirstVisible);
        // Only the first time it becomes visible triggers a load; later loads come from
        // notifyRefresh, onReload or paging.
        if (isFirstVisible) {
            initData();
        }
    }

    private void initData() {
        requestData();
    }

    /**
     * A refresh asked for while hidden does nothing here; nothing is deferred.
     */
    public void notifyRefresh() {
        if (isVisible()) {
            initData();
        }
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request; the error branch in requestData steps it back.
        getPage().nextPage();
        requestData();
    }

    @Override
    public void onReload() {
        super.onReload();
        initData();
    }

    private void requestData() {
        if (CommonUtils.isMIUI() && mGetPersonRes == null) {
            mGetPersonRes = mMiGetPersonRes;
        }
        HttpApi.queryUserVideoPageList(getContext(), mGetPersonRes.user.uid, getPage(), new HttpListener<QueryUserVideoPageListRes>() {
            @Override
            public void onCompleted(QueryUserVideoPageListRes res) {
                // Loading and refresh indicators are closed on every response, before the code is
                // checked.
                dismissLoading();
                completeRefresh();
                // Code 0 shows the list and -1 shows the load-failed state. Any other code rolls
                // the page back, recomputes whether more can load and toasts the server message.
                if (res.getRetCode() == 0) {
                    showList(res);
                } else if (res.getRetCode() == -1) {
                    showLoadFailed();
                } else {
                    getPage().previousPage();
                    mListView.setCanLoadMore(!getPage().isLastPage());
                    res.showToastRetMsg(getActivity());
                }
            }
        });
    }

    private void showList(QueryUserVideoPageListRes res) {
        // sv_total sets the total row count, which isLastPage uses to decide whether load-more
        // stays enabled.
        getPage().setTotalRow(res.sv_total);
        mListView.setCanLoadMore(!getPage().isLastPage());
        // Flags are set on every page, so the count cap and the lock follow the latest user data;
        // mIsMyself compares the shown uid with the session's user id.
        mListAdapter.setIsHarem(mGetPersonRes.user.is_harem);
        mListAdapter.setIsMyself(TextUtils.equals(mGetPersonRes.user.uid, Session.getInstance(getActivity()).userid));
        // The adapter is attached, replacing its data, on the first page or whenever it has not
        // been attached yet; later pages append and notify.
        if (getPage().isFirstPage() || mListView.getAdapter() == null) {
            mListAdapter.setDataList(res.sv_list);
            mListView.setAdapter(mListAdapter);
        } else {
            mListAdapter.addDataList(res.sv_list);
            mListAdapter.notifyDataSetChanged();
        }

        // The empty view is created once, after the first successful response.
        if (mListView.getEmptyView() == null) {
            ViewUtils.setEmptyView(mListView, new NestedScrollEmptyView(getContext()));
        }
    }

}
