/*
 * Builds the user-info request: token and uid go in the body, the news user path is appended to
 * the base URL, and GetPersonInfoRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetPersonInfoReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        // Both values are read when the body is built, so set token and uid before sending.
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }

    @Override
    public Class<GetPersonInfoRes> getResType() {
        return GetPersonInfoRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/user";
    }

    // fields
    public String token;
    public String uid;


    // ctor
    public GetPersonInfoReq(Context context) {
        super(context);
    }
}
