/*
 * Builds the message home request: getUrl adds the news home path to BaseReq's base URL,
 * toBodyHttpData sends only the token, and getResType selects QueryMessageListRes for parsing the
 * reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryMessageListReq extends BaseReq {

    @Override
    public Class<QueryMessageListRes> getResType() {
        return QueryMessageListRes.class;
    }

    public QueryMessageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/home";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        return bodyHttpData;
    }

    /**
     * Must be assigned before toBodyHttpData runs, because that method reads it directly.
     */
    public String token;
}
