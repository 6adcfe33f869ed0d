/*
 * get returns the wrapped object, or null once it has been garbage collected, so callers must
 * check it before use.
 */
package com.selralor.dawanjia.base;

import android.os.Handler;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler，防止持有fragment、activity强引用导致内存泄漏
 */
public class WeakHandler<T> extends Handler {
    private WeakReference<T> mReference;

    public WeakHandler(T t) {
        mReference = new WeakReference<>(t);
    }

    public T get() {
        return mReference.get();
    }
}
