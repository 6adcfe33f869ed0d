/*
 * Builds a year/month/day picker from three wheels inflated from widget_date_picker, starting at
 * today's date. Wheel positions are offsets from mStartYear, mStartMonth and mStartDay, and the
 * getters add those offsets back. As a result the month is zero-based like Calendar.MONTH, while
 * its labels show 1 to 12. Changes to the year or month wheel rebuild the day wheel for that
 * month's length, but not while mScrolling marks a scroll in progress.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.selralor.dawanjia.R;

import java.util.Calendar;

public class DatePicker extends FrameLayout {
    private AbstractWheel mYearWheel;
    private AbstractWheel mMonthWheel;
    private AbstractWheel mDayWheel;

    /**
     * True between scroll start and scroll finish on the year or month wheel; while set, change
     * events skip updateDay, which then runs once when scrolling finishes.
     */
    private boolean mScrolling;
    /**
     * Earliest selectable year; the year wheel runs from here to the current year.
     */
    private int mStartYear = 1900;
    private int mStartMonth = 0;
    private int mStartDay = 1;

    private int[] mCurrentDate;

    public DatePicker(Context context) {
        super(context);
        init();
    }

    public DatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_date_picker, this, false);
        addView(view);

        mYearWheel = (AbstractWheel) findViewById(R.id.year);
        mMonthWheel = (AbstractWheel) findViewById(R.id.month);
        mDayWheel = (AbstractWheel) findViewById(R.id.day);
        Calendar calendar = Calendar.getInstance();
        int curYear = calendar.get(Calendar.YEAR);
        int curMonth = calendar.get(Calendar.MONTH);
        int curDay = calendar.get(Calendar.DATE);
        // Length of the current month, used for the day wheel's first range.
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        mCurrentDate = new int[]{curYear, curMonth, curDay};

        // year
        mYearWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartYear, curYear, "%04d年"));
        // The year wheel stops at both ends, while the month and day wheels wrap around.
        mYearWheel.setCyclic(false);
        mYearWheel.setCurrentItem(curYear - mStartYear);

        // month
        mMonthWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartMonth + 1, 12, "%02d月"));
        mMonthWheel.setCyclic(true);
        // curMonth is zero-based, so January is item 0 and shows as 01月.
        mMonthWheel.setCurrentItem(curMonth - mStartMonth);

        // day
        mDayWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartDay, maxDay, "%02d日"));
        mDayWheel.setCyclic(true);
        mDayWheel.setCurrentItem(curDay - mStartDay);

        OnWheelChangedListener changedListener = new OnWheelChangedListener() {
            @Override
            public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
                if (!mScrolling) {
                    updateDay();
                }
            }
        };
        mYearWheel.addChangingListener(changedListener);
        mMonthWheel.addChangingListener(changedListener);

        OnWheelScrollListener scrollListener = new OnWheelScrollListener() {
            @Override
            public void onScrollingStarted(AbstractWheel wheel) {
                mScrolling = true;
            }

            @Override
            public void onScrollingFinished(AbstractWheel wheel) {
                mScrolling = false;
                updateDay();
            }
        };
        mYearWheel.addScrollingListener(scrollListener);
        mMonthWheel.addScrollingListener(scrollListener);
    }

    private void updateDay() {
        Calendar calendar = Calendar.getInstance();
        // 先设为1号，避免切换到天数较少的月份时日期溢出到下个月
        calendar.set(Calendar.DATE, 1);
        calendar.set(Calendar.YEAR, mStartYear + mYearWheel.getCurrentItem());
        calendar.set(Calendar.MONTH, mStartMonth + mMonthWheel.getCurrentItem());

        // The old day is read before the day adapter is replaced and is then clamped to the new
        // month's length. Example: moving from a 31-day month to February of a non-leap year gives
        // maxDay 28, so day 31 becomes 28 and the wheel animates to item 27.
        int oldDay = mStartDay + mDayWheel.getCurrentItem();
        int maxDay = calendar.getActualMaximum(Calendar.DATE);
        mDayWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartDay, maxDay, "%02d日"));

        int curDay = Math.min(oldDay, maxDay);
        mDayWheel.setCurrentItem(curDay - mStartDay, true);
    }

    /**
     * Expects month zero-based, as in Calendar.MONTH, mirroring getMonth.
     */
    public void setCurrentDate(int year, int month, int day) {
        mCurrentDate = new int[] {year, month, day};
        mYearWheel.setCurrentItem(mCurrentDate[0] - mStartYear);
        mMonthWheel.setCurrentItem(mCurrentDate[1] - mStartMonth);
        mDayWheel.setCurrentItem(mCurrentDate[2] - mStartDay);
    }

    public int getYear() {
        return mStartYear + mYearWheel.getCurrentItem();
    }

    public int getMonth() {
        return mStartMonth + mMonthWheel.getCurrentItem();
    }

    public int getDay() {
        return mStartDay + mDayWheel.getCurrentItem();
    }

    /**
     * Numeric adapter that renders each value with a format such as %02d月, so 3 appears as 03月,
     * using the picker's own item layout and its text view.
     */
    class CustomNumericWheelAdapter extends NumericWheelAdapter {
        public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
            super(context, minValue, maxValue, format);
            setItemResource(R.layout.widget_date_picker_spinnerwheel_item);
            setItemTextResource(R.id.text);
        }
    }
}
