/*
 * Builds the one-line preview shown for a recent conversation from the type of its last message.
 * Text and notification entries show their own content, media types show a fixed bracketed label,
 * and tip entries fetch the stored message. Any other type is treated as a custom message, and
 * gift attachments are shown by gift name.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;

import java.util.ArrayList;
import java.util.List;

public class CustomRecentCustomization {
    /**
     * 消息摘要，显示在消息列表里。
     */
    public static String getDefaultDigest(RecentContact recent) {
        String digest;
        switch (recent.getMsgType()) {
            case text:
                digest = recent.getContent();
                break;
            case image:
                digest = "[图片]";
                break;
            case video:
                digest = "[视频]";
                break;
            case audio:
                digest = "[语音]";
                break;
            case location:
                digest = "[位置]";
                break;
            case file:
                digest = "[文件]";
                break;
            case tip:
                // Tip text is not taken from the recent entry: the message is looked up by its id
                // with a blocking local query, and the fixed label is used when nothing is found.
                List<String> uuids = new ArrayList<>();
                uuids.add(recent.getRecentMessageId());
                List<IMMessage> msgs = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(uuids);
                if (msgs != null && msgs.size() > 0) {
                    digest = msgs.get(0).getContent();
                } else {
                    digest = "[通知提醒]";
                }
                break;
            case notification:
                digest = recent.getContent();
                break;
            case robot:
                digest = "[机器人消息]";
                break;
            case avchat:
                digest = "[视频聊天]";
                break;
            default:
                // Every unlisted type ends here. A GiftAttachment, as built by CustomAttachParser,
                // gives 赠送[Rose] for a gift named Rose. Any other attachment, or none, gives the
                // generic label with its trailing space.
                MsgAttachment attachment = recent.getAttachment();
                if (attachment instanceof GiftAttachment) {
                    GiftAttachment giftAttachment = (GiftAttachment) recent.getAttachment();
                    digest = "赠送[" + giftAttachment.getGift().name + "]";
                } else {
                    digest = "[自定义消息] ";
                }
                break;
        }
        return digest;
    }
}
