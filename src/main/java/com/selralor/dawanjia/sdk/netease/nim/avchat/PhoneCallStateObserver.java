package com.selralor.dawanjia.sdk.netease.nim.avchat;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.weldera.androidfk.util.SystemServiceUtils;

/**
 * 系统电话的状态：有电话时不接视频来电。
 * The state is read from the device's TelephonyManager each time it is asked (READ_PHONE_STATE is
 * in the manifest); init must run first.
 */
public class PhoneCallStateObserver {

    public enum PhoneCallStateEnum {
        IDLE,       // 没有电话
        RINGING,    // 来电响铃
        OFFHOOK     // 通话中
    }

    private static PhoneCallStateObserver sInstance;
    private Context mContext;

    public static synchronized PhoneCallStateObserver getInstance() {
        if (sInstance == null) {
            sInstance = new PhoneCallStateObserver();
        }
        return sInstance;
    }

    public void init(Context context) {
        mContext = context.getApplicationContext();
    }

    public PhoneCallStateEnum getPhoneCallState() {
        switch (SystemServiceUtils.getTelephonyManager(mContext).getCallState()) {
            case TelephonyManager.CALL_STATE_RINGING:
                return PhoneCallStateEnum.RINGING;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                return PhoneCallStateEnum.OFFHOOK;
            default:
                return PhoneCallStateEnum.IDLE;
        }
    }
}
