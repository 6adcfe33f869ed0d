/*
 * Bottom sheet for choosing a province and a city. It puts a CityPicker layout into the
 * BottomPopupWindow frame. The selection is reported only from onDismiss, so every close that
 * completes hands the picker's current values to onOk; there is no separate cancel path.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.selralor.dawanjia.R;
import com.selralor.dawanjia.widget.CityPicker;

/**
 * 底部弹出的省市区选择框
 *
 */
public class BottomCityWindow extends BottomPopupWindow implements PopupWindow.OnDismissListener {
    private CityPicker mCityPicker;
    private Callback mCallback;


    public BottomCityWindow(Context context) {
        super(context);

        init();
    }

    @SuppressLint("InflateParams")
    private void init() {
        // Inflated with a null parent; BottomPopupWindow.setContentView supplies the wrapping
        // layout and layout params.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.ppw_bottom_city, null);
        setContentView(view);
        setContentAnimations(R.anim.ppw_slide_in_from_bottom, R.anim.ppw_slide_out_to_bottom);

        setOnDismissListener(this);

        // findViewById is the base class's lookup inside the content view set above, so
        // setContentView must come first.
        mCityPicker = (CityPicker) findViewById(R.id.cityPicker);
    }


    @Override public void onDismiss() {
        // Without a callback, closing reports nothing.
        if (mCallback != null) {
            CityPicker.AreaBean province = mCityPicker.getProvince();
            CityPicker.AreaBean city = mCityPicker.getCity();
            mCallback.onOk(province,city);
        }
    }


    /**
     * 设置当前城市
     */
    public void setCurrentCity(String province,String city) {
        // The picker's values are what onDismiss reads back, so closing without changing them
        // reports this province and city.
        mCityPicker.setCurrentCity(province, city);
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
        void onOk(CityPicker.AreaBean province,CityPicker.AreaBean city);
    }
}
