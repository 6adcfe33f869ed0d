// Stand-in for the Umeng push SDK (PushAgent): registration gives a device token kept for the process;
// the push service is not here, so messages come only through deliver(), which a test calls.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent sInstance;
    private static String sDeviceToken;

    private Context mContext;
    private UmengMessageHandler mMessageHandler;
    private UmengNotificationClickHandler mNotificationClickHandler;

    private PushAgent(Context context) {
        mContext = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new PushAgent(context);
        }
        // One application per process on a device; tests create a new one for each test
        sInstance.mContext = context.getApplicationContext();
        return sInstance;
    }

    /**
     * Empty until register has run.
     */
    public String getRegistrationId() {
        return sDeviceToken == null ? "" : sDeviceToken;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        mMessageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        mNotificationClickHandler = handler;
    }

    public void register(IUmengRegisterCallback callback) {
        synchronized (PushAgent.class) {
            if (sDeviceToken == null) {
                sDeviceToken = UUID.randomUUID().toString();
            }
        }
        callback.onSuccess(sDeviceToken);
    }

    public void onAppStart() {
    }

    /**
     * Test hook: hands a custom message to the handler the app set, as the push service would.
     */
    public void deliver(UMessage message) {
        if (mMessageHandler != null) {
            mMessageHandler.dealWithCustomMessage(mContext, message);
        }
    }
}
