// Stand-in for the Umeng push SDK: receives the messages PushAgent delivers.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    /**
     * null means the default notification.
     */
    public Notification getNotification(Context context, UMessage uMessage) {
        return null;
    }

    public void dealWithCustomMessage(Context context, UMessage uMessage) {
    }
}
