/*
 * Flips a card in two animator halves on its rotationY, swapping which child is visible while the
 * card is edge-on. flipCard first resets the children to show the front, so each call plays the
 * whole front-to-back flip again. The second half is started from the first half's end listener,
 * so the two halves never overlap.
 */
package com.selralor.dawanjia.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

/**
 * 卡片翻转：targetView 绕 Y 轴转过 90 度时把正面换成背面，再转回平面，最后显示背面。
 */
public class FlipAnimation2 {

    /**
     * Length of each half in milliseconds, so a full flip takes 600 ms.
     */
    private static final long HALF_DURATION = 300;

    private View mTargetView;
    private View mBackView;
    private View mFrontView;

    public FlipAnimation2(Context context, View targetView, View backView, View frontView) {
        mTargetView = targetView;
        mBackView = backView;
        mFrontView = frontView;
        // A far camera keeps the turning card from being stretched and clipped.
        mTargetView.setCameraDistance(8000 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * Starts from the front side, whatever was shown before, and ends on the back side.
     */
    public void flipCard() {
        // Clears any rotation left on the back view, so it appears flat once the card faces
        // forward again.
        mBackView.setRotationY(0);
        mFrontView.setVisibility(View.VISIBLE);
        mBackView.setVisibility(View.GONE);

        // Turns from flat to edge-on, accelerating; at 90 degrees neither face can be seen, which
        // hides the swap.
        ObjectAnimator firstHalf = ObjectAnimator.ofFloat(mTargetView, "rotationY", 0, 90);
        firstHalf.setDuration(HALF_DURATION);
        firstHalf.setInterpolator(new AccelerateInterpolator());
        firstHalf.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mFrontView.setVisibility(View.GONE);
                mBackView.setVisibility(View.VISIBLE);

                // Starting at -90 rather than 90 turns the card the rest of the way with the back
                // view unmirrored, decelerating to 0.
                ObjectAnimator secondHalf = ObjectAnimator.ofFloat(mTargetView, "rotationY", -90, 0);
                secondHalf.setDuration(HALF_DURATION);
                secondHalf.setInterpolator(new DecelerateInterpolator());
                secondHalf.start();
            }
        });
        firstHalf.start();
    }
}
