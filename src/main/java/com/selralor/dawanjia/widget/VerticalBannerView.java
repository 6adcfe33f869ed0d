/*
 * Rotates through adapter items using only two child views, one shown and one hidden. Every
 * INTERVAL a posted Runnable binds the next item into the hidden view. It then slides that view up
 * from below while the shown one slides out the top, and swaps the two references. setAdapter
 * resets to item 0 and stops rotation, so start must be called again afterwards.
 */
package com.selralor.dawanjia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 垂直滚动的公告栏：两页轮流使用，每隔一段时间当前页向上滑出，下一页从下方滑入。
 */
public class VerticalBannerView extends FrameLayout {

    /**
     * Switches start 4000ms apart, and each slide lasts 800ms of that.
     */
    private static final long INTERVAL = 4000;
    private static final long ANIM_DURATION = 800;

    private VerticalBannerAdapter<?> mAdapter;
    private View mCurrentView;
    private View mNextView;
    private int mPosition;
    private boolean mRunning;

    public VerticalBannerView(Context context) {
        super(context);
    }

    public VerticalBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(VerticalBannerAdapter<?> adapter) {
        stop();
        removeAllViews();
        mAdapter = adapter;
        mPosition = 0;
        mCurrentView = null;
        mNextView = null;
        // An empty adapter leaves no children, and start refuses to run with fewer than two items.
        if (adapter.getCount() > 0) {
            mCurrentView = adapter.getView(this);
            adapter.bindView(mCurrentView, 0);
            addView(mCurrentView);
            mNextView = adapter.getView(this);
            // The spare view stays unbound and hidden until just before it slides in.
            mNextView.setVisibility(INVISIBLE);
            addView(mNextView);
        }
    }

    /**
     * Only a banner with two or more pages scrolls.
     */
    public void start() {
        if (mAdapter != null && mAdapter.getCount() > 1 && !mRunning) {
            mRunning = true;
            postDelayed(mSwitchRunnable, INTERVAL);
        }
    }

    public void stop() {
        // Removes the pending switch; a slide already animating still finishes.
        removeCallbacks(mSwitchRunnable);
        mRunning = false;
    }

    private Runnable mSwitchRunnable = new Runnable() {
        @Override
        public void run() {
            final View outView = mCurrentView;
            final View inView = mNextView;
            // Wraps around: with 3 items the positions go 1, 2, 0, 1.
            mPosition = (mPosition + 1) % mAdapter.getCount();
            mAdapter.bindView(inView, mPosition);

            int height = getHeight();
            // Placed one full view height down before it is shown, so it enters from just below
            // the bottom edge.
            inView.setTranslationY(height);
            inView.setVisibility(VISIBLE);
            outView.animate().translationY(-height).setDuration(ANIM_DURATION).setListener(null);
            inView.animate().translationY(0).setDuration(ANIM_DURATION).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // Reset once hidden so this view is back at rest as the next incoming page.
                    outView.setVisibility(INVISIBLE);
                    outView.setTranslationY(0);
                }
            });
            // Roles swap: the page that slid out becomes the spare for the next switch.
            mCurrentView = inView;
            mNextView = outView;

            // stop clears mRunning, which also keeps a switch already under way from rescheduling
            // itself.
            if (mRunning) {
                postDelayed(this, INTERVAL);
            }
        }
    };
}
