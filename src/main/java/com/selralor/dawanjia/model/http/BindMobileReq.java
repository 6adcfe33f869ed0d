/*
 * Builds the request sent to the user/bindMobile path appended to the base URL. The body carries
 * token, mobile and code, and the reply is parsed as BindMobileRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class BindMobileReq extends BaseReq {
    public BindMobileReq(Context context) {
        super(context);
    }

    @Override
    public Class<BindMobileRes> getResType() {
        return BindMobileRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/bindMobile";
    }

    /**
     * All three values are taken from the public fields as they stand when the body is built, with
     * no defaults or checks here.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "mobile", mobile);
        HttpDataUtils.add(httpData, "code", code);
        return httpData;
    }


    public String token;
    public String mobile;
    public String code;
}
