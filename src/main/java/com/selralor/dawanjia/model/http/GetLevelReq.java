/*
 * Builds the grade request for one user: token and uid go in the body, the grade path is appended
 * to the base URL, and GetLevelRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetLevelReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // Both fields are read when the body is built, so set token and uid first.
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }

    @Override
    public Class<GetLevelRes> getResType() {
        return GetLevelRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/grade";
    }

    // fields
    public String token;
    public String uid;


    // ctor
    public GetLevelReq(Context context) {
        super(context);
    }
}
