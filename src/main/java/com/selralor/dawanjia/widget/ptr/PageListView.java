/*
 * ListView that pages in more data as the user reaches the end, with an AbsLoadMoreLayout footer
 * showing the state. onScroll records whether the end is near. When scrolling stops there, or the
 * footer's load-more row is tapped, doLoadMore switches the footer to loading and calls the
 * OnPtrLoadMoreListener. The owner ends each load with setCanLoadMore, which clears the
 * in-progress flag and switches the footer to load-more or end-of-list. The footer is created and
 * attached in setAdapter, so a custom footer must be set before that call.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.List;

public class PageListView extends ListView implements AbsListView.OnScrollListener {

    private boolean mIsLoading; // 防重入
    private boolean mLastItemVisible; 
    private boolean mCanLoadMore; 

    private AbsLoadMoreLayout mLoadMoreLayout; 

    private boolean mShowFooterOnLastPage; 

    private OnPtrLoadMoreListener mOnPtrLoadMoreListener;
    private List<OnScrollListener> mOnScrollListenerList;

    public PageListView(Context context) {
        super(context);
        init();
    }

    public PageListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The list is its own scroll listener, and replacing it through setOnScrollListener would
        // stop load-more detection. Extra listeners go through addOnScrollListener, and both
        // callbacks forward to them.
        setOnScrollListener(this);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // A load starts only once scrolling settles, and only while the owner has said more pages
        // exist.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (mLastItemVisible && mOnPtrLoadMoreListener != null && mCanLoadMore) {
                doLoadMore();
            }
        }

        if (mOnScrollListenerList != null) {
            for (OnScrollListener listener : mOnScrollListenerList) {
                listener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as reached when the visible range reaches the next-to-last item, which
        // includes the footer. For example, first 5 with 4 visible out of 10 items gives 9 >= 9.
        mLastItemVisible = (totalItemCount > 0) && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);

        if (mOnScrollListenerList != null) {
            for (OnScrollListener listener : mOnScrollListenerList) {
                listener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    private void doLoadMore() {
        // The flag blocks a second load until setCanLoadMore ends this one, as the listener's
        // load may finish after onLoadMore returns.
        if (!mIsLoading) {
            mIsLoading = true;

            // This needs the footer, which exists only after setAdapter has run.
            mLoadMoreLayout.switchLoadingStatus();

            if (mOnPtrLoadMoreListener != null) {
                mOnPtrLoadMoreListener.onLoadMore();
            }
        }
    }

    public void setCanLoadMore(Page page) {
        setCanLoadMore(!page.isLastPage());
    }

    public void setCanLoadMore(boolean canLoadMore) {
        // The listener reports here once its page has arrived, or was refused, which ends the
        // load.
        mIsLoading = false;
        mCanLoadMore = canLoadMore;
        updateLoadMoreStatus(canLoadMore);
    }

    public boolean isCanLoadMore() {
        return mCanLoadMore;
    }

    private void updateLoadMoreStatus(boolean canLoadMore) {
        if (mLoadMoreLayout != null) {
            if (canLoadMore) { // 当前页不是最后一页时
                mLoadMoreLayout.switchLoadMoreStatus();
            } else {
                mLoadMoreLayout.switchLoadedToEndStatus();

                // Once the footer is removed here, it returns only when setAdapter runs again.
                if (!mShowFooterOnLastPage) {
                    removeFooterView(mLoadMoreLayout);
                }
            }
        }
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Removing the footer first stops repeated setAdapter calls from stacking footers. The
        // footer is added before super.setAdapter so it is wrapped together with the adapter.
        removeFooterView(mLoadMoreLayout);

        initLoadMoreLayout();

        addFooterView(mLoadMoreLayout);
        updateLoadMoreStatus(mCanLoadMore);

        super.setAdapter(adapter);
    }

    private void initLoadMoreLayout() {
        if (mLoadMoreLayout == null) {
            mLoadMoreLayout = new LoadMoreLayout(getContext());
        }

        // The callback is reinstalled on each setAdapter, so a footer given through
        // setLoadMoreLayout also reports taps.
        mLoadMoreLayout.setCallback(new AbsLoadMoreLayout.Callback() {
            @Override
            public void onLoadMoreClick() {
                if (mCanLoadMore) {
                    doLoadMore();
                }
            }
        });
    }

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

    public void addOnScrollListener(OnScrollListener listener) {
        if (mOnScrollListenerList == null) {
            mOnScrollListenerList = new ArrayList<>();
        }
        mOnScrollListenerList.add(listener);
    }
}
