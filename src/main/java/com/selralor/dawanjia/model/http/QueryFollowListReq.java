/*
 * Builds the follow-list request. The URL is the base URL plus the follow_list path, the reply is
 * parsed as QueryFollowListRes, and the body holds token and uid.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * <p>
 * Description:
 * 主人消息-粉丝列表
 */
public class QueryFollowListReq extends BaseReq {

    public QueryFollowListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/follow_list";
    }

    @Override
    public Class<QueryFollowListRes> getResType() {
        return QueryFollowListRes.class;
    }

    public String uid;
    public String token;

    /**
     * Unlike the fans-list request, no paging fields are sent. token is added first, then uid, and
     * either one left unset is passed as null.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }
}
