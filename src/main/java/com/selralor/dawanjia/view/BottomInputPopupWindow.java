/*
 * Transparent bottom popup that sits above the soft keyboard beside a target EditText. Showing it
 * skips the translucent-status flag and then asks for the keyboard on the target. Dismissing
 * clears the target's focus. setTargetView must be called before show or dismiss, since both use
 * mTargetView.
 */
package com.selralor.dawanjia.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.WindowManager;
import android.widget.EditText;

import com.selralor.dawanjia.util.ViewUtils;

public class BottomInputPopupWindow extends BottomPopupWindow {
    private EditText mTargetView;

    public BottomInputPopupWindow(Context context) {
        super(context);
        setBackgroundColor(Color.TRANSPARENT);

        // 键盘弹起时，不盖住PopupWindow，防止内容在键盘下面看不到
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * The base constructor calls setContentAnimations, and this override runs instead. As a result
     * no animations are ever loaded: show starts none, and dismiss takes the base's immediate
     * super.dismiss path.
     */
    @Override
    public void setContentAnimations(int enterAnimId, int exitAnimId) {
        // Ignored.
    }

    public void setTargetView(EditText targetView) {
        mTargetView = targetView;
    }

    public EditText getTargetView() {
        return mTargetView;
    }

    @Override
    public void show(Activity activity) {
        super.show(activity, false);

        // Posting defers the keyboard request to the target's message queue, after the popup has
        // been shown.
        mTargetView.post(new Runnable() {
            @Override
            public void run() {
                ViewUtils.showSoftInput(mTargetView);
            }
        });
    }

    @Override
    public void dismiss() {
        super.dismiss();

        mTargetView.clearFocus();
    }
}
