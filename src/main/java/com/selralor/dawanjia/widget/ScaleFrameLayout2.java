/*
 * Measures normally first, then overwrites only this view's own height so that it follows the
 * measured width at the ratio read from the ScaleLayout styleable. Children keep the sizes they
 * got from the original specs.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selralor.dawanjia.R;

public class ScaleFrameLayout2 extends FrameLayout {
    private float mScaleWidth;
    private float mScaleHeight;

    public ScaleFrameLayout2(Context context) {
        super(context);
    }

    public ScaleFrameLayout2(Context context, AttributeSet attrs) {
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
        // This must run first so getMeasuredWidth below holds the width the FrameLayout chose.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (mScaleWidth > 0) {
            int width = getMeasuredWidth();
            // Example: a measured width of 720 with ratio 4:3 gives 3/4*720 = 540. Only the width
            // value is checked above, so a zero height value yields a height of 0.
            int height = (int) (mScaleHeight / mScaleWidth * width);
            setMeasuredDimension(width, height);
        }
    }
}
