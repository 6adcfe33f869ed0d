/*
 * A ListView that settles on a row after each release and loads more data when scrolling stops
 * near the end. It registers itself as its own scroll listener and forwards every scroll callback
 * to listeners added through addOnScrollListener. On release, a mostly horizontal drag returns the
 * list to a remembered row and a vertical drag beyond the slop pages to the last or first visible
 * row. A vertical drag against either end goes to Callback instead. The remembered row,
 * mCurrentPosition, starts at -1 and is filled from the first visible position when first needed.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.widget.ptr.OnPtrLoadMoreListener;
import com.selralor.dawanjia.widget.ptr.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * 1:ListView 点击的时候增加滚动到Item顶部功能
 * 2:滚动到顶部|底部
 */
public class ViewPagerListView extends ListView implements AbsListView.OnScrollListener {

    private int mCurrentPosition = -1;

    private boolean mCanLoadMore;
    private boolean mLastItemVisible;
    private OnPtrLoadMoreListener mOnPtrLoadMoreListener;
    private boolean mIsLoading;
    private List<OnScrollListener> mOnScrollListenerList;

    private float mLastX;
    private float mLastY;
    private float dx;
    private float dy;
    private int mTouchSlop;

    private Callback mCallback;

    public ViewPagerListView(Context context) {
        super(context);
        init();
    }

    public ViewPagerListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init() {
        // Other code must use addOnScrollListener, because a later setOnScrollListener call would
        // replace this listener and stop load-more and forwarding.
        setOnScrollListener(this);
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // This value only lasts until the first measure, which replaces it.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only when scrolling comes to rest with the end in view, a listener set
        // and more pages allowed.
        if (scrollState == SCROLL_STATE_IDLE && mLastItemVisible && mOnPtrLoadMoreListener != null && mCanLoadMore) {
            doLoadMore();
        }
        if (mOnScrollListenerList != null) {
            for (OnScrollListener onScrollListener : mOnScrollListenerList) {
                onScrollListener.onScrollStateChanged(view, scrollState);
            }
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // The end counts as visible once the visible range reaches the second-to-last item, e.g.
        // 20 items with the first at 15 and 4 visible gives 19 >= 19.
        mLastItemVisible = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount - 1);
        if (mOnScrollListenerList != null) {
            for (OnScrollListener onScrollListener : mOnScrollListenerList) {
                onScrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
            }
        }
    }

    private void doLoadMore() {
        // The flag only blocks a re-entrant call made while onLoadMore runs, since it is cleared
        // as soon as that call returns.
        if (mIsLoading) {
            return;
        }
        mIsLoading = true;
        if (mOnPtrLoadMoreListener != null) {
            mOnPtrLoadMoreListener.onLoadMore();
        }
        mIsLoading = false;
    }

    public void setCanLoadMore(Page page) {
        // Load-more stays enabled until the page reports that it is the last one.
        setCanLoadMore(!page.isLastPage());
    }

    public void setCanLoadMore(boolean canLoadMore) {
        mCanLoadMore = canLoadMore;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    public void setOnPtrLoadMoreListener(OnPtrLoadMoreListener onPtrLoadMoreListener) {
        this.mOnPtrLoadMoreListener = onPtrLoadMoreListener;
    }

    public void addOnScrollListener(OnScrollListener onScrollListener) {
        // Listeners are called in the order they were added, and a listener added twice is called
        // twice.
        if (mOnScrollListenerList == null) {
            mOnScrollListenerList = new ArrayList<>();
        }
        mOnScrollListenerList.add(onScrollListener);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int height = getMeasuredHeight();
        // The slop becomes one sixth of the measured height, e.g. 1200 pixels gives 200, so a
        // vertical release must travel that far to page.
        mTouchSlop = height/6;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {
            // A down records the start point and falls through to default, so the list still
            // handles it normally.
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
            default:
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Every UP and CANCEL is consumed by this method and never reaches ListView's own
                // handling.
                dx = ev.getX() - mLastX;
                dy = ev.getY() - mLastY;
                // A mostly horizontal release scrolls back to the remembered row.
                if (Math.abs(dx) > Math.abs(dy)) {
                    if (mCurrentPosition < 0) {
                        mCurrentPosition = getCurrentPosition();
                    }
                    smoothScrollToPosition(mCurrentPosition);
                    LogUtils.d("ViewPagerListView scroll back to postion of " + mCurrentPosition);
                    return true;
                }
                dy = ev.getY() - mLastY;
                // An upward drag past the slop when the list cannot scroll further down, at its
                // end, goes to the callback; otherwise the list pages to the last visible row.
                if (dy < -mTouchSlop) {
                    if (!ViewCompat.canScrollVertically(this, 1)) {
                        if (mCallback != null) {
                            mCallback.onPullUpUtilTop();
                        }
                        return true;
                    }
                    mCurrentPosition = getLastVisiblePosition();
                    smoothScrollToPosition(mCurrentPosition);
                    LogUtils.d("ViewPagerListView scroll up to postion of " + mCurrentPosition);
                } else if (dy > mTouchSlop) {
                    if (!ViewCompat.canScrollVertically(this, -1)) {
                        if (mCallback != null) {
                            mCallback.onPullDownUtilBottom();
                        }
                        return true;
                    }
                    mCurrentPosition = getFirstVisiblePosition();
                    smoothScrollToPosition(mCurrentPosition);
                    LogUtils.d("ViewPagerListView scroll down to postion of " + mCurrentPosition);
                } else {
                    // A short vertical release returns to the remembered row.
                    if (mCurrentPosition < 0) {
                        mCurrentPosition = getCurrentPosition();
                    }
                    smoothScrollToPosition(mCurrentPosition);
                    LogUtils.d("ViewPagerListView scroll back to postion of " + mCurrentPosition);
                }
                return true;
        }
    }

    /**
     * Once set, the position is kept, so horizontal and short releases return to the row chosen by
     * the last page move, not to the current top.
     */
    public int getCurrentPosition() {
        if (mCurrentPosition < 0) {
            mCurrentPosition = getFirstVisiblePosition();
        }
        return mCurrentPosition;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onPullUpUtilTop();
        void onPullDownUtilBottom();
    }
}
