/*
 * Sets up Umeng push for the app by installing a message handler, a click handler and a
 * registration callback on the PushAgent, then signalling app start. Custom messages are parsed
 * from JSON into a PushBean. When notifications are allowed, each one is shown as a local
 * notification and rebroadcast with the action com.selralor.dawanjia.action.PUSH_MESSAGE. The
 * device token from a successful registration is stored on the App instance.
 */
package com.selralor.dawanjia.sdk.umeng.push;

import android.app.Activity;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.function.NotificationProxy;
import com.selralor.dawanjia.http.JsonUtils;
import com.selralor.dawanjia.model.bean.PushBean;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.umeng.message.inapp.IUmengInAppMsgCloseCallback;
import com.umeng.message.inapp.InAppMessageManager;

import java.util.Date;

import org.json.JSONObject;

public class UPushProxy {

    public static void init(final Context context) {
        PushAgent pushAgent = PushAgent.getInstance(context);
        pushAgent.setNotificationPlaySound(1);

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public Notification getNotification(Context context, UMessage uMessage) {
                // Only logs the system message; building the notification is left to the default
                // handler.
                LogUtils.d("U-Push received system message: " +
                        "ticker=" + uMessage.ticker +
                        ", title=" + uMessage.title +
                        ", text=" + uMessage.text);
                return super.getNotification(context, uMessage);
            }

            @Override
            public void dealWithCustomMessage(Context context, UMessage uMessage) {
                LogUtils.d("U-Push received custom message: " + uMessage.custom);
                // When notifications are off, the message is logged and dropped, with no
                // notification and no broadcast.
                if (NotificationProxy.getInstance(context).canCreateNotification()) {
                    LogUtils.d("notification on");
                    PushBean pushBean = parseCustomMessage(uMessage.custom);
                    if (pushBean != null) {
                        // Each notification uses the stored id and then saves the next one, so if
                        // 5 is used, 6 is stored. At Integer.MAX_VALUE the next id is reset to 100
                        // instead of overflowing to a negative value.
                        int notifyId = PreferencesApi.getNotificationId(context);
                        NotificationProxy.getInstance(context)
                                .createMessageNotification(pushBean.title, pushBean.text, notifyId);
                        if (notifyId == Integer.MAX_VALUE) {
                            PreferencesApi.setNotificationId(context, 100);
                        } else {
                            PreferencesApi.setNotificationId(context, ++notifyId);
                        }

                        // 自定义广播接收推送消息内容
                        Intent intent = new Intent("com.selralor.dawanjia.action.PUSH_MESSAGE");
                        // The parsed PushBean travels as an extra under extra.push_content, so
                        // receivers of this action get its title, text, type and timestamp
                        // together.
                        intent.putExtra("extra.push_content", pushBean);
                        context.sendBroadcast(intent);
                    }
                } else {
                    LogUtils.d("notification off");
                }
            }

            private PushBean parseCustomMessage(String customStr) {
                PushBean pushBean = null;
                try {
                    // Any failure, such as customStr not being valid JSON, is logged and yields
                    // null, which the caller treats as nothing to show.
                    JSONObject json = new JSONObject(customStr);
                    pushBean = new PushBean();
                    pushBean.ticker = JsonUtils.getString(json, "ticker");
                    pushBean.title = JsonUtils.getString(json, "title");
                    pushBean.text = JsonUtils.getString(json, "text");
                    pushBean.type = JsonUtils.getString(json, "type");
                    // The timestamp field is read as seconds and scaled to milliseconds for Date,
                    // so 1500 becomes 1500000 ms.
                    pushBean.timestamp = new Date(JsonUtils.getLong(json, "timestamp") * 1000);
                    pushBean.after_open = JsonUtils.getString(json, "after_open");
                } catch (Exception e) {
                    LogUtils.e(e);
                    pushBean = null;
                }
                return pushBean;
            }
        };
        pushAgent.setMessageHandler(messageHandler);

        pushAgent.setNotificationClickHandler(new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage uMessage) {
            }
        });

        pushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                LogUtils.d("U-Push device token: " + deviceToken);
                // A null token is ignored, so a token stored earlier is not overwritten.
                if (deviceToken != null) {
                    App.getApp(context).mUmengMessageToken = deviceToken;
                }
            }

            @Override
            public void onFailure(String s, String s1) {
                LogUtils.e("U-Push register failed: s=" + s + ", s1=" + s1);
            }
        });

        pushAgent.onAppStart();
    }

    // 显示自定义消息
    public static void showCardMessage(Activity activity, String label, IUmengInAppMsgCloseCallback callback) {
        // Shows the in-app card message identified by label on the given activity, passing
        // callback through to the SDK.
        InAppMessageManager.getInstance(activity).showCardMessage(activity, label, callback);
    }
}
