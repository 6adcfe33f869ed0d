/*
 * Draws a circular progress ring: a full circle in the background color, then an arc from the top
 * whose sweep is the ratio of progress to max, in the normal or disabled color depending on
 * whether the view is enabled. The two-argument constructor reads sizes and colors from XML before
 * init builds the three stroke paints, so the paints keep those construction-time values. setMax
 * and setProgress only change the numbers and request a redraw.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.selralor.dawanjia.R;

public class CircleProgressBar extends View {

    private int mMax = 1;
    private int mProgress;
    private int mBackgroundColor = Color.GRAY;
    private int mProgressColor = Color.YELLOW;
    /**
     * Field initializers run in order, so this starts out equal to the yellow progress default.
     */
    private int mProgressDisableColor = mProgressColor;

    private int mBarWidth = 1;

    private Paint mBackgroundPaint;
    private Paint mProgressPaint;
    private Paint mProgressDisablePaint;

    public CircleProgressBar(Context context) {
        super(context);
        init();
    }

    public CircleProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(context, attrs);
        init();
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Attribute indices follow the order of the CircleProgressBar styleable
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.CircleProgressBar);
            mMax = ta.getInteger(0, mMax);
            mProgress = ta.getInteger(1, mProgress);
            mBackgroundColor = ta.getColor(2, mBackgroundColor);
            mProgressColor = ta.getColor(3, mProgressColor);
            // Falls back to the progress color already read, not to the field default, so a custom
            // progress color is also used as the disabled color unless a disabled color is given.
            mProgressDisableColor = ta.getColor(4, mProgressColor);
            mBarWidth = ta.getDimensionPixelSize(5, mBarWidth);
            ta.recycle();
        }
    }

    /**
     * A stroke is centered on its path, so half of the mBarWidth stroke lies outside the circle
     * and arc geometry computed in onDraw.
     */
    private void init() {
        mBackgroundPaint = new Paint();
        mBackgroundPaint.setAntiAlias(true);
        mBackgroundPaint.setColor(mBackgroundColor);
        mBackgroundPaint.setStyle(Paint.Style.STROKE);
        mBackgroundPaint.setStrokeWidth(mBarWidth);
        mProgressPaint = new Paint();
        mProgressPaint.setAntiAlias(true);
        mProgressPaint.setColor(mProgressColor);
        mProgressPaint.setStyle(Paint.Style.STROKE);
        mProgressPaint.setStrokeWidth(mBarWidth);
        mProgressDisablePaint = new Paint();
        mProgressDisablePaint.setAntiAlias(true);
        mProgressDisablePaint.setColor(mProgressDisableColor);
        mProgressDisablePaint.setStyle(Paint.Style.STROKE);
        mProgressDisablePaint.setStrokeWidth(mBarWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        int cx = w / 2;
        int cy = h / 2;
        // The radius uses the width only, so the ring fits a square view; e.g. width 200 and bar
        // width 10 give radius 90 around (100, 100).
        int radius = w / 2 - mBarWidth;
        canvas.drawCircle(cx, cy, radius, mBackgroundPaint);
        // The arc's bounding box is inset by the bar width on each side; for a 200 by 200 view and
        // bar width 10 it spans 10 to 190, a diameter of 180 that matches the background circle's
        // radius of 90.
        float left = 0 + mBarWidth;
        float top = 0 + mBarWidth;
        float right = w - mBarWidth;
        float bottom = h - mBarWidth;
        // Progress arc starts at 12 o'clock and runs clockwise
        float startAngle = -90f;
        // Float math keeps fractions: progress 25 of max 100 gives 90 degrees, a quarter ring.
        // With useCenter false only the outline is stroked, not a pie wedge.
        float sweepAngle = 360f * mProgress / mMax;
        boolean useCenter = false;
        RectF rectF = new RectF(left, top, right, bottom);
        canvas.drawArc(rectF, startAngle, sweepAngle, useCenter, isEnabled() ? mProgressPaint : mProgressDisablePaint);
    }

    public void setMax(int max) {
        mMax = max;
        invalidate();
    }

    public int getMax() {
        return mMax;
    }

    public void setProgress(int progress) {
        // Only the upper bound is clamped; progress 150 with max 100 is stored as 100. A later
        // setMax does not re-clamp the stored progress.
        mProgress = Math.min(progress, mMax);
        invalidate();
    }

    public int getProgress() {
        return mProgress;
    }

}
