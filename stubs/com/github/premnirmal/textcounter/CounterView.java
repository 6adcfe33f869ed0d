// Stand-in for the premnirmal TextCounter library: a TextView that counts from a start value to an end value,
// moving by the increment (at least 1) every time interval.
package com.github.premnirmal.textcounter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class CounterView extends TextView {
    private long mIncrement = 1;
    private long mTimeInterval = 5;
    private long mStartValue;
    private long mEndValue;
    private long mCurrentValue;
    /**
     * INTEGER is the only type: the values are whole numbers.
     */
    private CounterType mCounterType = CounterType.INTEGER;

    private final Runnable mCounter = new Runnable() {
        @Override
        public void run() {
            long step = Math.max(Math.abs(mIncrement), 1);
            if (mEndValue >= mStartValue) {
                mCurrentValue = Math.min(mCurrentValue + step, mEndValue);
            } else {
                mCurrentValue = Math.max(mCurrentValue - step, mEndValue);
            }
            setText(String.valueOf(mCurrentValue));
            if (mCurrentValue != mEndValue) {
                postDelayed(this, mTimeInterval);
            }
        }
    };

    public CounterView(Context context) {
        super(context);
    }

    public CounterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIncrement(long increment) {
        mIncrement = increment;
    }

    public void setTimeInterval(long timeInterval) {
        mTimeInterval = timeInterval;
    }

    public void setStartValue(long startValue) {
        mStartValue = startValue;
    }

    public void setEndValue(long endValue) {
        mEndValue = endValue;
    }

    public void setCounterType(CounterType counterType) {
        mCounterType = counterType;
    }

    /**
     * Shows the start value, then counts to the end value.
     */
    public void start() {
        removeCallbacks(mCounter);
        mCurrentValue = mStartValue;
        setText(String.valueOf(mCurrentValue));
        if (mCurrentValue != mEndValue) {
            postDelayed(mCounter, mTimeInterval);
        }
    }
}
