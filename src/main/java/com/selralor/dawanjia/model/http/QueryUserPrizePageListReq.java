/*
 * Builds the paged win list request: getUrl appends the user win list path to BaseReq's base URL,
 * getResType selects QueryUserPrizePageListRes, and toBodyHttpData sends the token with the page
 * index and size.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryUserPrizePageListReq extends BaseReq {

    @Override
    public Class<QueryUserPrizePageListRes> getResType() {
        return QueryUserPrizePageListRes.class;
    }

    public QueryUserPrizePageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/win_list";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        // The int fields are sent as they stand, so unset paging values go out as 0.
        HttpDataUtils.add(bodyHttpData, "page_index", page_index);
        HttpDataUtils.add(bodyHttpData, "page_size", page_size);
        return bodyHttpData;
    }


    public String token;
    public int page_index;
    /**
     * Set it along with page_index before the body is built. A change made afterwards is not sent.
     */
    public int page_size;
}
