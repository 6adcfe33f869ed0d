/*
 * A dialog that can play an enter animation on its content view when shown and an exit animation
 * before it really closes. setContentView records the view that both animations run on, so once
 * animations are set it must be called before show. dismiss starts the exit animation, and the
 * animation listener performs the real dismissal when the animation ends.
 */
package com.selralor.dawanjia.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.selralor.dawanjia.R;

public class CustomDialog extends Dialog {

    private View mContentView;

    private Animation mContentEnterAnim;
    private Animation mContentExitAnim;

    /**
     * True from the start to the end of the exit animation. It keeps repeated dismiss calls from
     * restarting the animation.
     */
    private boolean mAnimRunning;

    public CustomDialog(Context context) {
        this(context, R.style.Dialog);
    }

    public CustomDialog(Context context, int theme) {
        super(context, theme);
        setCanceledOnTouchOutside(true);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        mContentView = view;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        mContentView = view;
    }

    public void setContentAnimations(int enterAnimId, int exitAnimId) {
        mContentEnterAnim = AnimationUtils.loadAnimation(getContext(), enterAnimId);
        mContentExitAnim = AnimationUtils.loadAnimation(getContext(), exitAnimId);
        // Only the exit animation gets a listener, because its end is what closes the dialog.
        mContentExitAnim.setAnimationListener(mContentExitAnimationListener);
    }

    @Override
    public void show() {
        super.show();
        if (mContentEnterAnim != null) {
            mContentView.startAnimation(mContentEnterAnim);
        }
    }

    @Override
    public void dismiss() {
        // A content view with zero measured height has not been laid out, so there is nothing
        // visible to animate and the dialog closes at once.
        if (mContentExitAnim != null && mContentView.getMeasuredHeight() > 0) {
            if (!mAnimRunning) {
                mContentView.startAnimation(mContentExitAnim);
            }
        } else {
            super.dismiss();
        }
    }

    private Animation.AnimationListener mContentExitAnimationListener = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {
            mAnimRunning = true;
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Calls the superclass dismiss directly; going through this class's dismiss would
            // start the exit animation again.
            CustomDialog.super.dismiss();
            mAnimRunning = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    };

}
