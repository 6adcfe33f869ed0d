// Stand-in for the NetEase NIM SDK: sending, history, receipts, unread counts and recent contacts
// of the logged-in account, kept in NimStore. A sent message is stored for the sender and a copy
// is delivered to the receiver's account, whether or not that account is logged in now.
// Failure code 1000: not logged in, or an attached file could not be uploaded.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.NimStore;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.ImageAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.MessageReceipt;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MsgService {
    public static final String MSG_CHATTING_ACCOUNT_NONE = "none";

    /**
     * Sends as the message's fromAccount (the account logged in when it was built). Image and
     * audio files are uploaded (copied under the SDK storage directory); a custom attachment
     * reaches the receiver through toJson(false) and the registered parser.
     */
    public InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        String from = message.getFromAccount();
        if (from == null || NimStore.sAccount == null) {
            return failed(message);
        }
        MsgAttachment delivered;
        try {
            delivered = deliveredAttachment(message);
        } catch (IOException e) {
            return failed(message);
        }
        String to = message.getSessionId();
        synchronized (NimStore.class) {
            NimStore.Box mine = NimStore.box(from);
            if (!mine.messages.contains(message)) {
                mine.messages.add(message);
            }
            message.setStatus(MsgStatusEnum.success);
            RecentContact sent = recent(mine, to, message, false);

            IMMessage copy = message.receivedCopy(delivered);
            NimStore.Box theirs = NimStore.box(to);
            theirs.messages.add(copy);
            boolean online = to.equals(NimStore.sAccount);
            RecentContact received = recent(theirs, from, copy,
                    !(online && from.equals(NimStore.sChattingAccount)));

            if (from.equals(NimStore.sAccount)) {
                NimStore.fire(NimStore.sRecentObservers, Collections.singletonList(sent));
            }
            if (online) {
                NimStore.fire(NimStore.sReceiveObservers, Collections.singletonList(copy));
                NimStore.fire(NimStore.sRecentObservers, Collections.singletonList(received));
            }
        }
        return new NimStore.Future<>(null, 200);
    }

    private static InvocationFuture<Void> failed(IMMessage message) {
        message.setStatus(MsgStatusEnum.fail);
        return new NimStore.Future<>(null, 1000);
    }

    private static MsgAttachment deliveredAttachment(IMMessage message) throws IOException {
        MsgAttachment attachment = message.getAttachment();
        if (attachment instanceof ImageAttachment) {
            ImageAttachment image = (ImageAttachment) attachment;
            image.setUrl("file://" + upload(image.getPath(), message.getUuid()));
            return new ImageAttachment(null, image.getUrl());
        } else if (attachment instanceof AudioAttachment) {
            AudioAttachment audio = (AudioAttachment) attachment;
            return new AudioAttachment(upload(audio.getPath(), message.getUuid()), audio.getDuration());
        } else if (message.getMsgType() == MsgTypeEnum.custom && NimStore.sParser != null) {
            return NimStore.sParser.parse(attachment.toJson(false));
        }
        return attachment;
    }

    private static String upload(String path, String uuid) throws IOException {
        NimStore.sFileDir.mkdirs();
        File copy = new File(NimStore.sFileDir, uuid + "_" + new File(path).getName());
        Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return copy.getAbsolutePath();
    }

    private static RecentContact recent(NimStore.Box box, String contactId, IMMessage message, boolean unread) {
        RecentContact recent = box.recents.get(contactId);
        if (recent == null) {
            recent = new RecentContact(contactId, message.getSessionType());
            box.recents.put(contactId, recent);
        }
        recent.update(message, unread);
        return recent;
    }

    /** Messages from this account are not counted as unread while it is the chatting account. */
    public void setChattingAccount(String account, SessionTypeEnum sessionType) {
        NimStore.sChattingAccount = account;
        clearUnreadCount(account, sessionType);
    }

    public void clearUnreadCount(String account, SessionTypeEnum sessionType) {
        synchronized (NimStore.class) {
            RecentContact recent = NimStore.mine().recents.get(account);
            if (recent != null && recent.getUnreadCount() > 0) {
                recent.setUnreadCount(0);
                NimStore.fire(NimStore.sRecentObservers, Collections.singletonList(recent));
            }
        }
    }

    public void clearAllUnreadCount() {
        synchronized (NimStore.class) {
            List<RecentContact> changed = new ArrayList<>();
            for (RecentContact recent : NimStore.mine().recents.values()) {
                if (recent.getUnreadCount() > 0) {
                    recent.setUnreadCount(0);
                    changed.add(recent);
                }
            }
            if (!changed.isEmpty()) {
                NimStore.fire(NimStore.sRecentObservers, changed);
            }
        }
    }

    public int getTotalUnreadCount() {
        synchronized (NimStore.class) {
            int count = 0;
            for (RecentContact recent : NimStore.mine().recents.values()) {
                count += recent.getUnreadCount();
            }
            return count;
        }
    }

    /** Newest first. */
    public InvocationFuture<List<RecentContact>> queryRecentContacts() {
        List<RecentContact> recents;
        synchronized (NimStore.class) {
            recents = new ArrayList<>(NimStore.mine().recents.values());
        }
        Collections.sort(recents, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        return new NimStore.Future<>(recents, 200);
    }

    public void deleteRecentContact(RecentContact recentContact) {
        synchronized (NimStore.class) {
            if (NimStore.mine().recents.remove(recentContact.getContactId()) != null) {
                NimStore.fire(NimStore.sRecentDeletedObservers, recentContact);
            }
        }
    }

    /** The store has no separate roaming copy: deleteRecentContact already removed it. */
    public void deleteRoamingRecentContact(String contactId, SessionTypeEnum sessionType) {
    }

    public List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        synchronized (NimStore.class) {
            for (IMMessage message : NimStore.mine().messages) {
                if (uuids.contains(message.getUuid())) {
                    result.add(message);
                }
            }
        }
        return result;
    }

    /** Keeps the status the app set on its message (e.g. read) in the stored copy. */
    public void updateIMMessageStatus(IMMessage message) {
        synchronized (NimStore.class) {
            for (IMMessage stored : NimStore.mine().messages) {
                if (stored.getUuid().equals(message.getUuid()) && stored.getDirect() == message.getDirect()) {
                    stored.setStatus(message.getStatus());
                }
            }
        }
    }

    /**
     * Tells the session's account that this account has read its messages up to the given one:
     * they become remote-read in that account's store.
     */
    public InvocationFuture<Void> sendMessageReceipt(String sessionId, IMMessage message) {
        String me = NimStore.sAccount;
        if (me == null) {
            return new NimStore.Future<>(null, 1000);
        }
        synchronized (NimStore.class) {
            for (IMMessage sent : NimStore.box(sessionId).messages) {
                if (sent.getDirect() == MsgDirectionEnum.Out && me.equals(sent.getSessionId())
                        && sent.getTime() <= message.getTime()) {
                    sent.setRemoteRead(true);
                }
            }
        }
        if (sessionId.equals(me)) {
            NimStore.fire(NimStore.sReceiptObservers,
                    Collections.singletonList(new MessageReceipt(me, message.getTime())));
        }
        return new NimStore.Future<>(null, 200);
    }

    /**
     * Up to limit messages of the anchor's session from the anchor's time on, QUERY_OLD newest
     * first, QUERY_NEW oldest first; a toTime other than 0 bounds the other end. The store is
     * local, so persist changes nothing.
     */
    public InvocationFuture<List<IMMessage>> pullMessageHistoryEx(IMMessage anchor, long toTime, int limit,
                                                                 QueryDirectionEnum direction, boolean persist) {
        boolean old = direction == QueryDirectionEnum.QUERY_OLD;
        List<IMMessage> result = new ArrayList<>();
        synchronized (NimStore.class) {
            for (IMMessage message : NimStore.mine().messages) {
                long time = message.getTime();
                if (message.getSessionId().equals(anchor.getSessionId())
                        && !message.getUuid().equals(anchor.getUuid())
                        && (old ? time <= anchor.getTime() && (toTime == 0 || time >= toTime)
                                : time >= anchor.getTime() && (toTime == 0 || time <= toTime))) {
                    result.add(message);
                }
            }
        }
        Collections.sort(result, (a, b) -> Long.compare(a.getTime(), b.getTime()));
        if (old) {
            Collections.reverse(result);
        }
        return new NimStore.Future<>(new ArrayList<>(result.subList(0, Math.min(limit, result.size()))), 200);
    }

    public void registerCustomAttachmentParser(MsgAttachmentParser parser) {
        NimStore.sParser = parser;
    }
}
