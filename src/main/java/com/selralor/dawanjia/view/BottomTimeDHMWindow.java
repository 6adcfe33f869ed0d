/*
 * Bottom sheet for picking a day offset plus an hour and minute. On dismiss it starts from now,
 * shifts by the picker's added days, sets the chosen hour and minute with seconds zeroed, and
 * passes the Date to the callback. The callback fires on every completed close.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.TimeDHMPicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的时分选择框
 *
 */
public class BottomTimeDHMWindow extends BottomPopupWindow implements PopupWindow.OnDismissListener {
    private TimeDHMPicker mTimePicker;
    private Callback mCallback;


    public BottomTimeDHMWindow(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_bottom_time_dhm, null);
        setContentView(view);
        setContentAnimations(R.anim.ppw_slide_in_from_bottom, R.anim.ppw_slide_out_to_bottom);

        setOnDismissListener(this);

        // The lookup uses the base findViewById on the content view, so it must follow
        // setContentView.
        mTimePicker = (TimeDHMPicker) findViewById(R.id.timePicker);
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    @Override public void onDismiss() {
        if (mCallback != null) {

            // 选择的日期
            Calendar calendar = Calendar.getInstance();
            // add rolls over month and year ends. For example, on the last day of a month an
            // offset of 1 lands on the first of the next month.
            calendar.add(Calendar.DATE, mTimePicker.getAddDay());
            // HOUR_OF_DAY takes 0 to 23, so the picker's hour is read on a 24-hour scale.
            calendar.set(Calendar.HOUR_OF_DAY, mTimePicker.getHour());
            calendar.set(Calendar.MINUTE, mTimePicker.getMinute());
            // Seconds and milliseconds are zeroed, so two picks of the same minute give equal
            // Dates.
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            Date date = calendar.getTime();
            mCallback.onOk(date);
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public interface Callback {
        void onOk(Date date);
    }
}
