/*
 * Animates a ProgressBar from a start value to an end value at a fixed, linear rate per unit of
 * progress. Callers set the start, end and interval, then call start(), which builds a new
 * ValueAnimator on each call.
 */
package com.selralor.dawanjia.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ProgressBar;

public class AnimProgressBar extends ProgressBar {

    private int mStartProgress;
    private int mEndProgress;
    /**
     * Milliseconds spent per unit of progress, so the total duration grows with the distance
     * covered.
     */
    private long mInterval = 1;

    public AnimProgressBar(Context context) {
        super(context);
    }

    public AnimProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setStartProgress(int startProgress) {
       mStartProgress = startProgress;
    }

    public void setEndProgress(int endProgress) {
        mEndProgress = endProgress;
    }

    public void setInterval(long interval) {
        mInterval = interval;
    }

    public void start() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mStartProgress, mEndProgress);
        valueAnimator.setInterpolator(new LinearInterpolator());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                int value = (int) valueAnimator.getAnimatedValue();
                setProgress(value);
            }
        });
        // For example, start 20, end 80 and interval 5 give 60 * 5 = 300 ms. An end below the
        // start clamps to 0 ms.
        valueAnimator.setDuration(Math.max(mEndProgress - mStartProgress, 0) * mInterval);
        valueAnimator.start();
    }
}
