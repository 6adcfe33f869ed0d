// Stand-in for the NetEase NIM SDK: what the callee answered to an outgoing AV call.
package com.netease.nimlib.sdk.avchat.constant;

public enum AVChatEventType {
    CALLEE_ACK_AGREE,
    CALLEE_ACK_REJECT
}
