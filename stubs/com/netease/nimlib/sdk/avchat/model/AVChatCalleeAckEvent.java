// Stand-in for the NetEase NIM SDK: the callee's answer to an outgoing AV call
// (never created: no callee is reached).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;

public class AVChatCalleeAckEvent {
    private AVChatEventType event;

    public AVChatEventType getEvent() {
        return event;
    }
}
