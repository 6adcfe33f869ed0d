/*
 * ToggleButton whose checked state changes only when code calls handToggle, never on a user click.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ToggleButton;

public class HandToggleButton extends ToggleButton {

    public HandToggleButton(Context context) {
        super(context);
    }

    public HandToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // 点击不切换状态，只能通过handToggle切换
    @Override
    public void toggle() {

    }

    /**
     * Calls ToggleButton's own toggle, bypassing the no-op override above.
     */
    public void handToggle() {
        super.toggle();
    }
}
