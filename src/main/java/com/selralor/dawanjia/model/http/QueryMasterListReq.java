/*
 * Builds the master list request: getUrl appends the gateway path to the base URL from BaseReq,
 * toBodyHttpData adds the token, and getResType makes the caller parse the reply as
 * QueryMasterListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryMasterListReq extends BaseReq {

    @Override
    public Class<QueryMasterListRes> getResType() {
        return QueryMasterListRes.class;
    }

    public QueryMasterListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/harem_master";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        return bodyHttpData;
    }

    /**
     * Read only when toBodyHttpData runs, so it must be set before the body is built.
     */
    public String token;
}
