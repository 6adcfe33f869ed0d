/*
 * Draws outlined text by pairing this TextView with a hidden second TextView built from the same
 * attributes. The second view's paint strokes the glyphs in the stroke colour. Text and layout
 * params are copied across, and measure and layout are forwarded so both views occupy the same
 * box. The outline view is then drawn onto the same canvas just before the normal fill text.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import com.selralor.dawanjia.R;

public class StrokeTextView extends TextView {
    private int mStrokeColor = 0xFFFF0000;
    private int mStrokeWidth = 1;
    private TextView mBorderTextView;
    private TextPaint mBorderPaint;

    public StrokeTextView(Context context) {
        super(context);
        mBorderTextView = new TextView(context);
        init();
    }

    public StrokeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stroke attributes must be read before init(), which copies them onto the border
        // view.
        readAttributeSet(context, attrs);
        // Built from the same attributes so text size, typeface and padding match the filled text
        // exactly.
        mBorderTextView = new TextView(context, attrs);
        init();
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    R.styleable.StrokeTextView);
            mStrokeColor = ta.getColor(0,
                    mStrokeColor);
            mStrokeWidth = ta.getDimensionPixelSize(
                    1, mStrokeWidth);
            ta.recycle();
        }
    }

    private void init() {
        mBorderTextView.setTextColor(mStrokeColor);
        mBorderTextView.setGravity(getGravity());
        // getPaint returns the border view's own paint, so switching it to STROKE changes how that
        // view renders its text.
        mBorderPaint = mBorderTextView.getPaint();
        mBorderPaint.setStrokeWidth(mStrokeWidth);
        mBorderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        // The same params object is shared, so both views get identical sizing rules.
        mBorderTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        CharSequence text = mBorderTextView.getText();
        // The text is synced only when this view is measured, so the outline follows text changes
        // that trigger a new layout pass.
        if (text == null || !text.equals(this.getText())) {
            mBorderTextView.setText(this.getText());
            postInvalidate();
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mBorderTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // The border view gets the same box as this view so the stroked glyphs line up under the
        // filled ones.
        mBorderTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        mBorderTextView.draw(canvas);
        // 注意，此处在super.onDraw前draw边框那个TextView
        super.onDraw(canvas);
    }
}
