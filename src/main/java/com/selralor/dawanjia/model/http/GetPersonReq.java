/*
 * Builds the user home-page request: token and uid go in the body, the home path is appended to
 * the base URL, and GetPersonRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetPersonReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        // Both values are read when the body is built, so assign token and uid before that.
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }

    @Override
    public Class<GetPersonRes> getResType() {
        return GetPersonRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/home";
    }

    // fields
    public String token;
    public String uid;


    // ctor
    public GetPersonReq(Context context) {
        super(context);
    }
}
