package com.selralor.dawanjia.util;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {
    /**
     * A short toast, not yet shown.
     */
    public static Toast makeText(Context context, CharSequence text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
