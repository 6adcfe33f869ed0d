/*
 * SwipeRefreshLayout from the support library that listens to its own pulls and forwards them to
 * an OnPtrRefreshListener. It offers the same setter, startRefresh and completeRefresh calls as
 * MyCubePtrFrameLayout. A pull starts only when canChildScrollUp returns false, and that method
 * tests the caller's refresh view if one is set, falling back to the default test otherwise.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;

import com.selralor.dawanjia.R;

public class MySwipeRefreshLayout extends SwipeRefreshLayout implements SwipeRefreshLayout.OnRefreshListener {

    private OnPtrRefreshListener mOnPtrRefreshListener;
    private View mRefreshView; 

    public MySwipeRefreshLayout(Context context) {
        super(context);
        init();
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        int[] colors = getResources().getIntArray(R.array.swipe_colors);
        setColorSchemeColors(colors);
        setOnRefreshListener(this);
    }

    /**
     * 下拉刷新时回调
     */
    @Override
    public void onRefresh() {
        if (mOnPtrRefreshListener != null) {
            mOnPtrRefreshListener.onRefresh();
        }
    }

    public void setOnPtrRefreshListener(OnPtrRefreshListener listener) {
        mOnPtrRefreshListener = listener;
    }

    public void setRefreshView(View content) {
        mRefreshView = content;
    }

    public View getRefreshView() {
        return mRefreshView;
    }

    @Override
    public boolean canChildScrollUp() {
        boolean canScrollUp;
        if (mRefreshView != null) {
            // Below API 14 the test is done by hand. A list can scroll up when its first visible
            // position is past 0 or its first child sits above the top padding; any other view can
            // when its scroll Y is above 0.
            if (Build.VERSION.SDK_INT < 14) {
                if (mRefreshView instanceof AbsListView) {
                    final AbsListView absListView = (AbsListView) mRefreshView;
                    canScrollUp = absListView.getChildCount() > 0 && (absListView.getFirstVisiblePosition() > 0 ||
                            absListView.getChildAt(0).getTop() < absListView.getPaddingTop());
                } else {
                    canScrollUp = mRefreshView.getScrollY() > 0;
                }
            } else {
                // Direction -1 asks whether the view can still scroll toward its top.
                canScrollUp = ViewCompat.canScrollVertically(mRefreshView, -1);
            }
        } else {
            canScrollUp = super.canChildScrollUp();
        }
        return canScrollUp;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                // setRefreshing(true) shows the spinner but does not call OnRefreshListener, so
                // the listener is called directly. Posting defers both steps until after pending
                // layout.
                setRefreshing(true);
                if (mOnPtrRefreshListener != null) {
                    mOnPtrRefreshListener.onRefresh();
                }
            }
        });
    }

    public void completeRefresh() {
        setRefreshing(false);
    }
}
