/*
 * Keeps a fixed width-to-height ratio by deriving the height from the width it is offered;
 * otherwise it measures like a plain FrameLayout. The ratio comes from the ScaleLayout styleable
 * (index 0 width, index 1 height) only when inflated with attributes. The context-only constructor
 * leaves both at zero.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selralor.dawanjia.R;

public class ScaleFrameLayout extends FrameLayout {
    private float mScaleWidth;
    private float mScaleHeight;

    public ScaleFrameLayout(Context context) {
        super(context);
    }

    public ScaleFrameLayout(Context context, AttributeSet attrs) {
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
        // A zero product means either value is missing or 0, and it also rules out dividing by a
        // zero width below.
        if (mScaleWidth * mScaleHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int sizeWidth = MeasureSpec.getSize(widthMeasureSpec);
            // Example: ratio 16:9 and a width of 1080px gives (int)(0.5625*1080) = 607px,
            // truncated. The incoming height spec is replaced by an EXACTLY spec.
            int sizeHeight = (int) (mScaleHeight / mScaleWidth * sizeWidth);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(sizeWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizeHeight,
                            MeasureSpec.EXACTLY));
        }
    }
}
