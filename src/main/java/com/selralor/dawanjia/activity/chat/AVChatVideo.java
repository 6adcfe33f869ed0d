/*
 * Drives the video-call controls of a call screen, one call state at a time. onCallStateChange
 * looks up the views the first time a video state arrives. It then shows the outgoing, incoming or
 * in-call panel for that state, and for any other state it hides the whole root. Both plain clicks
 * and ToggleView toggles end in onClick, which forwards them to the AVChatUIListener by view id.
 * The receiver setters must run before a ringing state so showProfile has data, and
 * shouldEnableToggle carries over from a ringing or connecting state to VIDEO.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.sdk.netease.nim.avchat.CallStateEnum;
import com.selralor.dawanjia.sdk.netease.nim.avchat.ToggleListener;
import com.selralor.dawanjia.sdk.netease.nim.avchat.ToggleState;
import com.selralor.dawanjia.sdk.netease.nim.avchat.ToggleView;
import com.selralor.dawanjia.util.CommonUtils;

public class AVChatVideo implements View.OnClickListener, ToggleListener {
    /**
     * Becomes true only after findViews has bound all views. It stops repeat lookups and lets
     * closeSession return early while the view fields are still null.
     */
    private boolean init = false;
    /**
     * Raised by OUTGOING_VIDEO_CALLING and VIDEO_CONNECTING and cleared by enableToggle on VIDEO,
     * so the in-call toggles are enabled once per connection. If VIDEO arrives without it, the
     * toggles keep their initial DISABLE state.
     */
    private boolean shouldEnableToggle = false;
    private boolean isInSwitch = false; // 是否处于语音切换到视频过程中

    private Context context;

    // view
    private View root;

    // data
    private String mReceiverUserid;
    private String mReceiverNickname;
    private String mReceiverAvatar;
    private String mReceiverLevel;

    private AVChatUIListener listener;
    /**
     * Asked through canSwitchCamera before the camera toggle is enabled or reset.
     */
    private AVChatUI manager;

    public AVChatVideo(Context context, View root, AVChatUIListener listener, AVChatUI manager) {
        this.context = context;
        this.root = root;
        this.listener = listener;
        this.manager = manager;
    }

    private View mNotifyLayout;
    private View mReceiverLayout;
    private View mOutgocallLayout;
    private View mIncomecallLayout;
    private View mCallingLayout;

    private TextView mNotifyView;
    private TextView mNotifyNicknameView;
    private TextView mReceiverNicknameView;
    private ImageView mNotifyAvatarView;
    private ImageView mReceiverAvatarView;
    private ImageView mReceiverLevelView;

    // outgocall
    private View mOutgoHangupButton;

    // incomecall
    private View mIncomeReceiveButton;
    private View mIncomeRefuseButton;

    // calling
    private ToggleView mCallingSwitchCaremaButton;
    private ToggleView mCallingMuteToggleButton;
    private Button mCallingHangupButton;

    public void setReceiverUserid(String receiverUserid) {
        this.mReceiverUserid = receiverUserid;
    }

    public void setReceiverNickname(String mReceiverNickname) {
        this.mReceiverNickname = mReceiverNickname;
    }

    public void setReceiverAvatar(String mReceiverAvatar) {
        this.mReceiverAvatar = mReceiverAvatar;
    }

    public void setReceiverLevel(String level) {
        mReceiverLevel = level;
    }

    /**
     * 初始化，需要才加
     */
    private void findViews() {
        // Lookups happen once per instance; later video states reuse the bound fields.
        if (init) {
            return;
        }

        // init stays false here, so a later video state tries the lookup again.
        if (root == null) {
            return;
        }

        // layout view
        mNotifyLayout = root.findViewById(R.id.avchat_video_controller_notification);
        mNotifyNicknameView = (TextView) mNotifyLayout.findViewById(R.id.tv_nickname);
        mNotifyView = (TextView) mNotifyLayout.findViewById(R.id.tv_notify);
        mNotifyAvatarView = (ImageView) mNotifyLayout.findViewById(R.id.iv_avatar);

        mReceiverLayout = root.findViewById(R.id.avchat_video_controller_receiver);
        mReceiverNicknameView = (TextView) mReceiverLayout.findViewById(R.id.tv_nickname);
        mReceiverLevelView = (ImageView) mReceiverLayout.findViewById(R.id.iv_level);
        mReceiverAvatarView = (ImageView) mReceiverLayout.findViewById(R.id.iv_avatar);

        // 拨打
        mOutgocallLayout = root.findViewById(R.id.avchat_video_controller_outgocall);
        mOutgoHangupButton = mOutgocallLayout.findViewById(R.id.btn_outgo_hangup);
        mOutgoHangupButton.setOnClickListener(this);

        // 来电
        mIncomecallLayout = root.findViewById(R.id.avchat_video_controller_incomecall);
        mIncomeRefuseButton = mIncomecallLayout.findViewById(R.id.btn_income_refuse);
        mIncomeReceiveButton = mIncomecallLayout.findViewById(R.id.btn_income_receive);
        mIncomeRefuseButton.setOnClickListener(this);
        mIncomeReceiveButton.setOnClickListener(this);

        // 视频
        mCallingLayout = root.findViewById(R.id.avchat_video_controller_calling);
        // Each ToggleView starts disabled and reports to this class, so taps on these two buttons
        // arrive through toggleOn or toggleOff and then onClick.
        mCallingSwitchCaremaButton = new ToggleView(mCallingLayout.findViewById(R.id.btn_calling_switch_careme), ToggleState.DISABLE, this);
        mCallingMuteToggleButton = new ToggleView(mCallingLayout.findViewById(R.id.btn_calling_mute), ToggleState.DISABLE, this);
        mCallingHangupButton = (Button) mCallingLayout.findViewById(R.id.btn_calling_hangup);
        mCallingHangupButton.setOnClickListener(this);

        // Set only after every lookup has run, so closeSession never touches a view that was never
        // assigned.
        init = true;
    }

    public void onCallStateChange(CallStateEnum state) {
        // 需要的時候才會初始化控件
        if (CallStateEnum.isVideoMode(state)) {
            findViews();
        }

        switch (state) {
            case OUTGOING_VIDEO_CALLING:
                showProfile();
                showNotify("正在等待对方接通视频通话");
                // Set before enableCameraToggle so switch-camera can be enabled while the call is
                // still ringing. The flag stays raised so that VIDEO later enables mute as well.
                shouldEnableToggle = true;

                enableCameraToggle();
                setNotifyLayout(true);
                setReceiverLayout(false);
                setOutgocallLayout(true);
                setIncomecallLayout(false);
                setCallingLayout(false);
                break;
            // The flag is not raised here; for an incoming call it comes from VIDEO_CONNECTING
            // before VIDEO.
            case INCOMING_VIDEO_CALLING:
                showProfile();
                showNotify("希望开始和你视频通话");
                setNotifyLayout(true);
                setReceiverLayout(false);
                setOutgocallLayout(false);
                setIncomecallLayout(true);
                setCallingLayout(false);
                break;
            case VIDEO:
                isInSwitch = false;
                // Example: outgoing ringing sets the flag, and VIDEO enables mute (and the camera
                // switch if allowed), then clears the flag, so a second VIDEO does nothing.
                enableToggle();
                setNotifyLayout(false);
                setReceiverLayout(true);
                setOutgocallLayout(false);
                setIncomecallLayout(false);
                setCallingLayout(true);
                break;
            case VIDEO_CONNECTING:
                showNotify("连接中…");
                shouldEnableToggle = true;
                break;
            // Only marks the audio-to-video switch in progress; VIDEO clears the mark again.
            case OUTGOING_AUDIO_TO_VIDEO:
                isInSwitch = true;
                break;
            default:
                break;
        }

        // Runs for every state, so an audio or ended state hides the whole video controller after
        // the switch.
        setRoot(CallStateEnum.isVideoMode(state));
    }

    /**
     * Fills both the ringing notification block and the in-call receiver block from the stored
     * receiver fields, so later panel switches need no reload. The level is loaded as an icon, not
     * an avatar.
     */
    public void showProfile() {
        mNotifyNicknameView.setText(mReceiverNickname);
        CommonUtils.loadAvatarImage(mNotifyAvatarView, mReceiverAvatar);

        mReceiverNicknameView.setText(mReceiverNickname);
        CommonUtils.loadAvatarImage(mReceiverAvatarView, mReceiverAvatar);
        CommonUtils.loadIconImage(mReceiverLevelView, mReceiverLevel);
    }

    private void showNotify(String str) {
        mNotifyView.setText(str);
        mNotifyView.setVisibility(View.VISIBLE);
    }

    private void setRoot(boolean enable) {
        root.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setNotifyLayout(boolean enable) {
        mNotifyLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setReceiverLayout(boolean enable) {
        mReceiverLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setOutgocallLayout(boolean enable) {
        mOutgocallLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setIncomecallLayout(boolean enable) {
        mIncomecallLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setCallingLayout(boolean enable) {
        mCallingLayout.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void enableToggle() {
        // Camera switching needs both the manager's permission and more than one camera; mute has
        // no such condition.
        if (shouldEnableToggle) {
            if (manager.canSwitchCamera() && AVChatCameraCapturer.hasMultipleCameras())
                mCallingSwitchCaremaButton.enable();
            mCallingMuteToggleButton.enable();
            shouldEnableToggle = false;
        }
    }

    private void enableCameraToggle() {
        // Unlike enableToggle, this leaves the flag set so VIDEO can still enable mute.
        if (shouldEnableToggle) {
            if (manager.canSwitchCamera() && AVChatCameraCapturer.hasMultipleCameras())
                mCallingSwitchCaremaButton.enable();
        }
    }

    @Override
    public void onClick(View v) {
        // Both hang-up buttons lead to the same onHangUp; ids not listed here are ignored.
        switch (v.getId()) {
            case R.id.btn_calling_switch_careme:
                listener.switchCamera();
                break;
            case R.id.btn_calling_mute:
                listener.toggleMute();
                break;
            case R.id.btn_calling_hangup:
                listener.onHangUp();
                break;
            case R.id.btn_outgo_hangup:
                listener.onHangUp();
                break;
            case R.id.btn_income_refuse:
                listener.onRefuse();
                break;
            case R.id.btn_income_receive:
                listener.onReceive();
                break;
        }
    }

    // 录屏
    public void showRecordView(boolean record, boolean needBadge) {

    }

    // 摄像头不可用
    public void showNoneCameraPermissionView(boolean show) {

    }

    // 音频转视频
    public void onAudioToVideo(boolean mute, boolean record, boolean remoteRecording) {
        // Carries the audio call's mute state into the video toggle, ON when muted and OFF
        // otherwise.
        mCallingMuteToggleButton.toggle(mute ? ToggleState.ON : ToggleState.OFF);
        if (manager.canSwitchCamera()) {
            mCallingSwitchCaremaButton.off(false);
        }
        showRecordView(record, remoteRecording);
    }

    //----------------------------------------------
    //   ToggleListener
    //----------------------------------------------
    @Override
    public void toggleOn(View v) {
        // Toggle changes in either direction are handled exactly like clicks, keyed by the toggled
        // view's id.
        onClick(v);
    }

    @Override
    public void toggleOff(View v) {
        onClick(v);
    }

    @Override
    public void toggleDisable(View v) {

    }

    public void closeSession(int exitType) {
        // Before any video state the view fields are still null, so there is nothing to disable.
        if (!init) {
            return;
        }
        // Disables every control so no further action reaches the listener once the session is
        // over.
        mCallingSwitchCaremaButton.disable(false);
        mCallingMuteToggleButton.disable(false);
        mIncomeReceiveButton.setEnabled(false);
        mIncomeRefuseButton.setEnabled(false);
        mCallingHangupButton.setEnabled(false);
        mOutgoHangupButton.setEnabled(false);
    }
}
