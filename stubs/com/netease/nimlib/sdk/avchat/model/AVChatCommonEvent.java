// Stand-in for the NetEase NIM SDK: the other side hung up an AV call (never created: no one else is in a call).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatCommonEvent {
    private long chatId;

    public long getChatId() {
        return chatId;
    }
}
