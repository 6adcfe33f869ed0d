// Stand-in for the NetEase NIM SDK: the state of a message.
package com.netease.nimlib.sdk.msg.constant;

public enum MsgStatusEnum {
    sending,
    success,
    fail,
    /** A received message not read yet. */
    unread,
    read
}
