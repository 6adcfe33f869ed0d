package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.util.AttributeSet;

import com.selralor.dawanjia.widget.recycler.HeaderRecyclerAdapter;
import com.selralor.dawanjia.widget.recycler.HeaderRecyclerView;

/**
 * RecyclerView with the PageListView API: loads the next page when scrolling stops near the end,
 * or when its footer is tapped. The footer goes into the HeaderRecyclerAdapter given to
 * setAdapter.
 */
public class PageRecyclerView extends HeaderRecyclerView {

    private boolean mIsLoading; // 防重入
    private boolean mCanLoadMore;

    private AbsLoadMoreLayout mLoadMoreLayout;

    private boolean mShowFooterOnLastPage;

    private OnPtrLoadMoreListener mOnPtrLoadMoreListener;

    public PageRecyclerView(Context context) {
        super(context);
    }

    public PageRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // As in PageListView: only once scrolling settles with the last data row on screen.
        if (state == SCROLL_STATE_IDLE) {
            if (isLastItemVisible() && mOnPtrLoadMoreListener != null && mCanLoadMore) {
                doLoadMore();
            }
        }
    }

    /**
     * The item count includes the footer, so the next-to-last position is the last data row.
     */
    private boolean isLastItemVisible() {
        int totalItemCount = getAdapter() == null ? 0 : getAdapter().getItemCount();
        return totalItemCount > 0 && getLayoutManager() instanceof LinearLayoutManager
                && ((LinearLayoutManager) getLayoutManager()).findLastVisibleItemPosition() >= totalItemCount - 2;
    }

    private void doLoadMore() {
        if (!mIsLoading) {
            mIsLoading = true;

            mLoadMoreLayout.switchLoadingStatus();

            if (mOnPtrLoadMoreListener != null) {
                mOnPtrLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // The listener reports here once its page has arrived, or was refused, which ends the
        // load.
        mIsLoading = false;
        mCanLoadMore = canLoadMore;
        updateLoadMoreStatus(canLoadMore);
    }

    private void updateLoadMoreStatus(boolean canLoadMore) {
        if (mLoadMoreLayout != null) {
            if (canLoadMore) { // 当前页不是最后一页时
                mLoadMoreLayout.switchLoadMoreStatus();
            } else {
                mLoadMoreLayout.switchLoadedToEndStatus();

                if (!mShowFooterOnLastPage && getHeaderRecyclerAdapter() != null) {
                    // Once removed, the footer is only added back by the next setAdapter call.
                    getHeaderRecyclerAdapter().removeFooterView(mLoadMoreLayout);
                    getAdapter().notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void setAdapter(Adapter adapter) {
        initLoadMoreLayout();

        if (adapter instanceof HeaderRecyclerAdapter) {
            // Removing first keeps repeated setAdapter calls from adding the footer twice.
            ((HeaderRecyclerAdapter) adapter).removeFooterView(mLoadMoreLayout);
            ((HeaderRecyclerAdapter) adapter).addFooterView(mLoadMoreLayout);
        }

        super.setAdapter(adapter);
        updateLoadMoreStatus(mCanLoadMore);
    }

    private void initLoadMoreLayout() {
        if (mLoadMoreLayout == null) {
            mLoadMoreLayout = new LoadMoreLayout(getContext());
        }

        // Wires the click on whichever layout is in use, including one from setLoadMoreLayout.
        mLoadMoreLayout.setCallback(new AbsLoadMoreLayout.Callback() {
            @Override
            public void onLoadMoreClick() {
                if (mCanLoadMore) {
                    doLoadMore();
                }
            }
        });
    }

    /**
     * Must be called before setAdapter.
     */
    public void setLoadMoreLayout(AbsLoadMoreLayout view) {
        mLoadMoreLayout = view;
    }

    /**
     * @param showFooterOnLastPage 最后一页时是否保留footer
     */
    public void setShowFooterOnLastPage(boolean showFooterOnLastPage) {
        mShowFooterOnLastPage = showFooterOnLastPage;
    }

    public void setOnPtrLoadMoreListener(OnPtrLoadMoreListener listener) {
        this.mOnPtrLoadMoreListener = listener;
    }
}
