/*
 * Builds the day-tip request: the session token is the only body field, the today path is appended
 * to the base URL, and replies are parsed as GetDayTipRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetDayTipReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // The token is read when the body is built, so callers must assign it first.
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }

    @Override
    public Class<GetDayTipRes> getResType() {
        return GetDayTipRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/home/today";
    }

    // fields
    public String token;


    // ctor
    public GetDayTipReq(Context context) {
        super(context);
    }
}
