package com.selralor.dawanjia.sdk.netease.nim;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachmentParser;
import com.selralor.dawanjia.model.http.QueryGiftListRes;

import org.json.JSONObject;

public class CustomAttachParser implements MsgAttachmentParser {

    @Override
    public MsgAttachment parse(String json) {
        MsgAttachment attachment = null;
        try {
            // The attachment is created before parsing, so a parse error still returns a
            // GiftAttachment, only without a gift set.
            attachment = new GiftAttachment();
            QueryGiftListRes.Award gift = new QueryGiftListRes.Award();
            JSONObject jsonObject = new JSONObject(json);
            gift.parseJson(jsonObject);
            ((GiftAttachment) attachment).setGift(gift);
        } catch (Exception e) {
            // Parse errors are logged and swallowed, never thrown to the SDK.
            LogUtils.e(e);
        }
        return attachment;
    }
}
