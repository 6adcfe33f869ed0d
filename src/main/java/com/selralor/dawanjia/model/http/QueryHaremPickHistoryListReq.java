/*
 * Describes the harem active history query, which sends only the token. getUrl appends the harem
 * active path to the base URL, toBodyHttpData writes that field, and getResType pairs the request
 * with QueryHaremPickHistoryListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryHaremPickHistoryListReq extends BaseReq {

    public String token;

    public QueryHaremPickHistoryListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryHaremPickHistoryListRes> getResType() {
        return QueryHaremPickHistoryListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/active";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }
}
