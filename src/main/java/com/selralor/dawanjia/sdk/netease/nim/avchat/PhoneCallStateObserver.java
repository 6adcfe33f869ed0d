package com.selralor.dawanjia.sdk.netease.nim.avchat;

/**
 * 系统电话的状态：有电话时不接视频来电。
 * The app listens to no phone state (the manifest has no receiver for it), so the state stays
 * IDLE.
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE
    }

    private static PhoneCallStateObserver sInstance;

    public static synchronized PhoneCallStateObserver getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneCallStateObserver();
        }
        return sInstance;
    }

    public PhoneCallStateEnum getPhoneCallState() {
        return PhoneCallStateEnum.IDLE;
    }
}
