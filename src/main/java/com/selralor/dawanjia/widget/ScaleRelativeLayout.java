/*
 * Gives a RelativeLayout a fixed width-to-height ratio by deriving the height from the offered
 * width. Both sizes are handed to RelativeLayout as EXACTLY specs. When either ratio value from
 * the ScaleLayout styleable is zero or unset, it measures like a plain RelativeLayout.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.selralor.dawanjia.R;

public class ScaleRelativeLayout extends RelativeLayout {
    private float mScaleWidth;
    private float mScaleHeight;

    public ScaleRelativeLayout(Context context) {
        super(context);
    }

    public ScaleRelativeLayout(Context context, AttributeSet attrs) {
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
        // A zero product means either value is missing or 0, and it also guards the division by
        // width below.
        if (mScaleWidth * mScaleHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: ratio 3:2 and a width of 900px gives (int)(2/3*900) = 600px, with any
            // fraction truncated. The incoming height spec is ignored.
            int sizeHeight = (int) (mScaleHeight / mScaleWidth * sizeWidth);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(sizeWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizeHeight,
                            MeasureSpec.EXACTLY));
        }
    }
}
