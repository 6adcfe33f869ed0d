/*
 * Button actions on the call screen, implemented by AVChatActivity and forwarded to AVChatUI.
 */
package com.selralor.dawanjia.activity.chat;

/**
 * 视频通话界面上的操作
 */
public interface AVChatUIListener {
    void switchCamera();

    void toggleMute();

    void onHangUp();

    void onRefuse();

    void onReceive();
}
