/*
 * Builds the paged request for one message category. getUrl appends the message path to the base
 * URL, getResType names QueryMessageChildPageListRes as the reply type, and toBodyHttpData adds
 * five fields taken from the public fields at the moment it is called.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryMessageChildPageListReq extends BaseReq {

    @Override
    public Class<QueryMessageChildPageListRes> getResType() {
        return QueryMessageChildPageListRes.class;
    }

    public QueryMessageChildPageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/message";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        HttpDataUtils.add(bodyHttpData, "type", type);
        HttpDataUtils.add(bodyHttpData, "message_id", message_id);
        // The paging pair is sent exactly as set. Both ints default to 0 if the caller never
        // assigns them.
        HttpDataUtils.add(bodyHttpData, "page_index", page_index);
        HttpDataUtils.add(bodyHttpData, "page_size", page_size);
        return bodyHttpData;
    }

    public String token;
    public String type;
    /**
     * Sent together with type to pick which message list is paged.
     */
    public String message_id;
    public int page_index;
    public int page_size;

}
