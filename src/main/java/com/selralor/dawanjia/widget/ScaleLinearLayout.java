/*
 * Gives a LinearLayout a fixed width-to-height ratio by deriving the height from the offered
 * width. Both sizes are then passed to LinearLayout as EXACTLY specs. When either ratio value from
 * the ScaleLayout styleable is zero or unset, it measures normally.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.selralor.dawanjia.R;

public class ScaleLinearLayout extends LinearLayout {
    private float mScaleWidth;
    private float mScaleHeight;

    public ScaleLinearLayout(Context context) {
        super(context);
    }

    public ScaleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(context, attrs);
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.ScaleLayout);
            mScaleWidth = ta.getFloat(0, 0);
            mScaleHeight = ta.getFloat(1, 0);
            ta.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A zero product means either value is missing or 0, and it also avoids dividing by a zero
        // width.
        if (mScaleWidth * mScaleHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: ratio 2:1 and a width of 600px gives (int)(1/2*600) = 300px. Any fraction
            // is truncated, and the incoming height spec is discarded.
            int sizeHeight = (int) (mScaleHeight / mScaleWidth * sizeWidth);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(sizeWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizeHeight,
                            MeasureSpec.EXACTLY));
        }
    }
}
