/*
 * Builds the request for a batch of videos: toBodyHttpData adds token and size to the body, getUrl
 * appends /gateway/sv/fate to the base URL, and getResType makes QueryVideoListRes the parser for
 * the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 视频列表
 */

public class QueryVideoListReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    /**
     * 请求行数
     */
    public int size;


    public QueryVideoListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryVideoListRes> getResType() {
        return QueryVideoListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/fate";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);

        // size goes out as set, so an unset field passes 0 here.
        HttpDataUtils.add(data, "size", size);

        return data;
    }
}
