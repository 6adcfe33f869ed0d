/*
 * Posts a scroll of the wrapped view whenever a resize is reported through the ResizeCallback. A
 * shrink scrolls to the old height and a grow or no change scrolls back to the top. The scroll
 * runs later as a message on the view's handler, not inside the size-change call.
 */
package com.selralor.dawanjia.widget;

import android.view.View;
import android.widget.ScrollView;

public class ResizeScrollToButtomCallback implements ResizeScrollView.ResizeCallback {
    private View mView;

    public ResizeScrollToButtomCallback(View view) {
        super();
        this.mView = view;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        // An old height of zero is skipped, so nothing scrolls.
        if(oldh > 0) {
            if(h < oldh) {
                // Here h < oldh, so this is always oldh; e.g. 800 shrinking to 500 scrolls to
                // y=800.
                int height = Math.max(h, oldh);
                mView.getHandler().post(new ScrollRunnableImpl(height));
            }
            else {
                mView.getHandler().post(new ScrollRunnableImpl(0));
            }
        }

    }

    class ScrollRunnableImpl implements Runnable {
        private int mHeight;

        public ScrollRunnableImpl(int height) {
            mHeight = height;
        }

        @Override
        public void run() {
            if(mView instanceof ScrollView){
                ((ScrollView) mView).smoothScrollTo(0, mHeight);
            }
            else {
                mView.scrollTo(0, mHeight);
            }
        }
    }
}
