/*
 * A ScrollView that forwards every size change, with the new and old width and height, to one
 * optional ResizeCallback after the superclass has handled it.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * 尺寸变化时（如输入法弹出、收起）通知回调的 ScrollView
 */
public class ResizeScrollView extends ScrollView {

    private ResizeCallback mResizeCallback;

    public ResizeScrollView(Context context) {
        super(context);
    }

    public ResizeScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnResizeCallback(ResizeCallback callback) {
        mResizeCallback = callback;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Runs after super, so the scroll view has already taken the new size; a new height below
        // the old one means it shrank.
        if (mResizeCallback != null) {
            mResizeCallback.onSizeChanged(w, h, oldw, oldh);
        }
    }

    public interface ResizeCallback {
        void onSizeChanged(int w, int h, int oldw, int oldh);
    }
}
