/*
 * Runs one video call through the NetEase AVChatManager and shows its progress in AVChatVideo. An
 * outgoing call starts RTC and dials, and learns the chat id in the success callback. An incoming
 * call gets the id up front and starts RTC only when it is accepted. The callee-answer and
 * remote-hang-up observers, local hang-up, and call or accept failures all end in closeSession.
 * closeSession tears down the video view, turns RTC off if it was on, and finishes the activity.
 */
package com.selralor.dawanjia.activity.chat;

import android.app.Activity;
import android.view.View;

import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.sdk.netease.nim.avchat.CallStateEnum;

/**
 * 视频通话：拨出、接听、挂断、静音、切换摄像头都经过云信，界面状态交给 {@link AVChatVideo}。
 * 通话结束（任何一方挂断、拒接或失败）时关闭所在的 Activity。
 */
public class AVChatUI {

    private Activity mActivity;
    private AVChatVideo mAVChatVideo;
    /**
     * Null until startRtc runs, so a non-null value means RTC was enabled.
     */
    private AVChatCameraCapturer mCameraCapturer;
    /**
     * Set at once for incoming calls, and for outgoing calls only after call2 succeeds. Until then
     * it is 0.
     */
    private long mChatId;
    private boolean mMuted;

    private Observer<AVChatCalleeAckEvent> mCalleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
        @Override
        public void onEvent(AVChatCalleeAckEvent event) {
            // Any answer other than agree ends the session.
            if (event.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
                mAVChatVideo.onCallStateChange(CallStateEnum.VIDEO);
            } else {
                App.getApp(mActivity).showToast("对方拒绝接听");
                closeSession();
            }
        }
    };

    private Observer<AVChatCommonEvent> mHangUpObserver = new Observer<AVChatCommonEvent>() {
        @Override
        public void onEvent(AVChatCommonEvent event) {
            // Comparing ids makes a hang-up for a different chat be ignored. On an outgoing call
            // whose id has not arrived yet, mChatId is still 0.
            if (event.getChatId() == mChatId) {
                App.getApp(mActivity).showToast("对方已挂断");
                closeSession();
            }
        }
    };

    public AVChatUI(Activity activity, View root, AVChatUIListener listener) {
        mActivity = activity;
        mAVChatVideo = new AVChatVideo(activity, root, listener, this);
    }

    /**
     * Must run before outGoingCalling or inComingCalling, which show the profile.
     */
    public void setReceiver(String userid, String nickname, String avatar, String level) {
        mAVChatVideo.setReceiverUserid(userid);
        mAVChatVideo.setReceiverNickname(nickname);
        mAVChatVideo.setReceiverAvatar(avatar);
        mAVChatVideo.setReceiverLevel(level);
    }

    public void registerObservers(boolean register) {
        AVChatManager.getInstance().observeCalleeAckNotification(mCalleeAckObserver, register);
        AVChatManager.getInstance().observeHangUpNotification(mHangUpObserver, register);
    }

    /**
     * Both calling and accepting call this first, so RTC and video are on and a camera capturer is
     * set before the manager is asked to connect.
     */
    private void startRtc() {
        AVChatManager.getInstance().enableRtc();
        AVChatManager.getInstance().enableVideo();
        mCameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
        AVChatManager.getInstance().setupVideoCapturer(mCameraCapturer);
    }

    /**
     * 拨出
     */
    public void outGoingCalling(String account, AVChatType callType) {
        startRtc();
        // The dialing state is shown before the network call, so the screen changes at once.
        mAVChatVideo.onCallStateChange(CallStateEnum.OUTGOING_VIDEO_CALLING);
        AVChatManager.getInstance().call2(account, callType, null, new AVChatCallback<AVChatData>() {
            @Override
            public void onSuccess(AVChatData data) {
                mChatId = data.getChatId();
            }

            @Override
            public void onFailed(int code) {
                App.getApp(mActivity).showToast("呼叫失败");
                closeSession();
            }

            @Override
            public void onException(Throwable exception) {
                App.getApp(mActivity).showToast("呼叫失败");
                closeSession();
            }
        });
    }

    /**
     * 来电
     */
    public void inComingCalling(long chatId) {
        // RTC is not started here. The camera starts only in receive.
        mChatId = chatId;
        mAVChatVideo.onCallStateChange(CallStateEnum.INCOMING_VIDEO_CALLING);
    }

    /**
     * 接听
     */
    public void receive() {
        startRtc();
        mAVChatVideo.onCallStateChange(CallStateEnum.VIDEO_CONNECTING);
        AVChatManager.getInstance().accept2(mChatId, new AVChatCallback<Void>() {
            @Override
            public void onSuccess(Void v) {
                mAVChatVideo.onCallStateChange(CallStateEnum.VIDEO);
            }

            @Override
            public void onFailed(int code) {
                App.getApp(mActivity).showToast("接听失败");
                closeSession();
            }

            @Override
            public void onException(Throwable exception) {
                App.getApp(mActivity).showToast("接听失败");
                closeSession();
            }
        });
    }

    /**
     * 挂断或拒接
     */
    public void hangUp() {
        // Sends the hang-up without a callback and closes locally straight away, so the screen
        // does not wait for the server.
        AVChatManager.getInstance().hangUp2(mChatId, null);
        closeSession();
    }

    public void toggleMute() {
        // The flag starts false, so the first toggle mutes and the second unmutes.
        mMuted = !mMuted;
        AVChatManager.getInstance().muteLocalAudio(mMuted);
    }

    public void switchCamera() {
        // Needs startRtc to have run, because before that mCameraCapturer is null. canSwitchCamera
        // reports whether it has run.
        mCameraCapturer.switchCamera();
    }

    /**
     * 摄像头在拨出或接听后才有
     */
    public boolean canSwitchCamera() {
        return mCameraCapturer != null;
    }

    private void closeSession() {
        // The video UI does not tell exit types apart.
        mAVChatVideo.closeSession(0);
        // RTC is on only after calling out or receiving.
        if (mCameraCapturer != null) {
            AVChatManager.getInstance().disableRtc();
        }
        // In AVChatActivity, finishing leads to onDestroy, which unregisters the observers and
        // clears the in-call flag.
        mActivity.finish();
    }
}
