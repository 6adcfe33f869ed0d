/*
 * Screen states of a video call; isVideoMode is true for every state but OUTGOING_AUDIO_TO_VIDEO,
 * so a null state also gives false.
 */
package com.selralor.dawanjia.sdk.netease.nim.avchat;

/**
 * 视频通话的界面状态
 */
public enum CallStateEnum {
    OUTGOING_VIDEO_CALLING,   // 拨出，等待对方接听
    INCOMING_VIDEO_CALLING,   // 来电，等待接听
    VIDEO_CONNECTING,         // 已接听，连接中
    VIDEO,                    // 通话中
    OUTGOING_AUDIO_TO_VIDEO;  // 语音切换到视频中

    /**
     * 显示视频界面的状态
     */
    public static boolean isVideoMode(CallStateEnum state) {
        return state == OUTGOING_VIDEO_CALLING || state == INCOMING_VIDEO_CALLING
                || state == VIDEO_CONNECTING || state == VIDEO;
    }
}
