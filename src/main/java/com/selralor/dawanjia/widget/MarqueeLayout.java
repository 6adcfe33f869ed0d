/*
 * Hosts one content view at its natural width and, on request, animates scrollX linearly until the
 * content's right edge meets the inner right edge. setContentView swaps the content and sets the
 * starting scroll. isMarqueeViewOutOfRange tells whether the content overflows. startMarquee runs
 * the animation and reports the start, and an end that was not cancelled, to the listener.
 * startMarquee needs content set and laid out, since it reads the laid-out widths.
 */
package com.selralor.dawanjia.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;

/**
 * 跑马灯布局：内容 View 的宽度不受本布局限制，超出显示区域时 startMarquee 把内容从右向左滚动到末尾。
 */
public class MarqueeLayout extends FrameLayout {

    /**
     * 滚动速度，每秒多少 dp
     */
    private static final int SPEED_DP_PER_SECOND = 60;

    private View mContentView;
    private ObjectAnimator mAnimator;
    private OnMarqueeListener mOnMarqueeListener;

    public MarqueeLayout(Context context) {
        super(context);
    }

    public MarqueeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the content, cancelling a running marquee.
     *
     * @param scrollX 内容的起始滚动位置，0 表示从左端开始
     */
    public void setContentView(View view, int scrollX) {
        // The old run is stopped before the swap so it does not keep moving scrollX over the new
        // content.
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        removeAllViews();
        mContentView = view;
        addView(view);
        // scrollX belongs to this layout, so it shifts where the child is drawn without moving the
        // child itself.
        setScrollX(scrollX);
    }

    @Override
    protected void measureChildWithMargins(View child, int parentWidthMeasureSpec, int widthUsed,
                                           int parentHeightMeasureSpec, int heightUsed) {
        // The content keeps its full width; the part beyond this layout is clipped until scrolled.
        super.measureChildWithMargins(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                parentHeightMeasureSpec, heightUsed);
    }

    /**
     * True when the content is wider than the space inside the horizontal padding; false when no
     * content is set.
     */
    public boolean isMarqueeViewOutOfRange() {
        return mContentView != null && mContentView.getWidth() > getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /**
     * Scrolls from the current position until the content's right end is in view, then reports
     * onMarqueeEnd.
     */
    public void startMarquee() {
        // The scrollX that brings the content's right end into view: 500px of content in a 300px
        // view with 10px padding on each side gives 500 - 280 = 220.
        int end = mContentView.getWidth() - (getWidth() - getPaddingLeft() - getPaddingRight());
        // Clamped at zero when the current scroll is already at or past end, so the duration is
        // never negative.
        int distance = Math.max(end - getScrollX(), 0);
        float speed = SPEED_DP_PER_SECOND * getResources().getDisplayMetrics().density;
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        // Animates the scrollX property through setScrollX, from where the content is now.
        mAnimator = ObjectAnimator.ofInt(this, "scrollX", getScrollX(), end);
        mAnimator.setInterpolator(new LinearInterpolator());
        // Keeps the speed constant whatever the distance: 220px at density 2, which is 120px/s,
        // takes 220*1000/120, about 1833ms.
        mAnimator.setDuration((long) (distance * 1000 / speed));
        mAnimator.addListener(new AnimatorListenerAdapter() {
            // Per-run flag: Animator calls onAnimationEnd after onAnimationCancel, so this stops a
            // cancelled run from reporting onMarqueeEnd.
            private boolean mCancelled;

            @Override
            public void onAnimationStart(Animator animation) {
                if (mOnMarqueeListener != null) {
                    mOnMarqueeListener.onMarqueeStart();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mCancelled = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (!mCancelled && mOnMarqueeListener != null) {
                    mOnMarqueeListener.onMarqueeEnd();
                }
            }
        });
        mAnimator.start();
    }

    public void setOnMarqueeListener(OnMarqueeListener listener) {
        mOnMarqueeListener = listener;
    }

    public interface OnMarqueeListener {
        void onMarqueeStart();

        void onMarqueeEnd();
    }
}
