/*
 * Shows progress as a stroked rectangle centred in the view, growing from a point toward the full
 * bounds as progress approaches max. The area outside the rectangle is filled with the shadow
 * colour. Attribute values are read first and then copied into two paints once, so colours and
 * stroke width are fixed after construction. Only max and progress can change afterward, and each
 * setter triggers a redraw.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.selralor.dawanjia.R;

public class ShadowRectProgressView extends View {
    private Paint mProgressPaint;
    private Paint mShadowPaint;

    /**
     * Defaults to 1 so the ratio in onDraw never divides by zero unless a caller sets max to 0.
     */
    private int mMax = 1;
    private int mProgress;
    private int mProgressColor = Color.YELLOW;
    private int mProgressWidth = 1;
    private int mShadowColor = Color.TRANSPARENT;

    public ShadowRectProgressView(Context context) {
        super(context);
        init();
    }

    public ShadowRectProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init(), because init copies the colour and width fields
        // into the paints.
        readAttributeSet(context, attrs);
        init();
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.ShadowRectProgressView);
            mMax = ta.getInteger(0, mMax);
            mProgress = ta.getInteger(1, mProgress);
            mProgressColor = ta.getColor(2, mProgressColor);
            mProgressWidth = ta.getDimensionPixelSize(3, mProgressWidth);
            mShadowColor = ta.getColor(4, mShadowColor);
            ta.recycle();
        }
    }

    private void init() {
        // Progress
        {
            mProgressPaint = new Paint();
            mProgressPaint.setAntiAlias(true);
            mProgressPaint.setColor(mProgressColor);
            mProgressPaint.setStyle(Paint.Style.STROKE);
            mProgressPaint.setStrokeWidth(mProgressWidth);
        }

        // Shadow
        {
            mShadowPaint = new Paint();
            mShadowPaint.setAntiAlias(true);
            mShadowPaint.setColor(mShadowColor);
            mShadowPaint.setStyle(Paint.Style.FILL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        final int w = getWidth();
        final int h = getHeight();
        // Draw rect
        {
            // Example: progress 25, max 100 on a 400x200 view gives ratio 0.25,
            // left=(400-100)/2=150, top=(200-50)/2=75, right=250 and bottom=125. At progress 0 the
            // rectangle collapses to the centre and all of the view is shadowed.
            float ratio = (float) mProgress / (float) mMax;
            float left = (w - ratio * w) / 2;
            float top = (h - ratio * h) / 2;
            float right = w - left;
            float bottom = h - top;
            canvas.drawRect(left, top, right, bottom, mProgressPaint);

            // The top and bottom bands span the full width, and the side bands fill only between
            // top and bottom, so the four fills cover the outside area without overlapping.
            canvas.drawRect(0, 0, w, top, mShadowPaint);
            canvas.drawRect(0, bottom, w, h, mShadowPaint);
            canvas.drawRect(0, top, left, bottom, mShadowPaint);
            canvas.drawRect(right, top, w, bottom, mShadowPaint);
        }
    }

    public void setMax(int max) {
        // Current progress is not re-clamped here, so lowering max can leave progress above it.
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        // Values above max are clamped to max; lower values are stored as given.
        this.mProgress = Math.min(progress, mMax);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }
}
