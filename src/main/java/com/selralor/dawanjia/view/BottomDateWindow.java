/*
 * Bottom sheet for picking a year, month and day. A DatePicker layout is placed in the
 * BottomPopupWindow frame, and the picked date is read when the window dismisses. onDismiss turns
 * the three picker values into a Date and passes it to the callback. It does this on every
 * completed close, since there is no cancel path.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 底部弹出的日期选择框
 *
 */
public class BottomDateWindow extends BottomPopupWindow implements PopupWindow.OnDismissListener {
    private DatePicker mDatePicker;
    private Callback mCallback;


    public BottomDateWindow(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_bottom_date, null);
        setContentView(view);
        setContentAnimations(R.anim.ppw_slide_in_from_bottom, R.anim.ppw_slide_out_to_bottom);

        setOnDismissListener(this);

        // Lookup goes through the base findViewById on the content view, so it must follow
        // setContentView.
        mDatePicker = (DatePicker) findViewById(R.id.datePicker);
    }


    @Override public void onDismiss() {
        if (mCallback != null) {
            // 选择的日期
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR, mDatePicker.getYear());
            // Calendar.MONTH counts January as 0, so the picker's month must use the same base.
            // The fields are resolved only at getTime, so setting the month before the day does
            // not roll over. For example, today being the 31st and February being picked still
            // ends on the picked day.
            calendar.set(Calendar.MONTH, mDatePicker.getMonth());
            calendar.set(Calendar.DAY_OF_MONTH, mDatePicker.getDay());
            Date date = calendar.getTime();

            mCallback.onOk(date);
        }
    }


    /**
     * 设置当前日期
     */
    public void setCurrentDate(int year, int month, int day) {
        // These values are the ones onDismiss reads, so closing without changes reports this date.
        mDatePicker.setCurrentDate(year, month, day);
    }


    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 接口
    ///////////////////////////////////////////////////////////////////////////
    public interface Callback {
        void onOk(Date date);
    }
}
