/*
 * Wraps a gift award as a chat message attachment whose JSON is the award's own JSON;
 * CustomAttachParser rebuilds it from that JSON when a message arrives.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.selralor.dawanjia.model.http.QueryGiftListRes;

public class GiftAttachment implements MsgAttachment {

    private QueryGiftListRes.Award mGift;

    public GiftAttachment() {

    }

    public GiftAttachment(QueryGiftListRes.Award gift) {
        setGift(gift);
    }

    /**
     * The flag is ignored; after the no-argument constructor, setGift must run first or mGift is
     * null here.
     */
    @Override
    public String toJson(boolean b) {
        return mGift.toJson();
    }

    public void setGift(QueryGiftListRes.Award gift) {
        this.mGift = gift;
    }

    public QueryGiftListRes.Award getGift() {
        return mGift;
    }
}
