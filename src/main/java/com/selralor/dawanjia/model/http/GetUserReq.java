/*
 * Builds the basic user request: token and a fixed app_id go in the body, the getBasics path is
 * appended to the base URL, and the reply parses as GetUserRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetUserReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "app_id", app_id);
        return httpData;
    }

    @Override
    public Class<GetUserRes> getResType() {
        return GetUserRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/getBasics";
    }

    // fields
    public String token;
    /**
     * app_id is private and starts as android, so callers set only token.
     */
    private String app_id = "android";


    // ctor
    public GetUserReq(Context context) {
        super(context);
    }
}
