/*
 * Requests the harem concubine list for the user behind token. The URL is the base URL plus the
 * harem_concubine path, the reply is parsed as QueryConcubineListRes, and token is the only body
 * parameter.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * <p>
 * Description:
 * 主人消息-后宫妃子列表
 */
public class QueryConcubineListReq extends BaseReq {

    public QueryConcubineListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/harem_concubine";
    }

    @Override
    public Class<QueryConcubineListRes> getResType() {
        return QueryConcubineListRes.class;
    }

    public String token;

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }
}
