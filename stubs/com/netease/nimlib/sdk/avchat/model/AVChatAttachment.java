// Stand-in for the NetEase NIM SDK: the record of an AV call carried by an avchat message
// (never created: no call takes place).
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatRecordState;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

public class AVChatAttachment implements MsgAttachment {
    private AVChatRecordState state;
    private int duration;

    public AVChatRecordState getState() {
        return state;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    @Override
    public String toJson(boolean send) {
        return "{\"state\":\"" + state + "\",\"duration\":" + duration + "}";
    }
}
