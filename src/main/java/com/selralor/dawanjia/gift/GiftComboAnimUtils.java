/*
 * Builds the animations for a gift combo row: an entrance slide and a count pulse loaded from XML
 * animation resources, and an exit that lifts the view while fading it out. The exit is an
 * AnimatorSet whose own end listener hides the view and restores its offset and alpha, so the same
 * view can be shown again later.
 */
package com.selralor.dawanjia.gift;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;

import com.selralor.dawanjia.R;

/**
 * 连击动画样式工具类
 */
public class GiftComboAnimUtils {

    /**
     * loadAnimation returns a new Animation on each call, so every panel can attach its own
     * listener.
     */
    public static Animation createShowAnimation(Context context){
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.gift_slide_in_from_left);

        return animation;
    }

    public static Animation createUpdateComboAnimation(Context context){
        Animation animation = AnimationUtils.loadAnimation(context,
                R.anim.gift_double_hit_anim);

        return animation;
    }

    public static AnimatorSet createDismissAnimation(final View view,
            int dismissDistanceY){
        // The value runs from 0 to dismissDistanceY and is applied negated, so a positive distance
        // moves the view up; with 40 px the view ends 40 px above its layout position.
        ValueAnimator translationAnimator = ValueAnimator.ofFloat(0f,dismissDistanceY);
        translationAnimator.setInterpolator(new AccelerateInterpolator());
        translationAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator){
                float translationY = (float)valueAnimator.getAnimatedValue();
                view.setTranslationY(-translationY);
            }
        });

        // Fades the view linearly from fully opaque to fully transparent while it rises.
        ValueAnimator alhpaAnimator = ValueAnimator.ofFloat(1f,0f);
        alhpaAnimator.setInterpolator(new LinearInterpolator());
        alhpaAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener(){
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator){
                float alpha = (float)valueAnimator.getAnimatedValue();
                view.setAlpha(alpha);
            }
        });

        AnimatorSet animatorSet = new AnimatorSet();
        // A duration set on the set overrides both children, so the rise and the fade each take
        // 500 ms and finish together.
        animatorSet.setDuration(500);
        animatorSet.playTogether(translationAnimator,alhpaAnimator);
        animatorSet.addListener(new AnimatorListenerAdapter(){
            @Override
            public void onAnimationEnd(Animator animation){
                super.onAnimationEnd(animation);

                // INVISIBLE keeps the row's space in the layout. Zero translation and full alpha
                // undo the exit, so the next entrance starts from the normal state.
                view.setVisibility(View.INVISIBLE);
                view.setTranslationY(0);
                view.setAlpha(1f);
            }
        });

        return animatorSet;
    }


}
