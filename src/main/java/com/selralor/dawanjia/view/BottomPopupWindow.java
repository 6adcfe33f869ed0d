/*
 * PopupWindow base for bottom sheets. It wraps the caller's content in a full-width RelativeLayout
 * pinned to the bottom, fills the window with window_dim_color, and closes on a touch released
 * outside the content. show starts the enter animation and anchors the window to the decor view's
 * bottom. dismiss starts the exit animation and performs the real dismissal only after it ends;
 * mAnimRunning keeps repeated calls from restarting the exit. Subclasses call setContentView
 * before findViewById, which searches the content view.
 */
package com.selralor.dawanjia.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.selralor.dawanjia.R;

/**
 * 自定义底部弹出的PopupWindow
 *
 */
public class BottomPopupWindow extends PopupWindow implements View.OnTouchListener {
    private Context mContext;
    private RelativeLayout mRootView;

    private View mContentView;

    private Animation mContentEnterAnimation;
    private Animation mContentExitAnimation;
    /**
     * Set when the exit animation starts and cleared after the real dismissal, so dismiss ignores
     * calls in between.
     */
    private boolean mAnimRunning;



    public BottomPopupWindow(Context context) {
        super(context);
        this.mContext = context;

        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key input and the soft keyboard; outside-touchable lets
        // touches beyond the window reach it and close it.
        setFocusable(true);
        setOutsideTouchable(true);

        // The constructor calls setBackgroundColor and setContentAnimations, which subclasses may
        // override. Such overrides run before the subclass's own constructor body.
        int backgroundColor = ContextCompat.getColor(getContext(), R.color.window_dim_color);
        setBackgroundColor(backgroundColor);
        setContentAnimations(R.anim.ppw_slide_in_from_bottom, R.anim.ppw_slide_out_to_bottom);

        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    public void setContentView(View contentView) {
        this.mContentView = contentView;
        // A clickable content view consumes its own touches, so only touches on the surrounding
        // root reach onTouch and close the window.
        mContentView.setClickable(true);

        mRootView = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mRootView.addView(mContentView, lp);
        // The root is the real window content, and touches on it count as outside the sheet.
        mRootView.setOnTouchListener(this);

        super.setContentView(mRootView);
    }

    public Context getContext() {
        return mContext;
    }

    public View findViewById(int id) {
        // Searches only the caller's content view, so it must follow setContentView; before that
        // mContentView is null.
        return mContentView.findViewById(id);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (v == mRootView) {
            // The whole gesture on the root is consumed, and dismissal happens on ACTION_UP, so a
            // drag that starts outside ends by closing.
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }

        return false;
    }

    public void setBackgroundColor(int backgroundColor) {
        setBackgroundDrawable(new ColorDrawable(backgroundColor));
    }

    public void setContentAnimations(int enterAnimId, int exitAnimId) {
        this.mContentEnterAnimation = AnimationUtils.loadAnimation(mContext, enterAnimId);
        this.mContentExitAnimation = AnimationUtils.loadAnimation(mContext, exitAnimId);

        // Only the exit animation gets a listener; it drives the deferred real dismissal.
        mContentExitAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {
                mAnimRunning = true;
            }

            @Override public void onAnimationEnd(Animation animation) {
                // The real dismissal is posted to run after the animation-end callback returns
                // rather than inside it.
                new Handler().post(new Runnable() {                        // 退出动画结束后再关闭窗口
                    @Override
                    public void run() {
                        // Calling PopupWindow's dismiss directly bypasses this class's override,
                        // which would otherwise start the exit animation again.
                        BottomPopupWindow.super.dismiss();
                        mAnimRunning = false;
                    }
                });
            }

            @Override public void onAnimationRepeat(Animation animation) {}
        });
    }

    public void show(Activity activity) {
        show(activity, true);
    }

    /**
     * When the flag is true, the root gets SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN on API 19 and up, so
     * it lays out under the status bar.
     */
    public void show(Activity activity, boolean activityIsTranslucentStatus) {
        if (mContentEnterAnimation != null) {
            mContentView.startAnimation(mContentEnterAnimation);
        }
        if (activityIsTranslucentStatus) {
            setSystemUiVisibility(getContentView());
        }
        // The window is anchored to the activity's decor view at bottom centre with no offset.
        super.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    private void setSystemUiVisibility(View view) {
        if (Build.VERSION.SDK_INT >= 19) {
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void dismiss() {
        // With an exit animation, a call made while it runs does nothing, so repeated dismiss
        // calls close the window once. Without one, the window closes at once.
        if (mContentExitAnimation != null) {
            if (!mAnimRunning) {
                mContentView.startAnimation(mContentExitAnimation);
            }
        } else {
            super.dismiss();
        }
    }

}
