/*
 * Describes the award list query for one user. The caller sets token and uid, getUrl appends the
 * harem awards path to the base URL, toBodyHttpData writes both fields, and getResType pairs the
 * request with QueryGiftListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryGiftListReq extends BaseReq {

    public String token;

    public String uid;

    public QueryGiftListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryGiftListRes> getResType() {
        return QueryGiftListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/awards";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }
}
