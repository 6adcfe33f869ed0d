/*
 * Contract for a payment channel: a capability check, then payment with a callback.
 */
package com.selralor.dawanjia.sdk.pay;

import java.util.Map;

public interface IPayProxy {
    boolean isCanPay(); //是否支持支付
    void pay(Map<String, String> map, PayCallback callback); // 进行支付
}
