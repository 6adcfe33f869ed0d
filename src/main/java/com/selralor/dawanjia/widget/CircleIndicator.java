/*
 * Draws a centred row of dots, one per count. The dot at the selected index is solid white and the
 * rest are half-transparent white. Sizes are fixed in dp at construction. setCount changes
 * measurement as well as drawing, while setSelection only redraws.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆点指示器：一行 count 个圆点，选中的一个高亮。
 */
public class CircleIndicator extends View {

    private int mCount;
    private int mSelection;

    private float mRadius;
    private float mSpacing;
    private Paint mNormalPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mSelectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleIndicator(Context context) {
        super(context);
        init();
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        float density = getResources().getDisplayMetrics().density;
        // Radius 3dp and gap 6dp; at density 2 that gives 6px dots with 12px diameter and 12px
        // gaps.
        mRadius = 3 * density;
        mSpacing = 6 * density;
        mNormalPaint.setColor(0x80FFFFFF);
        mSelectedPaint.setColor(Color.WHITE);
    }

    public void setCount(int count) {
        mCount = count;
        // A selection past the new count falls back to the first dot.
        if (mSelection >= count) {
            mSelection = 0;
        }
        requestLayout();
        invalidate();
    }

    public int getCount() {
        return mCount;
    }

    /**
     * No range check: a selection outside 0 to count-1 highlights no dot.
     */
    public void setSelection(int selection) {
        mSelection = selection;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Count diameters plus count-1 gaps: 3 dots at density 2 give 3*12 + 2*12 = 60px plus
        // padding, and zero dots give only padding.
        int width = (int) (mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSpacing) + getPaddingLeft() + getPaddingRight();
        int height = (int) (2 * mRadius) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The row of dots is centred in the view.
        float rowWidth = mCount * 2 * mRadius + Math.max(mCount - 1, 0) * mSpacing;
        // Half the spare width plus one radius puts x at the first dot's centre; padding is used
        // only when measuring, not here.
        float x = (getWidth() - rowWidth) / 2 + mRadius;
        float y = getHeight() / 2f;
        for (int i = 0; i < mCount; i++) {
            canvas.drawCircle(x, y, mRadius, i == mSelection ? mSelectedPaint : mNormalPaint);
            x += 2 * mRadius + mSpacing;
        }
    }
}
