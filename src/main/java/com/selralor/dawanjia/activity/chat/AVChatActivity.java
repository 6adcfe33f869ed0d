/*
 * Screen for a one-to-one video call; it turns its launch extras into calls on AVChatUI. The two
 * launch methods write different extras. The outgoing one carries the callee's profile and the
 * call type, and the incoming one carries the chat id and the caller's account. onCreate reads the
 * source extra to pick a branch, and the activity then forwards each AVChatUIListener action to
 * AVChatUI. The app is marked as in a call while this screen exists, and onDestroy clears the flag
 * and the observers.
 */
package com.selralor.dawanjia.activity.chat;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.base.BaseActivity;
import com.selralor.dawanjia.sdk.netease.nim.NimUserProxy;

import java.util.Map;

/**
 * 视频通话界面：拨出（source 1）或来电（source 0）
 */
public class AVChatActivity extends BaseActivity implements AVChatUIListener {

    /**
     * This is also the default when the extra is missing, so an intent without a source is treated
     * as an incoming call.
     */
    private static final int SOURCE_INCOMING = 0;

    private static final String EXTRA_SOURCE = "source";
    private static final String EXTRA_ACCOUNT = "account";
    private static final String EXTRA_CALL_TYPE = "call_type";
    private static final String EXTRA_UID = "uid";
    private static final String EXTRA_NICKNAME = "nickname";
    private static final String EXTRA_AVATAR = "avatar";
    private static final String EXTRA_GRADE = "grade";
    private static final String EXTRA_CHAT_ID = "chat_id";

    private AVChatUI mAVChatUI;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_avchat);
        setTranslucentStatus(true);

        // An incoming call has already set the flag in NimProxy; an outgoing one sets it here.
        App.getApp(this).mIsAVChatting = true;

        mAVChatUI = new AVChatUI(this, findViewById(R.id.avchat_video_layout), this);
        // Observers are registered before either call path starts, so an early reject or hang-up
        // still closes the screen. onDestroy removes them.
        mAVChatUI.registerObservers(true);

        Intent intent = getIntent();
        if (intent.getIntExtra(EXTRA_SOURCE, SOURCE_INCOMING) == SOURCE_INCOMING) {
            // The caller's profile comes from its NIM user info, as in the message list.
            NimUserInfo userInfo = NimUserProxy.getUserInfo(intent.getStringExtra(EXTRA_ACCOUNT));
            // With no user info or no extension map, the profile stays unset and the call still
            // rings.
            Map<String, Object> extension = userInfo == null ? null : userInfo.getExtensionMap();
            if (extension != null) {
                // An incoming call has no level, so null is passed.
                mAVChatUI.setReceiver((String) extension.get("uid"), (String) extension.get("name"),
                        (String) extension.get("icon"), null);
            }
            // 0 is the fallback when the extra is missing. Remote hang-ups are matched against
            // this stored id.
            mAVChatUI.inComingCalling(intent.getLongExtra(EXTRA_CHAT_ID, 0));
        } else {
            mAVChatUI.setReceiver(intent.getStringExtra(EXTRA_UID), intent.getStringExtra(EXTRA_NICKNAME),
                    intent.getStringExtra(EXTRA_AVATAR), intent.getStringExtra(EXTRA_GRADE));
            // A missing call type falls back to video.
            mAVChatUI.outGoingCalling(intent.getStringExtra(EXTRA_ACCOUNT),
                    AVChatType.typeOfValue(intent.getIntExtra(EXTRA_CALL_TYPE, AVChatType.VIDEO.getValue())));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs however the screen closes, including when AVChatUI finishes it after a remote
        // hang-up.
        mAVChatUI.registerObservers(false);
        App.getApp(this).mIsAVChatting = false;
    }

    @Override
    public void onBackPressed() {
        // Leaving the screen ends the call.
        onHangUp();
    }

    @Override
    public void switchCamera() {
        mAVChatUI.switchCamera();
    }

    @Override
    public void toggleMute() {
        mAVChatUI.toggleMute();
    }

    @Override
    public void onHangUp() {
        mAVChatUI.hangUp();
    }

    @Override
    public void onRefuse() {
        // Refusing a ringing call and hanging up an active call both go through hangUp, which ends
        // the call by its chat id.
        mAVChatUI.hangUp();
    }

    @Override
    public void onReceive() {
        mAVChatUI.receive();
    }

    /**
     * 拨出
     */
    public static void launch(Context context, String account, int callType, int source,
                              String uid, String nickname, String avatar, String grade) {
        // The source value picks the branch in onCreate. Only a value other than 0 makes onCreate
        // read the profile extras written here.
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_ACCOUNT, account);
        intent.putExtra(EXTRA_CALL_TYPE, callType);
        intent.putExtra(EXTRA_SOURCE, source);
        intent.putExtra(EXTRA_UID, uid);
        intent.putExtra(EXTRA_NICKNAME, nickname);
        intent.putExtra(EXTRA_AVATAR, avatar);
        intent.putExtra(EXTRA_GRADE, grade);
        context.startActivity(intent);
    }

    /**
     * 来电，context 可以是 Application
     */
    public static void launch(Context context, AVChatData data, int source) {
        Intent intent = new Intent(context, AVChatActivity.class);
        intent.putExtra(EXTRA_CHAT_ID, data.getChatId());
        intent.putExtra(EXTRA_ACCOUNT, data.getAccount());
        intent.putExtra(EXTRA_SOURCE, source);
        // NEW_TASK is needed because this may start from a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
