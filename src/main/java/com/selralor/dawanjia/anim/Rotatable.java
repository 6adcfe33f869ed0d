package com.selralor.dawanjia.anim;

import android.animation.ValueAnimator;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * 让一个 View 绕 X 轴或 Y 轴翻转，转过 90 度后显示背面、隐藏正面。
 * The back side must already be turned by 180 degrees on the same axis, so it reads correctly
 * once the root has turned. Build with Rotatable.Builder.
 */
public class Rotatable {

    public static final int ROTATE_X = 1;
    public static final int ROTATE_Y = 2;

    private View mRootView;
    private View mFrontView;
    private View mBackView;
    private int mDirection;
    private float mRotationScale;
    private boolean mTouchEnable = true;

    private ValueAnimator mAnimator;
    private float mLastTouchX;
    private float mLastTouchY;

    private Rotatable(Builder builder) {
        mRootView = builder.mRootView;
        mFrontView = mRootView.findViewById(builder.mFrontId);
        mBackView = mRootView.findViewById(builder.mBackId);
        mDirection = builder.mDirection;
        mRotationScale = builder.mRotationScale;
        // A far camera keeps the turning view from being stretched and clipped.
        mRootView.setCameraDistance(8000 * mRootView.getResources().getDisplayMetrics().density);
        mRootView.setOnTouchListener(mOnTouchListener);
    }

    /**
     * With touch enabled, dragging across the root turns it on the builder's axis: a drag over the
     * whole width (or height) turns it by 180 degrees.
     */
    public void setTouchEnable(boolean touchEnable) {
        mTouchEnable = touchEnable;
    }

    /**
     * Animates the root from its current angle to degree on the given axis.
     */
    public void rotate(final int direction, float degree, int duration) {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        float from = direction == ROTATE_X ? mRootView.getRotationX() : mRootView.getRotationY();
        mAnimator = ValueAnimator.ofFloat(from, degree);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setRotation(direction, (Float) animation.getAnimatedValue());
                // Shrinks to rotationScale halfway through and grows back by the end.
                float scale = 1 - (1 - mRotationScale) * (float) Math.sin(Math.PI * animation.getAnimatedFraction());
                mRootView.setScaleX(scale);
                mRootView.setScaleY(scale);
            }
        });
        mAnimator.start();
    }

    /**
     * Stops a running rotation and lets go of the views; this instance is not used again.
     */
    public void drop() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        mRootView.setOnTouchListener(null);
        mRootView.setScaleX(1);
        mRootView.setScaleY(1);
    }

    private void setRotation(int direction, float degree) {
        if (direction == ROTATE_X) {
            mRootView.setRotationX(degree);
        } else {
            mRootView.setRotationY(degree);
        }
        // Between 90 and 270 degrees (after wrapping into 0..360) the back faces the viewer.
        float angle = ((degree % 360) + 360) % 360;
        boolean backVisible = angle > 90 && angle < 270;
        if (mFrontView != null) {
            mFrontView.setVisibility(backVisible ? View.INVISIBLE : View.VISIBLE);
        }
        if (mBackView != null) {
            mBackView.setVisibility(backVisible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private View.OnTouchListener mOnTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (!mTouchEnable) {
                return false;
            }
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    mLastTouchX = event.getRawX();
                    mLastTouchY = event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (mDirection == ROTATE_X) {
                        float dy = event.getRawY() - mLastTouchY;
                        setRotation(ROTATE_X, v.getRotationX() - dy * 180 / v.getHeight());
                    } else {
                        float dx = event.getRawX() - mLastTouchX;
                        setRotation(ROTATE_Y, v.getRotationY() + dx * 180 / v.getWidth());
                    }
                    mLastTouchX = event.getRawX();
                    mLastTouchY = event.getRawY();
                    break;
            }
            return true;
        }
    };

    public static class Builder {
        private View mRootView;
        private int mFrontId;
        private int mBackId;
        private int mDirection = ROTATE_Y;
        private float mRotationScale = 1;

        public Builder(View rootView) {
            mRootView = rootView;
        }

        /**
         * Ids of the front and back views inside the root.
         */
        public Builder sides(int frontId, int backId) {
            mFrontId = frontId;
            mBackId = backId;
            return this;
        }

        /**
         * ROTATE_X or ROTATE_Y: the axis a touch drag turns the root on.
         */
        public Builder direction(int direction) {
            mDirection = direction;
            return this;
        }

        /**
         * Scale of the root halfway through a rotate call, 1 for none.
         */
        public Builder rotationScale(float rotationScale) {
            mRotationScale = rotationScale;
            return this;
        }

        public Rotatable build() {
            return new Rotatable(this);
        }
    }
}
