/*
 * Describes the recommended list query, which sends only the token. getUrl appends the harem
 * recommend path to the base URL, toBodyHttpData writes that one field, and getResType pairs the
 * request with QueryHaremListByRecommendRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryHaremListByRecommendReq extends BaseReq {

    public String token;

    public QueryHaremListByRecommendReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryHaremListByRecommendRes> getResType() {
        return QueryHaremListByRecommendRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/recommend";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }
}
