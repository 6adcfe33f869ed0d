// Stand-in for the NetEase NIM SDK: an AV call, outgoing or (fired at NimStore's observers) incoming.
package com.netease.nimlib.sdk.avchat.model;

import com.netease.nimlib.sdk.avchat.constant.AVChatType;

public class AVChatData {
    private long chatId;
    private String account;
    private AVChatType chatType;

    public AVChatData(long chatId, String account, AVChatType chatType) {
        this.chatId = chatId;
        this.account = account;
        this.chatType = chatType;
    }

    public long getChatId() {
        return chatId;
    }

    /** The other side's account. */
    public String getAccount() {
        return account;
    }
}
