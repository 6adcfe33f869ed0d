// Stand-in for the NetEase NIM SDK: the process-wide store behind the services. Each account has
// its own copy of every message it sent or received, its recent contacts and unread counts;
// observers and callbacks are run on the main thread. Not part of the SDK's API.
package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class NimStore {

    /** One account's data. */
    public static class Box {
        public final List<IMMessage> messages = new ArrayList<>();
        public final Map<String, RecentContact> recents = new LinkedHashMap<>();
        public final Map<String, Boolean> notify = new HashMap<>();
    }

    private static final Map<String, Box> sBoxes = new HashMap<>();
    /** User infos, registered by the app's server (stubs/server) when it creates or edits a user. */
    public static final Map<String, NimUserInfo> sUserInfos = new ConcurrentHashMap<>();

    /** The logged-in account, null while logged out. */
    public static volatile String sAccount;
    public static volatile StatusCode sStatus = StatusCode.UNLOGIN;
    public static String sChattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
    public static MsgAttachmentParser sParser;
    public static File sFileDir;
    public static volatile StatusBarNotificationConfig sStatusBarConfig;
    public static volatile boolean sNotificationOn = true;

    public static final List<Observer<StatusCode>> sStatusObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<IMMessage>>> sReceiveObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<MessageReceipt>>> sReceiptObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<List<RecentContact>>> sRecentObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<RecentContact>> sRecentDeletedObservers = new CopyOnWriteArrayList<>();
    public static final List<Observer<AVChatData>> sIncomingCallObservers = new CopyOnWriteArrayList<>();

    public static synchronized Box box(String account) {
        Box box = sBoxes.get(account);
        if (box == null) {
            box = new Box();
            sBoxes.put(account, box);
        }
        return box;
    }

    /** The logged-in account's data (an unsaved empty box while logged out). */
    public static synchronized Box mine() {
        return sAccount == null ? new Box() : box(sAccount);
    }

    public static void setStatus(StatusCode status) {
        sStatus = status;
        fire(sStatusObservers, status);
    }

    public static <T> void observe(List<Observer<T>> observers, Observer<T> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    /** Posts the event to the observers registered when it runs. */
    public static <T> void fire(final List<Observer<T>> observers, final T event) {
        post(() -> {
            for (Observer<T> observer : observers) {
                observer.onEvent(event);
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /** Forgets every account's messages, login and observer (for tests); the server's user infos stay. */
    public static synchronized void reset() {
        sBoxes.clear();
        sAccount = null;
        sStatusBarConfig = null;
        sNotificationOn = true;
        sStatus = StatusCode.UNLOGIN;
        sChattingAccount = MsgService.MSG_CHATTING_ACCOUNT_NONE;
        sStatusObservers.clear();
        sReceiveObservers.clear();
        sReceiptObservers.clear();
        sRecentObservers.clear();
        sRecentDeletedObservers.clear();
        sIncomingCallObservers.clear();
    }

    /** A result handed to its callback on the main thread: code 200 gives onSuccess. */
    public static class Future<T> implements AbortableFuture<T> {
        private volatile RequestCallback<T> mCallback;
        private volatile boolean mAborted;

        public Future(final T result, final int code) {
            post(() -> {
                RequestCallback<T> callback = mCallback;
                if (callback == null || mAborted) {
                    return;
                }
                if (code == 200) {
                    callback.onSuccess(result);
                } else {
                    callback.onFailed(code);
                }
            });
        }

        @Override
        public void setCallback(RequestCallback<T> callback) {
            mCallback = callback;
        }

        /** Only drops the callback; what the request changed stays changed. */
        @Override
        public boolean abort() {
            mAborted = true;
            return true;
        }
    }
}
