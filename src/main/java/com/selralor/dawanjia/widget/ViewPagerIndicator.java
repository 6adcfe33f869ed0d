/*
 * A horizontal RadioGroup whose children are tab buttons, with a 2dp line in the primary colour
 * drawn under them after the children. scroll stores the page position and offset and redraws.
 * dispatchDraw moves the line's left and right edges between the current tab and the next one.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import com.selralor.dawanjia.R;

/**
 * ViewPager 的标签栏：子 View 是各页的标签（RadioButton，同一时间只选中一个），
 * 底部的横线随 ViewPager 滑动跟随到当前标签下。
 */
public class ViewPagerIndicator extends RadioGroup {

    private Paint mLinePaint = new Paint();
    private float mLineHeight;

    private int mPosition;
    private float mPositionOffset;

    public ViewPagerIndicator(Context context) {
        super(context);
        init();
    }

    public ViewPagerIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mLinePaint.setColor(ContextCompat.getColor(getContext(), R.color.primary_color));
        mLineHeight = 2 * getResources().getDisplayMetrics().density;
    }

    /**
     * Call from onPageScrolled: the line sits under tab position, moved toward the next tab by
     * positionOffset (0 to 1).
     */
    public void scroll(int position, float positionOffset) {
        mPosition = position;
        mPositionOffset = positionOffset;
        invalidate();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // No line when no child exists at the stored position, for example before any tabs are
        // added.
        View tab = getChildAt(mPosition);
        if (tab == null) {
            return;
        }
        float left = tab.getLeft();
        float right = tab.getRight();
        View next = getChildAt(mPosition + 1);
        if (next != null) {
            // Linear interpolation of both edges: a tab at 0 to 100 and the next at 100 to 250
            // with offset 0.5 give a line from 50 to 175.
            left += (next.getLeft() - left) * mPositionOffset;
            right += (next.getRight() - right) * mPositionOffset;
        }
        // Drawn along the bottom edge and on top of the children, since it follows
        // super.dispatchDraw.
        canvas.drawRect(left, getHeight() - mLineHeight, right, getHeight(), mLinePaint);
    }
}
