/*
 * Callback for the auth calls: success with a result, or failure.
 */
package com.selralor.dawanjia.sdk.umeng.share;

public interface UAuthCallback<T> {
    void onSuccess(T t);

    void onFailure();
}
