/*
 * Builds the paged fans-list request for a given uid. The URL is the base URL plus the fans_list
 * path, the reply is parsed as QueryFansPageListRes, and the body carries token, uid, page_index
 * and page_size, in that order.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * <p>
 * Description:
 * 我-粉丝列表
 */
public class QueryFansPageListReq extends BaseReq {


    public QueryFansPageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/fans_list";
    }

    @Override
    public Class<QueryFansPageListRes> getResType() {
        return QueryFansPageListRes.class;
    }

    public String token;
    public String uid;
    public int page_index;
    public int page_size;


    /**
     * Fields the caller does not set are still added: page_index and page_size as 0, and token and
     * uid as null.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        HttpDataUtils.add(httpData, "page_index", page_index);
        HttpDataUtils.add(httpData, "page_size", page_size);
        return httpData;
    }
}
