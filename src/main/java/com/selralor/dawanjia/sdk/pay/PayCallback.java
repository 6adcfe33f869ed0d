/*
 * Receives the two-way outcome of an IPayProxy.pay call.
 */
package com.selralor.dawanjia.sdk.pay;

public interface PayCallback {
    void onSuccess();                   // 支付成功
    void onFailure();                   // 支付失败
}
