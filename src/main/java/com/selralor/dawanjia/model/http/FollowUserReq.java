/*
 * Builds the request sent to the news/follow path appended to the base URL. The body carries
 * token, uid and a follow flag, and the reply is parsed as FollowUserRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class FollowUserReq extends BaseReq {
    public FollowUserReq(Context context) {
        super(context);
    }

    @Override
    public Class<FollowUserRes> getResType() {
        return FollowUserRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/follow";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        // The boolean is sent as 1 for true and 0 for false, the same 0/1 convention the reply
        // parsers use when they read is_follow.
        HttpDataUtils.add(httpData, "is_follow", is_follow ? 1 : 0);
        return httpData;
    }


    public String token;
    public String uid;
    public boolean is_follow;
}
