// Stand-in for the NetEase NIM SDK: how an AV call recorded in a message ended.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatRecordState {
    Missed,
    Rejected,
    Success
}
