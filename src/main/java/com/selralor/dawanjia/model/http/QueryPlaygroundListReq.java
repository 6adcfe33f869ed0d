/*
 * Builds the playground home request: getUrl appends the playground path to BaseReq's base URL,
 * toBodyHttpData adds only the token, and getResType makes the caller parse the reply as
 * QueryPlaygroundListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryPlaygroundListReq extends BaseReq {

    @Override
    public Class<QueryPlaygroundListRes> getResType() {
        return QueryPlaygroundListRes.class;
    }

    public QueryPlaygroundListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/playground/home";
    }

    @Override
    public HttpData toBodyHttpData(HttpData bodyHttpData) throws Exception {
        HttpDataUtils.add(bodyHttpData, "token", token);
        return bodyHttpData;
    }

    /**
     * Read during toBodyHttpData, so a null or stale value is sent as it stands at that moment.
     */
    public String token;
}
