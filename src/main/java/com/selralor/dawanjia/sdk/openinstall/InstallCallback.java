package com.selralor.dawanjia.sdk.openinstall;

/**
 * OpenInstall 注册安装回调接口
 */
public interface InstallCallback {
    /**
     * @param data 应用下载安装携带的自定义数据
     * @param channel 安装来源渠道
     */
    void onInstallFinish(String data, String channel);

    /**
     * @param errorCode 错误码，OpenInstall SDK 中 Error 的 getErrorCode() 方法获取到的错误码
     * @param errorMsg 错误信息，OpenInstall SDK 中 Error 的 getErrorMsg() 方法获取到的错误信息
     */
    void onInstallError(int errorCode, String errorMsg);
}
