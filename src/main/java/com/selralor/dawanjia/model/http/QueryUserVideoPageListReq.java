/*
 * Builds the paged video list request for one anchor: getUrl appends the short video anchor path
 * to BaseReq's base URL, getResType names QueryUserVideoPageListRes, and toBodyHttpData adds four
 * fields from this object's public fields.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryUserVideoPageListReq extends BaseReq {

    @Override
    public Class<QueryUserVideoPageListRes> getResType() {
        return QueryUserVideoPageListRes.class;
    }

    public QueryUserVideoPageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/anchor";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        // anchor_uid picks whose videos are listed. The token is sent separately, so this uid does
        // not have to belong to the signed-in user.
        HttpDataUtils.add(bodyHttpData, "anchor_uid", anchor_uid);
        HttpDataUtils.add(bodyHttpData, "page_index", page_index);
        HttpDataUtils.add(bodyHttpData, "page_size", page_size);
        return bodyHttpData;
    }

    public String token;
    public String anchor_uid;
    public int page_index;
    /**
     * Both paging ints default to 0 if the caller never sets them, and they are sent as they are.
     */
    public int page_size;
}
