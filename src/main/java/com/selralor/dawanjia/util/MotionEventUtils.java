/*
 * Tests whether a touch falls inside a view by comparing the event's raw screen coordinates with
 * the view's on-screen bounds.
 */
package com.selralor.dawanjia.util;

import android.view.MotionEvent;
import android.view.View;

public class MotionEventUtils {

    public static boolean isTouchInView(MotionEvent event, View view) {
        boolean inView = false;
        // A null view counts as not touched.
        if (view != null) {
            int[] location = ViewUtils.getLocationOnScreen(view);
            int left = location[0];
            int top = location[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            float x = event.getRawX();
            float y = event.getRawY();
            // The comparisons are strict, so edges are outside: with left 0 and width 100, both x
            // 0 and x 100 return false.
            if (x > left && x < right && y > top && y < bottom) {
                inView = true;
            }
        }
        return inView;
    }

}
