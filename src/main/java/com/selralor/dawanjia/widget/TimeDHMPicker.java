/*
 * Offers a three-wheel picker for a day offset, an hour and a minute, built from an inflated
 * layout. The hour and minute wheels start at the current local time. Each wheel's item index is
 * turned back into a value by adding its start value, and the day wheel's index is itself the
 * offset (0, 1 or 2). Callers read the picked values through the three getters.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.adapters.AbstractWheelTextAdapter;
import antistatic.spinnerwheel.adapters.NumericWheelAdapter;

import com.selralor.dawanjia.R;

import java.util.Calendar;

public class TimeDHMPicker extends FrameLayout {
    private int mStartHour = 0; // 开始小时
    private int mStartMinute = 0; // 开始分钟
    private AbstractWheel mDayWheel;
    private AbstractWheel mHourWheel;
    private AbstractWheel mMinuteWheel;

    public TimeDHMPicker(Context context) {
        super(context);
        init();
    }

    public TimeDHMPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // The view is inflated unattached and then added, so the findViewById lookups below search
        // inside it.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.widget_time_dhm_picker, this, false);
        addView(view);
        mDayWheel = (AbstractWheel) findViewById(R.id.day);
        mHourWheel = (AbstractWheel) findViewById(R.id.hour);
        mMinuteWheel = (AbstractWheel) findViewById(R.id.minute);
        // Calendar uses the device's default time zone, so the preset reflects local time.
        Calendar calendar = Calendar.getInstance();
        int curHour = calendar.get(Calendar.HOUR_OF_DAY);
        int curMinute = calendar.get(Calendar.MINUTE);
        mDayWheel.setViewAdapter(new DayWheelAdapter(getContext()));
        // The day wheel stops at its ends, while the hour and minute wheels wrap, e.g. from 23
        // back to 0.
        mDayWheel.setCyclic(false);
        // Shows 0 to 23 zero-padded to two digits with a suffix, e.g. 7 becomes "07" plus the
        // suffix.
        mHourWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartHour, 23, "%02d时"));
        mHourWheel.setCyclic(true);
        // The index is value minus start; at 14:05 with a start of 0 this selects hour item 14,
        // and minute item 5 below.
        mHourWheel.setCurrentItem(curHour - mStartHour, false);
        mMinuteWheel.setViewAdapter(new CustomNumericWheelAdapter(getContext(), mStartMinute, 59, "%02d分"));
        mMinuteWheel.setCyclic(true);
        mMinuteWheel.setCurrentItem(curMinute - mStartMinute, false);
    }

    public int getAddDay() {
        // The item index is used directly as the number of days added.
        return mDayWheel.getCurrentItem();
    }

    public int getHour() {
        return mStartHour + mHourWheel.getCurrentItem();
    }

    public int getMinute() {
        return mStartMinute + mMinuteWheel.getCurrentItem();
    }

    /**
     * Supplies the three fixed day labels to the day wheel, using its own item layout.
     */
    class DayWheelAdapter extends AbstractWheelTextAdapter {

        private String[] days = new String[]{"今天", "明天", "后天"};
        private int[] values = new int[]{0, 1, 2};

        public DayWheelAdapter(Context context) {
            super(context);
            setItemResource(R.layout.widget_time_dhm_picker_spinnerwheel_item);
            setItemTextResource(R.id.text);
        }

        @Override
        public int getItemsCount() {
            // The label array fixes the count at three, so indices run from 0 to 2.
            return days.length;
        }

        @Override
        protected CharSequence getItemText(int index) {
            return days[index];
        }
    }

    /**
     * The numeric wheel adapter.
     */
    class CustomNumericWheelAdapter extends NumericWheelAdapter {

        /**
         * Constructor
         *
         * @param context  the current context
         * @param minValue the wheel min value
         * @param maxValue the wheel max value
         * @param format   字符格式
         */
        public CustomNumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
            // These wheels use the date picker's item layout rather than the day wheel's layout.
            super(context, minValue, maxValue, format);
            setItemResource(R.layout.widget_date_picker_spinnerwheel_item);
            setItemTextResource(R.id.text);
        }
    }
}
