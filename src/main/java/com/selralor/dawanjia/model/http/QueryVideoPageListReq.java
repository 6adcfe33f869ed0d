/*
 * Describes the paged home video request: toBodyHttpData sends token, type, page_index and
 * page_size, getUrl appends /gateway/sv/home to the base URL, and QueryVideoPageListRes is named
 * as the reply type. The fields must be set before the body is built.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 视频分页列表
 */

public class QueryVideoPageListReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    /**
     * 请求页码
     */
    public int page_index;


    /**
     * 每页行数
     */
    public int page_size;

    /**
     * Sent as given; its accepted values are not defined here.
     */
    public String type;

    public QueryVideoPageListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryVideoPageListRes> getResType() {
        return QueryVideoPageListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/home";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);

        HttpDataUtils.add(data, "type", type);

        // Both paging values go out exactly as set, with no range check.
        HttpDataUtils.add(data, "page_index", page_index);

        HttpDataUtils.add(data, "page_size", page_size);

        return data;
    }
}
