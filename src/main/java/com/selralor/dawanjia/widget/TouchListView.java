/*
 * Lets an optional TouchCallback decide the outcome of dispatch, intercept and touch handling for
 * this list. A TRUE or FALSE answer is returned as is, and SUPER or no callback runs the
 * ListView's own code. The super* methods expose that default code so a callback can run it itself
 * and still choose the result.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class TouchListView extends ListView {
    private TouchCallback mTouchCallback;

    public TouchListView(Context context) {
        super(context);
    }

    public TouchListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTouchCallback(TouchCallback callback) {
        mTouchCallback = callback;
    }

    /**
     * A callback must call this instead of dispatchTouchEvent, which would route back into the
     * callback and recurse.
     */
    public boolean superDispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    public boolean superOnInterceptTouchEvent(MotionEvent ev) {
        return super.onInterceptTouchEvent(ev);
    }

    public boolean superOnTouchEvent(MotionEvent ev) {
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mTouchCallback != null) {
            switch (mTouchCallback.dispatchTouchEvent(ev)) {
                case TRUE:
                    // Returning without calling super means the ListView never handles this event,
                    // so it does not scroll, select items or pass the event to child rows.
                    return true;
                case FALSE:
                    return false;
                case SUPER:
                    return super.dispatchTouchEvent(ev);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (mTouchCallback != null) {
            switch (mTouchCallback.onInterceptTouchEvent(ev)) {
                case TRUE:
                    // Returning true from intercept is standard Android: children get a cancel and
                    // later events go to onTouchEvent.
                    return true;
                case FALSE:
                    return false;
                case SUPER:
                    return super.onInterceptTouchEvent(ev);
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mTouchCallback != null) {
            switch (mTouchCallback.onTouchEvent(ev)) {
                case TRUE:
                    return true;
                case FALSE:
                    // FALSE tells the parent this list did not consume the event; with
                    // ACTION_DOWN, later events of that gesture stop coming.
                    return false;
                case SUPER:
                    return super.onTouchEvent(ev);
            }
        }
        return super.onTouchEvent(ev);
    }

}
