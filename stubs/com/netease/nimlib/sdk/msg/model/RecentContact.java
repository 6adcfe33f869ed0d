// Stand-in for the NetEase NIM SDK: one session in an account's recent contacts, with its latest
// message and unread count.
package com.netease.nimlib.sdk.msg.model;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;

/**
 * A plain class that holds one session's latest message and unread count, and changes only through
 * update and setUnreadCount; in the NIM SDK, RecentContact is an interface that the SDK
 * implements.
 */
public class RecentContact {
    private final String contactId;
    private final SessionTypeEnum sessionType;
    private MsgTypeEnum msgType;
    private String content;
    private MsgAttachment attachment;
    private String recentMessageId;
    private long time;
    private int unreadCount;

    public RecentContact(String contactId, SessionTypeEnum sessionType) {
        this.contactId = contactId;
        this.sessionType = sessionType;
    }

    /** Takes the message as the latest one, counting it as unread if asked. */
    public void update(IMMessage message, boolean unread) {
        msgType = message.getMsgType();
        content = message.getContent();
        attachment = message.getAttachment();
        recentMessageId = message.getUuid();
        time = message.getTime();
        if (unread) {
            unreadCount++;
        }
    }

    public String getContactId() {
        return contactId;
    }

    public SessionTypeEnum getSessionType() {
        return sessionType;
    }

    public MsgTypeEnum getMsgType() {
        return msgType;
    }

    public String getContent() {
        return content;
    }

    public MsgAttachment getAttachment() {
        return attachment;
    }

    public String getRecentMessageId() {
        return recentMessageId;
    }

    public long getTime() {
        return time;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }
}
