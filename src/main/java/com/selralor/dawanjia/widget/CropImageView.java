/*
 * Shows a drawable through an image matrix that the user can pan, pinch-zoom and double-tap-zoom,
 * and reports single taps through Callback. The first global layout after attachment centers the
 * drawable once. After that, every change goes through the shared mMatrix and is applied with
 * setImageMatrix. onTouch passes each event to the tap detector, then to the scale detector, then
 * applies its own drag logic to the averaged pointer position. A double tap posts an
 * AutoScaleRunnable that zooms in 16 ms steps and clears mAutoScale when done, so further double
 * taps are ignored until then.
 */
package com.selralor.dawanjia.widget;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

public class CropImageView extends ImageView implements ViewTreeObserver.OnGlobalLayoutListener, View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener {
    /**
     * 是否完成布局标志
     */
    private boolean mGlobalLayoutCompleted = false;
    /**
     * 用于控制图片操作
     */
    private Matrix mMatrix = new Matrix();
    /**
     * 用于获取mMatrix的参数
     */
    private float[] mMatrixValues = new float[9];
    /**
     * 初始化缩放倍数
     */
    private float mInitScale = 1.0f;
    /**
     * 最小缩放倍数
     */
    private float mMinScale = 1.0f;
    /**
     * 中间阶段缩放倍数
     */
    private float mMidScale = 2.0f;
    /**
     * 最大缩放倍数
     */
    private float mMaxScale = 4.0f;
    /**
     * 手势探测器
     */
    private GestureDetector mGestureDetector;
    /**
     * 是否正在自动缩放的标志
     */
    private boolean mAutoScale;
    /**
     * 上一次滑动
     */
    private float mLastX;
    private float mLastY;
    /**
     * 上一次触点数
     */
    private int mLastPointerCount;
    /**
     * 是否允许图片拖动
     */
    private boolean mCanDrag;
    /**
     * 缩放监听
     */
    private ScaleGestureDetector mScaleGestureDetector;

    /**
     * Receives single taps confirmed by the gesture detector; until setCallback is called it is
     * null and taps are dropped.
     */
    private Callback mCallback;

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public CropImageView(Context context) {
        super(context);
        init();
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // MATRIX scale type is required for setImageMatrix to take effect; with any other
        // ScaleType the ImageView computes its own matrix and mMatrix would be ignored.
        setScaleType(ScaleType.MATRIX);
        mGestureDetector = new GestureDetector(this.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (mAutoScale == true) {// 正在自动缩放，忽略本次双击
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                // 双击让图片的缩放在中间状态、初始状态、最小状态之间切换
                if (getScale() < mMidScale) {
                    // Example: at scale 1.0, which is below mMidScale 2.0, this posts a zoom
                    // toward 2.0 centered on the tap point, with the first step after 16 ms.
                    postDelayed(new AutoScaleRunnable(mMidScale, x, y), 16);
                } else if (getScale() < mInitScale) {
                    postDelayed(new AutoScaleRunnable(mInitScale, x, y), 16);
                } else {
                    postDelayed(new AutoScaleRunnable(mMinScale, x, y), 16);
                }
                // Set after posting, so later double taps return early until the runnable's final
                // step clears the flag.
                mAutoScale = true;
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (mCallback != null) {
                    mCallback.onSingleTap();
                }
                return true;
            }
        });
        // The view itself is the scale listener, so pinch updates arrive in onScale below.
        mScaleGestureDetector = new ScaleGestureDetector(getContext(), this);
        setOnTouchListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        // Registered on each attach and removed on detach, so onGlobalLayout only fires while the
        // view is in a window.
        super.onAttachedToWindow();
        // 注册监听
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // 取消监听
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // Centers only on the first layout where a drawable exists; later layouts never re-center,
        // so the user's pan and zoom survive relayouts. With no drawable yet, the flag stays false
        // and a later pass tries again.
        if (mGlobalLayoutCompleted == false) {
            Drawable drawable = getDrawable();
            if (drawable != null) {
                // Example: a 1080x1920 view and a 540x960 drawable give a translation of (270,
                // 480); a drawable larger than the view gets a negative offset, so the centers
                // still line up. Integer division drops half a pixel when the difference is odd.
                int w = getWidth();
                int h = getHeight();
                int dw = drawable.getIntrinsicWidth();
                int dh = drawable.getIntrinsicHeight();
                // 将图片居中显示
                mMatrix.postTranslate((w - dw) / 2, (h - dh) / 2);
                setImageMatrix(mMatrix);
                mGlobalLayoutCompleted = true;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // 单击、双击手势优先处理
        if (mGestureDetector.onTouchEvent(event)) {
            // When the tap detector reports the event handled, the scale and drag steps are
            // skipped for this event.
            return true;
        }

        // 放大缩小
        mScaleGestureDetector.onTouchEvent(event);
        // 平移
        float x = 0, y = 0;
        // 拿到触点数量
        final int pointerCount = event.getPointerCount();
        // 得到多个触点x,y均值
        for (int i = 0; i < pointerCount; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        // Dragging follows the centroid of all pointers, so a two-finger pan moves the image by
        // the average finger motion.
        x /= pointerCount;
        y /= pointerCount;
        // A change in pointer count moves the centroid without any real motion. Resetting the last
        // point and requiring the touch slop again keeps that jump from panning the image.
        // Example: one finger at (100, 100) plus a second landing at (300, 100) moves the centroid
        // to (200, 100), which would otherwise shift the image 100 px.
        if (mLastPointerCount != pointerCount) {
            mCanDrag = false;
            mLastX = x;
            mLastY = y;
        }
        mLastPointerCount = pointerCount;

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = x - mLastX;
                float dy = y - mLastY;
                // Dragging starts once the movement since the previous event reaches the touch
                // slop; after that, every move translates the matrix.
                if (mCanDrag == false) {
                    mCanDrag = isCanDrag(dx, dy);
                }
                if (mCanDrag) {
                    if (getDrawable() != null) {
                        mMatrix.postTranslate(dx, dy);
                        checkBorder();
                        setImageMatrix(mMatrix);
                    }
                }
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing the count makes the next gesture's first event count as a pointer
                // change, so its start point is taken fresh and the slop applies again.
                mLastPointerCount = 0;
                break;
        }
        // Always consumes the event so the view keeps receiving the rest of the gesture.
        return true;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        float scale = getScale();
        float scaleFactor = detector.getScaleFactor();// 获取缩放比例
        if (getDrawable() == null) {
            return true;
        }
        // Zooms further in only below mMaxScale and further out only above mMinScale; a pinch
        // pushing past either limit is ignored.
        if ((scaleFactor > 1.0f && scale < mMaxScale) || (scaleFactor < 1.0f && scale > mMinScale)) {
            // Clamps the factor so the resulting scale lands exactly on the limit. Example: scale
            // 3.8 with factor 1.1 would give 4.18, so the factor becomes 4.0 / 3.8, about 1.053,
            // ending at 4.0.
            if (scaleFactor * scale < mMinScale) {
                scaleFactor = mMinScale / scale;
            }
            if (scaleFactor * scale > mMaxScale) {
                scaleFactor = mMaxScale / scale;
            }
            // 缩放
            mMatrix.postScale(scaleFactor, scaleFactor, detector.getFocusX(), detector.getFocusY());
            checkBorder();
            setImageMatrix(mMatrix);
        }
        return true;
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        // Returning true lets the detector keep sending onScale calls for this pinch.
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
    }

    /**
     * 自动缩放的任务
     */
    private class AutoScaleRunnable implements Runnable {
        // 缩放的目标值
        private float mTargetScale;
        // 缩放的中心点
        private float mCenterX;
        private float mCenterY;
        // 放大或缩小，当前缩放系数
        private final static float BIGGER = 1.07f;
        private final static float SMALLER = 0.93f;
        /**
         * Per-frame multiplier chosen once in the constructor: BIGGER when the target is above the
         * current scale, SMALLER otherwise.
         */
        private float mTmpScale;

        public AutoScaleRunnable(float targetScale, float centerX, float centerY) {
            mTargetScale = targetScale;
            mCenterX = centerX;
            mCenterY = centerY;
            if (getScale() < mTargetScale) {
                mTmpScale = BIGGER;
            } else {
                mTmpScale = SMALLER;
            }
        }

        @Override
        public void run() {
            // 设置缩放比例
            mMatrix.postScale(mTmpScale, mTmpScale, mCenterX, mCenterY);
            checkBorder();
            setImageMatrix(mMatrix);
            // 获取当前缩放系数
            final float currentScale = getScale();
            // Keeps stepping until the target is reached in the chosen direction. Example: going
            // from 1.0 toward 2.0 at 1.07 per step, ten steps give about 1.967 and the eleventh
            // about 2.105, which ends the loop.
            if ((mTmpScale > 1.0f && currentScale < mTargetScale) || (mTmpScale < 1.0f && mTargetScale < currentScale)) {
                postDelayed(this, 16);// 每隔16ms来调用
            } else {
                // 设置为目标缩放系数
                final float deltaScale = mTargetScale / currentScale;
                // The last step overshoots, so this corrective factor lands exactly on the target;
                // in the example, 2.0 / 2.105 is about 0.950.
                mMatrix.postScale(deltaScale, deltaScale, mCenterX, mCenterY);
                checkBorder();
                setImageMatrix(mMatrix);
                // 可以重新触发双击缩放了
                mAutoScale = false;
            }
        }
    }

    /**
     * 是否允许拖动图片
     */
    private boolean isCanDrag(float dx, float dy) {
        // Compares the Euclidean length of the move with the system touch slop in pixels. Example:
        // dx 3 and dy 4 give 5, which starts a drag only if the slop is 5 or less.
        return Math.sqrt(dx * dx + dy * dy) >= ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * 获取图片经mMatrix变换后的区域
     */
    private RectF getMatrixRectF() {
        Matrix matrix = mMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    /**
     * 获取当前图片缩放倍数
     */
    public float getScale() {
        // Reads the X scale entry of mMatrix. Because the matrix only receives translations and
        // equal X/Y scales, this equals the zoom relative to the drawable's intrinsic size.
        mMatrix.getValues(mMatrixValues);
        return mMatrixValues[Matrix.MSCALE_X];
    }

    private void checkBorder() {
    }

    /**
     * Implemented by the host to react to a single tap, which GestureDetector confirms only after
     * the double-tap timeout passes without a second tap.
     */
    public interface Callback {

        void onSingleTap();
    }
}
