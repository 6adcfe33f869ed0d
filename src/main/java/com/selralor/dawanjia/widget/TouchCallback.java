/*
 * Tri-state touch results: TRUE and FALSE fix the answer, and SUPER asks the host view to run its
 * default handling.
 */
package com.selralor.dawanjia.widget;

import android.view.MotionEvent;

public interface TouchCallback {
    enum EventBoolean {
        TRUE,
        FALSE,
        SUPER
    }

    EventBoolean dispatchTouchEvent(MotionEvent ev);

    EventBoolean onInterceptTouchEvent(MotionEvent ev);

    EventBoolean onTouchEvent(MotionEvent ev);
}
