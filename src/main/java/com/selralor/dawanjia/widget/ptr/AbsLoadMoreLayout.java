/*
 * Abstract base for list footers that show one of three load-more states. Subclasses draw each
 * state and report taps on the load-more row through the stored Callback.
 */
package com.selralor.dawanjia.widget.ptr;

import android.content.Context;
import android.widget.FrameLayout;

public abstract class AbsLoadMoreLayout extends FrameLayout {

    private Callback mCallback;


    public AbsLoadMoreLayout(Context context) {
        super(context);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    public Callback getCallback() {
        return mCallback;
    }

    public abstract void switchLoadingStatus();

    public abstract void switchLoadMoreStatus();

    public abstract void switchLoadedToEndStatus();

    
    public interface Callback {
        void onLoadMoreClick();
    }
}
