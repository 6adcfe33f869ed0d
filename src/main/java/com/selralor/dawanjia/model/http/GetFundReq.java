/*
 * Builds the account request: the token alone goes in the body, the account index path is appended
 * to the base URL, and GetFundRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetFundReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // The token is read when the body is built, so it must be set beforehand.
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }

    @Override
    public Class<GetFundRes> getResType() {
        return GetFundRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/account/index";
    }

    // fields
    public String token;


    // ctor
    public GetFundReq(Context context) {
        super(context);
    }
}
