/*
 * Builds the user search request: token and keyword go into the body, the path is
 * /gateway/home/search under the base URL, and SearchUserListRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 *  搜索用户
 */

public class SearchUserListReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    /**
     * 搜索关键字
     */
    public String keyword;


    public SearchUserListReq(Context context) {
        super(context);
    }

    @Override
    public Class<SearchUserListRes> getResType() {
        return SearchUserListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/home/search";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);
        // keyword is sent as set; an empty value is not filtered out here.
        HttpDataUtils.add(data, "keyword", keyword);
        return data;
    }
}
