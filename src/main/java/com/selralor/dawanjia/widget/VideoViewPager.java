/*
 * A ViewPager that checks each release and reports a horizontal drag past the paging slop through
 * Callback when the drag pushes against an end it cannot scroll past. Down positions are recorded
 * in dispatchTouchEvent, and other events keep the normal ViewPager dispatch.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewConfigurationCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

public class VideoViewPager extends ViewPager {

    private float mLastX;
    private float mLastY;
    private float dx;
    private float dy;
    private int mTouchSlop;

    private Callback mCallback;

    public VideoViewPager(Context context) {
        super(context);
        init();
    }

    public VideoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public void init () {
        ViewConfiguration vc = ViewConfiguration.get(getContext());
        // The paging slop is the horizontal distance a release must exceed before an edge is
        // reported.
        mTouchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastX = ev.getX();
                mLastY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dx = ev.getX() - mLastX;
                dy = ev.getY() - mLastY;
                // A mostly vertical release is passed on unchanged.
                if (Math.abs(dx) < Math.abs(dy)) {
                    return super.dispatchTouchEvent(ev);
                } else if (dx < -mTouchSlop) {
                    // A positive value asks whether the pager can still scroll toward later pages.
                    // At the last page, a leftward drag is consumed even when no callback is set.
                    if (!ViewCompat.canScrollHorizontally(this, 10)) {
                        if (mCallback != null) {
                            mCallback.onPullLeftUtilLeft();
                        }
                        return true;
                    }
                } else if (dx > mTouchSlop) {
                    // At the first page, a rightward drag is consumed only when a callback is set;
                    // otherwise it reaches the pager normally.
                    if (!ViewCompat.canScrollHorizontally(this, -10) && mCallback != null) {
                        mCallback.onPullRightUtilRight();
                        return true;
                    }
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    public interface Callback {
        void onPullLeftUtilLeft();
        void onPullRightUtilRight();
    }
}
