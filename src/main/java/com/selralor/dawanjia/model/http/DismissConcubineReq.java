/*
 * Builds the request sent to the harem/dismiss path appended to the base URL. The body carries
 * token and uid, and the reply is parsed as DismissConcubineRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class DismissConcubineReq extends BaseReq {
    public DismissConcubineReq(Context context) {
        super(context);
    }

    @Override
    public Class<DismissConcubineRes> getResType() {
        return DismissConcubineRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/dismiss";
    }

    /**
     * Same two-field body as the harem/bring request; only the path differs.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }


    public String token;
    public String uid;
}
