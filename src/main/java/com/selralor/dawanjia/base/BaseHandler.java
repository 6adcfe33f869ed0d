/*
 * Weak-referencing handler that passes messages to onHandleMessage only while its target is still
 * reachable and it has not been cancelled; as a Cancelable it can sit in a task list, and reset
 * re-enables delivery.
 */
package com.selralor.dawanjia.base;

import android.os.Message;

import com.weldera.androidfk.task.Cancelable;

public abstract class BaseHandler<T> extends WeakHandler<T> implements Cancelable {
    public BaseHandler(T t) {
        super(t);
    }

    private boolean mCancelHandleMessage;

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (get() != null && !mCancelHandleMessage) {
            onHandleMessage(msg);
        }
    }

    public abstract void onHandleMessage(Message msg);

    @Override
    public void cancel() {
        removeCallbacksAndMessages(null);
        // Messages sent after cancel are still queued but are dropped in handleMessage until reset
        // runs.
        mCancelHandleMessage = true;
    }

    public void reset() {
        mCancelHandleMessage = false;
    }
}
