/*
 * Turns incoming IM messages into system notifications while registered: onResume subscribes a
 * single lazily built observer and onPause removes it. For each received message whose sender has
 * notifications enabled, a notification is posted. It carries the sender's nickname, the message
 * content and a numeric id taken from the session id.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.function.NotificationProxy;

import java.util.List;

public class NimMessageProxy {

    private Context mContext;

    private Observer<List<IMMessage>> mReceivedMessageObserver;

    public NimMessageProxy(Context context) {
        mContext = context;
    }

    private void initAllObservers() {
        // The observer is built once and reused, so the same object is passed on every subscribe
        // and unsubscribe.
        if (mReceivedMessageObserver == null) {
            mReceivedMessageObserver = new Observer<List<IMMessage>>() {
                @Override
                public void onEvent(List<IMMessage> messages) {
                    LogUtils.d("nim observer received message");
                    for (IMMessage message : messages) {
                        String fromAccount = message.getFromAccount();
                        if (NimFriendProxy.isNeedMessageNotify(fromAccount)) {
                            // The first five characters, the length of tskj_, are cut off and the
                            // rest must parse as an int. For example, tskj_42 gives 42, while a
                            // non-numeric remainder makes parseInt throw.
                            String partnerAccount = message.getSessionId();
                            partnerAccount = partnerAccount.substring("tskj_".length());
                            NotificationProxy.getInstance(mContext)
                                    .createMessageNotification(message.getFromNick(),
                                            message.getContent(),
                                            Integer.parseInt(partnerAccount));
                        }
                    }
                }
            };
        }
    }

    /**
     * true subscribes and false unsubscribes; init runs first, so the observer passed is never
     * null.
     */
    public void registerObserver(boolean register) {
        initAllObservers();
        NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mReceivedMessageObserver, register);
    }

    public void onResume() {
        registerObserver(true);
    }

    public void onPause() {
        registerObserver(false);
    }
}
