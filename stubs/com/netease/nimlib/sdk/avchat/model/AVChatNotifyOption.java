// Stand-in for the NetEase NIM SDK: push options of an outgoing AV call (none are set here).
package com.netease.nimlib.sdk.avchat.model;

public class AVChatNotifyOption {
}
