/*
 * Keeps a fixed width-to-height ratio by deriving the width from the height it is offered;
 * otherwise it measures like a plain FrameLayout. The two ratio values come from the ScaleLayout
 * styleable (index 0 width, index 1 height) only when inflated with attributes. The context-only
 * constructor leaves both at zero, which gives default measuring.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.selralor.dawanjia.R;

public class ScaleFrameHeightLayout extends FrameLayout {
    private float mScaleWidth;
    private float mScaleHeight;

    public ScaleFrameHeightLayout(Context context) {
        super(context);
    }

    public ScaleFrameHeightLayout(Context context, AttributeSet attrs) {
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
        // A zero product means either value is missing or 0, and it also keeps the division below
        // from using a zero height.
        if (mScaleWidth * mScaleHeight == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int sizeHeight = MeasureSpec.getSize(heightMeasureSpec);
            // Example: ratio 16:9 and an offered height of 900px gives (int)(16/9*900) = 1600px.
            // Both sizes are then forced EXACTLY, so the incoming width spec is ignored.
            int sizeWidth = (int) (mScaleWidth / mScaleHeight * sizeHeight);
            super.onMeasure(
                    MeasureSpec.makeMeasureSpec(sizeWidth,
                            MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(sizeHeight,
                            MeasureSpec.EXACTLY));
        }
    }
}
