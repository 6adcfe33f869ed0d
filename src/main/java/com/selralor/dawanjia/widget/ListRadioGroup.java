package com.selralor.dawanjia.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioGroup;

/**
 * 由适配器生成子 View 的 RadioGroup：子 View 的顺序即适配器的顺序，
 * 子 RadioButton 同一时间只选中一个。
 */
public class ListRadioGroup extends RadioGroup {

    public ListRadioGroup(Context context) {
        super(context);
    }

    public ListRadioGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces all children with one view per adapter position.
     */
    public void setAdapter(ListLinearAdapter adapter) {
        removeAllViews();
        for (int i = 0, count = adapter.getCount(); i < count; i++) {
            addView(adapter.getView(i, null, this));
        }
    }
}
