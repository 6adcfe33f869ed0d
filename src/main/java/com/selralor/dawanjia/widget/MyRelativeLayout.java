/*
 * A RelativeLayout that feeds every touch event to a GestureDetector before normal dispatch and
 * reports double taps to OnMyListener. The detector only observes, so children keep receiving and
 * consuming events as usual.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

/**
 * 能识别双击的 RelativeLayout。触摸事件照常分发给子 View，双击时回调 OnMyListener。
 */
public class MyRelativeLayout extends RelativeLayout {

    private GestureDetector mGestureDetector;
    private OnMyListener mOnMyListener;

    public MyRelativeLayout(Context context) {
        super(context);
        init();
    }

    public MyRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mOnMyListener != null) {
                    mOnMyListener.onDoubleTap(e);
                }
                // The result is irrelevant because dispatchTouchEvent ignores what the detector
                // returns.
                return true;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every event is watched here, so a double tap counts even over children that take clicks.
        mGestureDetector.onTouchEvent(ev);
        // Dispatch goes on unchanged whatever the detector saw.
        return super.dispatchTouchEvent(ev);
    }

    public void setOnMyListener(OnMyListener listener) {
        mOnMyListener = listener;
    }

    public interface OnMyListener {
        /**
         * @param e 第二次按下的事件，坐标相对于本布局
         */
        void onDoubleTap(MotionEvent e);
    }
}
