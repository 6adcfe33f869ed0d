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
            // The attachment is created only once the gift is parsed, so a parse error returns
            // null rather than a GiftAttachment without a gift.
            QueryGiftListRes.Award gift = new QueryGiftListRes.Award();
            JSONObject jsonObject = new JSONObject(json);
            gift.parseJson(jsonObject);
            attachment = new GiftAttachment(gift);
        } catch (Exception e) {
            // Parse errors are logged and swallowed, never thrown to the SDK.
            LogUtils.e(e);
        }
        return attachment;
    }
}
