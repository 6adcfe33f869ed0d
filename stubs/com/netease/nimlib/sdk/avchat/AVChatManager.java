// Stand-in for the NetEase NIM SDK: an inert AV-chat manager. A call needs a camera, a microphone
// and an RTC server, none of which are here: the RTC switches, camera and microphone do nothing,
// an outgoing call is only recorded (no callee answers it, so no ack or hang-up ever arrives),
// a call comes in only when fired at the incoming-call observers that NimStore keeps, requests
// succeed without effect, and the other observers are kept but never called.
package com.netease.nimlib.sdk.avchat;

import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public class AVChatManager {
    private static final AVChatManager sInstance = new AVChatManager();

    private final List<Observer<AVChatCalleeAckEvent>> mCalleeAckObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<AVChatCommonEvent>> mHangUpObservers = new CopyOnWriteArrayList<>();

    private final AtomicLong mLastChatId = new AtomicLong();
    private volatile long mCurrentChatId;

    public static AVChatManager getInstance() {
        return sInstance;
    }

    /** 0: no call. */
    public long getCurrentChatId() {
        return mCurrentChatId;
    }

    // No RTC engine, camera or microphone here: these do nothing.
    public void enableRtc() {
    }

    public void enableVideo() {
    }

    public void disableRtc() {
    }

    public void setupVideoCapturer(AVChatCameraCapturer capturer) {
    }

    public void muteLocalAudio(boolean mute) {
    }

    /** Records the call as the current one; the callee is never reached. */
    public void call2(String account, AVChatType callType, AVChatNotifyOption notifyOption,
                      final AVChatCallback<AVChatData> callback) {
        final AVChatData data = new AVChatData(mLastChatId.incrementAndGet(), account, callType);
        mCurrentChatId = data.getChatId();
        NimStore.post(() -> callback.onSuccess(data));
    }

    public void accept2(long chatId, final AVChatCallback<Void> callback) {
        mCurrentChatId = chatId;
        NimStore.post(() -> callback.onSuccess(null));
    }

    /** Ends the current call. */
    public void hangUp2(long chatId, final AVChatCallback<Void> callback) {
        mCurrentChatId = 0;
        if (callback != null) {
            NimStore.post(() -> callback.onSuccess(null));
        }
    }

    public void sendControlCommand(long chatId, byte command, final AVChatCallback<Void> callback) {
        if (callback != null) {
            NimStore.post(() -> callback.onSuccess(null));
        }
    }

    public void observeIncomingCall(Observer<AVChatData> observer, boolean register) {
        NimStore.observe(NimStore.sIncomingCallObservers, observer, register);
    }

    public void observeCalleeAckNotification(Observer<AVChatCalleeAckEvent> observer, boolean register) {
        NimStore.observe(mCalleeAckObservers, observer, register);
    }

    public void observeHangUpNotification(Observer<AVChatCommonEvent> observer, boolean register) {
        NimStore.observe(mHangUpObservers, observer, register);
    }
}
