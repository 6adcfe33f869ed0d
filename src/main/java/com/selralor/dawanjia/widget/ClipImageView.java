/*
 * Image view for cropping: the user pans and pinch-zooms a matrix-transformed image behind a fixed
 * clip frame centered in the view, and clip() returns the pixels inside that frame. The first
 * global layout that has a drawable fits the image to the frame and sets the initial, minimum,
 * middle and maximum scales. After that, drags, pinches and double-tap animations all post changes
 * onto the shared mMatrix, then call checkBorder and setImageMatrix. mAutoScale blocks a new
 * double-tap animation while one is running, and onDraw paints the dim surround and the frame
 * border over the image.
 */
package com.selralor.dawanjia.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.selralor.dawanjia.R;

public class ClipImageView extends ImageView implements
        ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {

    private int mClipWidth = 320;
    private int mClipHeight = 320;
    private int mClipBorder = 1;
    private int mClipBorderColor = Color.WHITE;

    private Paint mPaint;

    /**
     * Fitting runs only once per view instance; later layouts, or a drawable set afterwards, do
     * not refit.
     */
    private boolean mGlobalLayoutCompleted = false;
    private Matrix mMatrix = new Matrix();

    private ScaleGestureDetector mScaleGestureDetector;
    /**
     * A reused buffer for reading the matrix in getScale, so no array is allocated on each call.
     */
    private float[] mMatrixValues = new float[9];

    private float mInitScale = 1.0f;
    private float mMinScale = 1.0f;
    private float mMidScale = 2.0f;
    private float mMaxScale = 4.0f;

    private float mLastX;
    private float mLastY;
    private int mLastPointerCount;
    private boolean mCanDrag;

    private boolean mAutoScale;

    private GestureDetector mGestureDetector;

    public ClipImageView(Context context) {
        super(context);
        init();
    }

    public ClipImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributeSet(context, attrs);
        init();
    }

    private void readAttributeSet(Context context, AttributeSet attrs) {
        if(attrs != null) {
            // Attribute indices follow the order of the ClipImageView styleable
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.ClipImageView);
            mClipWidth = ta.getDimensionPixelSize(0, mClipWidth);
            mClipHeight = ta.getDimensionPixelSize(1, mClipHeight);
            mClipBorder = ta.getDimensionPixelSize(2, mClipBorder);
            mClipBorderColor = ta.getColor(3, mClipBorderColor);
            ta.recycle();
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        // The matrix scale type is needed for setImageMatrix to position the image.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if(!mAutoScale) {
                    float x = e.getX();
                    float y = e.getY();
                    // Below the middle scale a double tap zooms in to it; at or above it, the tap
                    // zooms back to the minimum scale. The 16 ms delay is about one frame, and the
                    // runnable keeps reposting itself at that interval.
                    if(getScale() < mMidScale) {
                        postDelayed(new AutoScaleRunnable(mMidScale, x, y), 16);
                    } else if(getScale() < mInitScale) {
                        postDelayed(new AutoScaleRunnable(mInitScale, x, y), 16);
                    } else {
                        postDelayed(new AutoScaleRunnable(mMinScale, x, y), 16);
                    }
                    mAutoScale = true;
                }
                return true;
            }
        });
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Dim everything outside the clip frame, then draw the frame border
        mPaint.setColor(Color.parseColor("#aa000000"));
        mPaint.setStyle(Paint.Style.FILL);
        int w = getWidth();
        int h = getHeight();
        // Padding is the band between the view edge and the centered frame; e.g. a 480 by 800 view
        // with a 320 by 320 frame gives 80 on each side and 240 above and below. The left and
        // right rectangles cover the full height and the top and bottom ones fit between them, so
        // no area is dimmed twice.
        int hPadding = (w - mClipWidth) / 2;
        int vPadding = (h - mClipHeight) / 2;
        canvas.drawRect(0, 0, hPadding, h, mPaint);
        canvas.drawRect(w - hPadding, 0, w, h, mPaint);
        canvas.drawRect(hPadding, 0, w - hPadding, vPadding, mPaint);
        canvas.drawRect(hPadding, h - vPadding, w - hPadding, h, mPaint);
        mPaint.setColor(mClipBorderColor);
        mPaint.setStrokeWidth(mClipBorder);
        mPaint.setStyle(Paint.Style.STROKE);
        canvas.drawRect(hPadding, vPadding, w - hPadding, h - vPadding, mPaint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The fit needs the view's size, which is only known after layout, so it runs in the
        // global-layout callback and not in the constructor.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        if(!mGlobalLayoutCompleted) {
            Drawable d = getDrawable();
            if(d != null) {
                int w = getWidth();
                int h = getHeight();
                int dw = d.getIntrinsicWidth();
                int dh = d.getIntrinsicHeight();
                float scale = 1.0f;
                // These cases scale the image up so it covers the frame; e.g. a 200 by 500 image
                // in a 320 frame is scaled by 1.6 so that its width fills the frame. An image at
                // least as large as the frame on both sides keeps scale 1.
                if(dw < mClipWidth && dh > mClipHeight) {
                    scale = (float) mClipWidth / dw;
                }
                if(dh < mClipHeight && dw > mClipWidth) {
                    scale = (float) mClipHeight / dh;
                }
                if(dw < mClipWidth && dh < mClipHeight) {
                    float scaleW = (float) mClipWidth / dw;
                    float scaleH = (float) mClipHeight / dh;
                    scale = Math.max(scaleW, scaleH);
                }
                mInitScale = scale;
                if(scale < 1.0f) {
                    mMinScale = mInitScale;
                } else {
                    // For an image larger than the frame, the minimum is the scale at which it
                    // just covers the frame; e.g. 1000 by 800 in a 320 frame gives max(0.32, 0.4)
                    // = 0.4, so zooming out stops when the height reaches 320.
                    float scaleW = (float) mClipWidth / dw;
                    float scaleH = (float) mClipHeight / dh;
                    mMinScale = Math.max(scaleW, scaleH);
                }
                // The middle and maximum scales are 2 and 4 times the fitted scale; they are the
                // double-tap target and the pinch limit.
                mMidScale = mInitScale * 2.0f;
                mMaxScale = mInitScale * 4.0f;
                // Translating first centers the unscaled image in the view, and scaling around the
                // view center then keeps it centered. The integer division can leave it half a
                // pixel off.
                mMatrix.postTranslate((w - dw) / 2, (h - dh) / 2);
                mMatrix.postScale(scale, scale, w / 2, h / 2);
                setImageMatrix(mMatrix);
                mGlobalLayoutCompleted = true;
            }
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // When the gesture detector consumes an event, as on a double tap, the scale detector and
        // the drag logic do not see it.
        if(mGestureDetector.onTouchEvent(event)) {
            return true;
        }
        mScaleGestureDetector.onTouchEvent(event);
        // Track the centroid of all pointers
        float x = 0;
        float y = 0;
        int pointerCount = event.getPointerCount();
        for(int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= pointerCount;
        y /= pointerCount;
        // Adding or lifting a finger makes the centroid jump, so the anchor is reset to the new
        // centroid to avoid a sudden pan.
        if(pointerCount != mLastPointerCount) {
            mCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE: {
                float dx = x - mLastX;
                float dy = y - mLastY;
                if(!mCanDrag) {
                    mCanDrag = isCanDrag(dx, dy);
                }
                if(mCanDrag) {
                    if(getDrawable() != null) {
                        RectF rectF = getMatrixRectF();
                        // An axis on which the image is no larger than the frame is locked, so the
                        // image cannot be dragged off the frame.
                        if(rectF.width() <= mClipWidth) {
                            dx = 0;
                        }
                        if(rectF.height() <= mClipHeight) {
                            dy = 0;
                        }
                        mMatrix.postTranslate(dx, dy);
                        checkBorder();
                        setImageMatrix(mMatrix);
                    }
                }
                mLastX = x;
                mLastY = y;
            }
            break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Resetting to 0 makes the next gesture's first event differ from the stored
                // count, so it re-anchors at its own touch position.
                mLastPointerCount = 0;
            }
            break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();
        if(getDrawable() != null) {
            // The zoom only changes while moving toward a bound not yet reached, and the factor is
            // cut so the result lands exactly on that bound; e.g. at scale 3.9 with max 4, a
            // factor of 1.1 becomes 4 / 3.9, about 1.026.
            if((scaleFactor > 1.0f && scale < mMaxScale) || (scaleFactor < 1.0f && scale > mMinScale)) {
                if(scaleFactor * scale < mMinScale) {
                    scaleFactor = mMinScale / scale;
                }
                if(scaleFactor * scale > mMaxScale) {
                    scaleFactor = mMaxScale / scale;
                }
                mMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
                checkBorder();
                setImageMatrix(mMatrix);
            }
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {

    }

    private boolean isCanDrag(float dx, float dy) {
        return Math.sqrt((dx * dx) + (dy * dy)) >= 0;
    }

    /**
     * Maps the drawable's intrinsic bounds through mMatrix to find where the image currently sits
     * in view coordinates; with no drawable it returns an empty rect.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mMatrix;
        RectF rectF = new RectF();
        Drawable d = getDrawable();
        if(d != null) {
            rectF.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rectF);
        }
        return rectF;
    }

    public float getScale() {
        mMatrix.getValues(mMatrixValues);
        // mMatrix only ever receives equal x and y scale factors, so the X scale stands for both
        // axes.
        return mMatrixValues[Matrix.MSCALE_X];
    }

    // Keeps the image covering the clip frame so no gap appears at its edges
    private void checkBorder() {
        RectF rect = getMatrixRectF();
        float dx = 0;
        float dy = 0;
        int w = getWidth();
        int h = getHeight();
        int hPadding = (w - mClipWidth) / 2;
        int vPadding = (h - mClipHeight) / 2;
        // The 0.01 tolerance absorbs float error when the image is exactly frame-sized. Only an
        // axis wide enough to cover the frame is corrected, and an edge that has moved inside the
        // frame is pulled back to it; e.g. with padding 80, a left edge at 100 gives dx = -20.
        if(rect.width() + 0.01 >= mClipWidth) {
            if(rect.left > hPadding) {
                dx = -rect.left + hPadding;
            }
            if(rect.right < w - hPadding) {
                dx = w - hPadding - rect.right;
            }
        }
        if(rect.height() + 0.01 >= mClipHeight) {
            if(rect.top > vPadding) {
                dy = -rect.top + vPadding;
            }
            if(rect.bottom < h - vPadding) {
                dy = h - vPadding - rect.bottom;
            }
        }
        mMatrix.postTranslate(dx, dy);
    }

    /**
     * Renders the whole view into a view-sized ARGB bitmap, including the dim overlay and the
     * border, then cuts out the frame area. The view must be laid out first, because
     * Bitmap.createBitmap rejects zero width or height.
     */
    public Bitmap clip() {
        int w = getWidth();
        int h = getHeight();
        int hPadding = (w - mClipWidth) / 2;
        int vPadding = (h - mClipHeight) / 2;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        draw(canvas);
        return Bitmap.createBitmap(bitmap, hPadding, vPadding, mClipWidth, mClipHeight);
    }

    /**
     * Animates toward mTargetScale by scaling 7 percent up or down each frame around the tap
     * point.
     */
    private class AutoScaleRunnable implements Runnable {

        private final static float BIGGER = 1.07f;
        private final static float SMALLER = 0.93f;
        private float mTargetScale;
        private float mTmpScale;
        private float mCenterX;
        private float mCenterY;

        public  AutoScaleRunnable(float targetScale, float centerX, float centerY) {
            mTargetScale = targetScale;
            mCenterX = centerX;
            mCenterY = centerY;
            if(getScale() < mTargetScale) {
                mTmpScale = BIGGER;
            } else {
                mTmpScale = SMALLER;
            }
        }

        @Override
        public void run() {
            mMatrix.postScale(mTmpScale, mTmpScale, mCenterX, mCenterY);
            checkBorder();
            setImageMatrix(mMatrix);
            final float currentScale = getScale();
            // Stops once a step reaches or passes the target, then corrects the overshoot; e.g.
            // going from 1.0 to 2.0, eleven steps of 1.07 reach about 2.105, and a final factor of
            // 2 / 2.105, about 0.95, lands on 2.0.
            if((mTmpScale > 1f && currentScale < mTargetScale) || (mTmpScale < 1f && mTargetScale < currentScale)) {
                postDelayed(this, 16);
            } else {
                // Snap exactly to the target scale
                final float deltaScale = mTargetScale / currentScale;
                mMatrix.postScale(deltaScale, deltaScale, mCenterX, mCenterY);
                checkBorder();
                setImageMatrix(mMatrix);
                // Clearing the flag re-enables double tap only after the animation has fully
                // finished.
                mAutoScale = false;
            }
        }

    }

}
