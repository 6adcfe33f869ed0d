/*
 * Describes the harem home query for the user given by uid. The caller sets token and uid, getUrl
 * appends the harem home path to the base URL, toBodyHttpData writes both fields, and getResType
 * pairs the request with QueryHaremListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryHaremListReq extends BaseReq {

    public String token;

    public String uid;

    public QueryHaremListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryHaremListRes> getResType() {
        return QueryHaremListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/home";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }
}
