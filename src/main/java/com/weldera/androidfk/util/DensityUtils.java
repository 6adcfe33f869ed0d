package com.weldera.androidfk.util;

import android.content.Context;

public class DensityUtils {
    /**
     * Rounds to the nearest pixel, e.g. 6dp at density 3 gives 18px.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
