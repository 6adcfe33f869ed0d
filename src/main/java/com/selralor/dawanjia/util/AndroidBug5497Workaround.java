package com.selralor.dawanjia.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Android issue 5497: with a translucent status bar or full screen, adjustResize no longer shrinks
 * the content when the soft keyboard shows. This sizes the content view by hand to the part of the
 * window the keyboard leaves visible, and back to match_parent when the keyboard goes.
 */
public class AndroidBug5497Workaround {

    /**
     * Call after setContentView.
     *
     * @param translucentStatus whether the content is drawn from the top of the screen, under the
     *                          status bar
     */
    public static void assistActivity(Activity activity, boolean translucentStatus) {
        new AndroidBug5497Workaround(activity, translucentStatus);
    }

    private final View mChildOfContent;
    private final boolean mTranslucentStatus;
    private int mUsableHeightPrevious;

    private AndroidBug5497Workaround(Activity activity, boolean translucentStatus) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        mChildOfContent = content.getChildAt(0);
        mTranslucentStatus = translucentStatus;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        // The content starts at the screen top when translucent, else below the status bar.
        int usableHeightNow = mTranslucentStatus ? r.bottom : r.bottom - r.top;
        if (usableHeightNow != mUsableHeightPrevious) {
            int rootHeight = mChildOfContent.getRootView().getHeight();
            ViewGroup.LayoutParams params = mChildOfContent.getLayoutParams();
            // More than a quarter of the window hidden means the keyboard is up.
            if (rootHeight - r.bottom > rootHeight / 4) {
                params.height = usableHeightNow;
            } else {
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
            mChildOfContent.requestLayout();
            mUsableHeightPrevious = usableHeightNow;
        }
    }
}
