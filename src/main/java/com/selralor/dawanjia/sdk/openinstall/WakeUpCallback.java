package com.selralor.dawanjia.sdk.openinstall;

/**
 * OpenInstall 唤醒回调接口
 */
public interface WakeUpCallback {
    /**
     * @param data 应用下载安装携带的自定义数据
     * @param channel 安装来源渠道
     */
    void onWakeUp(String data, String channel);
}
