/*
 * Binds IM SDK messaging to one peer-to-peer conversation, using the account given at construction
 * as its session id. Factory methods build text, image, audio and gift messages for that session,
 * and sendMessage hands them to the SDK. registerObserver wires incoming messages and read
 * receipts to one callback until unregisterObserver or onDestroy. onResume and onPause mark the
 * conversation as open or closed in both the SDK and app preferences, and static helpers query
 * stored messages and the unread total.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.model.http.QueryGiftListRes;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class NimChatProxy {

    private Context mContext;
    private String mAccount;

    /**
     * Checked inside each observer, so events that arrive after unregisterObserver clears it are
     * dropped.
     */
    private NimChatObserveCallback mCallback;
    private Observer<List<IMMessage>> mReceivedMessageObserver;
    private Observer<List<MessageReceipt>> mMessageReceiptObserver;

    public NimChatProxy(Context context, String account) {
        mContext = context;
        mAccount = account;
    }

    private String getSesstionId() {
        return mAccount;
    }

    private SessionTypeEnum getSesstionType() {
        return SessionTypeEnum.P2P;
    }

    /**
     * false is passed as the resend flag, so each call is a fresh send; the outcome reaches the
     * caller's callback.
     */
    public void sendMessage(IMMessage message, RequestCallback<Void> callback) {
        NIMClient.getService(MsgService.class)
                .sendMessage(message, false)
                .setCallback(callback);
    }

    public IMMessage createTextMessage(String msg) {
        return MessageBuilder.createTextMessage(getSesstionId(), getSesstionType(), msg);
    }

    public IMMessage createImageMessage(File file) {
        // The file's own name is used as the image's display name.
        return MessageBuilder.createImageMessage(getSesstionId(), getSesstionType(), file, file.getName());
    }

    public IMMessage createAudioMessage(File file, long audiolength) {
        return MessageBuilder.createAudioMessage(getSesstionId(), getSesstionType(), file, audiolength);
    }

    /**
     * content is the message text, while the gift travels as the attachment's JSON, which
     * CustomAttachParser reads back on receipt.
     */
    public IMMessage createGiftMessage(QueryGiftListRes.Award gift, String content) {
        return MessageBuilder.createCustomMessage(getSesstionId(), getSesstionType(), content, new GiftAttachment(gift));
    }

    /**
     * Each call builds new observer objects before registering them. The callback is stored first
     * so that the first event can already reach it.
     */
    public void registerObserver(NimChatObserveCallback callback) {
        mCallback = callback;
        initAllObservers();
        registerObserver(true);
    }

    /**
     * Unregistering passes the objects that were last built; without a prior registerObserver both
     * fields are null and nothing reaches the SDK.
     */
    public void unregisterObserver() {
        mCallback = null;
        registerObserver(false);
    }

    private void initAllObservers() {
        mReceivedMessageObserver = new Observer<List<IMMessage>>() {
            @Override
            public void onEvent(List<IMMessage> messages) {
                LogUtils.d("nim observer received message");
                if (mCallback != null) {
                    mCallback.onReceivedMessageEvent(messages);
                }
            }
        };
        mMessageReceiptObserver = new Observer<List<MessageReceipt>>() {
            @Override
            public void onEvent(List<MessageReceipt> messageReceipts) {
                LogUtils.d("nim observer message receipt");
                if (mCallback != null) {
                    mCallback.onMessageReceiptEvent(messageReceipts);
                }
            }
        };
    }

    /**
     * One flag serves both directions, true subscribing and false removing, and each applies only
     * to an observer that has been built.
     */
    private void registerObserver(boolean register) {
        if (mReceivedMessageObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(mReceivedMessageObserver, register);
        }
        if (mMessageReceiptObserver != null) {
            NIMClient.getService(MsgServiceObserve.class).observeMessageReceipt(mMessageReceiptObserver, register);
        }
    }

    /**
     * Records the open conversation in app preferences as well as in the SDK, so both agree on
     * which account is being viewed.
     */
    public void onResume() {
        NIMClient.getService(MsgService.class).setChattingAccount(mAccount, getSesstionType());
        PreferencesApi.setChattingAccount(mContext, mAccount);
    }

    /**
     * Clears both records, using the SDK's none-account constant with a None session type.
     */
    public void onPause() {
        NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE, SessionTypeEnum.None);
        PreferencesApi.setChattingAccount(mContext, MsgService.MSG_CHATTING_ACCOUNT_NONE);
    }

    public void onDestroy() {
        unregisterObserver();
    }

    /**
     * Only incoming messages not yet read qualify. The status is set to read and saved locally
     * before the receipt is sent, so a second call for the same message does nothing; the result
     * of the send is only logged.
     */
    public void sendMessageReceipt(IMMessage message) {
        if (message.getDirect() == MsgDirectionEnum.In && message.getStatus() != MsgStatusEnum.read) {
            message.setStatus(MsgStatusEnum.read);
            NIMClient.getService(MsgService.class).updateIMMessageStatus(message);
            NIMClient.getService(MsgService.class).sendMessageReceipt(getSesstionId(), message)
                    .setCallback(new RequestCallback<Void>() {
                        @Override
                        public void onSuccess(Void param) {
                            LogUtils.d("nim sendMessageReceipt onSuccess");
                        }

                        @Override
                        public void onFailed(int code) {
                            LogUtils.d("nim sendMessageReceipt onFailed: code=" + code);
                        }

                        @Override
                        public void onException(Throwable exception) {
                            LogUtils.e("nim sendMessageReceipt onException: " + exception.getMessage());
                        }
                    });
        }
    }

    /**
     * An empty message stamped with the current time anchors the query, so up to limit messages
     * older than now are pulled from the server. 0 is the end time, and true asks the SDK to
     * persist the results.
     */
    public void pullMessageList(int limit, RequestCallback<List<IMMessage>> callback) {
        IMMessage anchor = MessageBuilder.createEmptyMessage(mAccount, getSesstionType(), System.currentTimeMillis());
        NIMClient.getService(MsgService.class)
                .pullMessageHistoryEx(anchor, 0, limit, QueryDirectionEnum.QUERY_OLD, true)
                .setCallback(callback);
    }

    /**
     * Blocks on a local lookup by id and returns the first match, or null when the query yields
     * null or an empty list.
     */
    public static IMMessage getMessageByUuidBlock(String uuid) {
        List<String> uuids = new ArrayList<>(1);
        uuids.add(uuid);
        List<IMMessage> messages = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
        if (messages != null && !messages.isEmpty()) {
            return messages.get(0);
        } else {
            return null;
        }
    }

    public static int getTotalUnreadCount() {
        return NIMClient.getService(MsgService.class).getTotalUnreadCount();
    }

    /**
     * Both methods are invoked from SDK observer events, and only while a callback is registered.
     */
    public interface NimChatObserveCallback {
        void onReceivedMessageEvent(List<IMMessage> messages);

        void onMessageReceiptEvent(List<MessageReceipt> messageReceipts);
    }
}
