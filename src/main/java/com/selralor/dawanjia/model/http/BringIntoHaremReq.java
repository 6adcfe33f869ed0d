/*
 * Builds the request sent to the harem/bring path appended to the base URL. The body carries token
 * and the target uid, and the reply is parsed as BringIntoHaremRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class BringIntoHaremReq extends BaseReq {
    public BringIntoHaremReq(Context context) {
        super(context);
    }

    @Override
    public Class<BringIntoHaremRes> getResType() {
        return BringIntoHaremRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/bring";
    }

    /**
     * Both fields are read when the body is built, so they must be set first.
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
