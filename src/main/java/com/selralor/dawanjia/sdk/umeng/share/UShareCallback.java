/*
 * Share lifecycle hooks: start, success, error and cancel, relayed by UShareListenerImpl.
 */
package com.selralor.dawanjia.sdk.umeng.share;

public interface UShareCallback {

    void onStart();

    void onSuccess();

    void onError();

    void onCancel();
}
