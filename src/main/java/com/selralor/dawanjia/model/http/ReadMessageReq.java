/*
 * Builds the request that marks one message as read: token and message_id go into the body, getUrl
 * appends /gateway/news/message_read to the base URL, and ReadMessageRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 消息设为已读
 */

public class ReadMessageReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;

    /**
     * 消息id
     */
    public String message_id;

    public ReadMessageReq(Context context) {
        super(context);
    }

    @Override
    public Class<ReadMessageRes> getResType() {
        return ReadMessageRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/message_read";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);
        // message_id selects the message to mark; it is sent exactly as set.
        HttpDataUtils.add(data, "message_id", message_id);
        return data;
    }
}
