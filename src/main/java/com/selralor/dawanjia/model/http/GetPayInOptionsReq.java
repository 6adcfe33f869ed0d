/*
 * Builds the payment-options request: only the token goes in the body, the payment path is
 * appended to the base URL, and GetPayInOptionsRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetPayInOptionsReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // The token is read here, so it must be assigned before the body is built.
        HttpDataUtils.add(httpData, "token", token);
        return httpData;
    }

    @Override
    public Class<GetPayInOptionsRes> getResType() {
        return GetPayInOptionsRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/account/payment";
    }

    // fields
    public String token;


    // ctor
    public GetPayInOptionsReq(Context context) {
        super(context);
    }
}
