/*
 * An empty View with no drawing or behaviour of its own; it only occupies whatever space its
 * layout parameters give it.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 聊天页底部语音面板的占位 View：只占出面板的位置，真正的录音控件 AudioPicker 盖在整个内容之上。
 */
public class AudioPickerPlaceHolder extends View {

    public AudioPickerPlaceHolder(Context context) {
        super(context);
    }

    public AudioPickerPlaceHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
