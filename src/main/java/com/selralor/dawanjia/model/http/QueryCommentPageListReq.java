/*
 * Builds the paged comment-list request for one sv_id. The URL is the base URL plus the
 * comment_list path, the reply is parsed as QueryCommentPageListRes, and the body carries token,
 * sv_id, page_index and page_size.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * <p>
 * Description:
 * 评论列表
 */
public class QueryCommentPageListReq extends BaseReq {

    public QueryCommentPageListReq(Context context) {
        super(context);
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/comment_list";
    }

    @Override
    public Class<QueryCommentPageListRes> getResType() {
        return QueryCommentPageListRes.class;
    }

    public String sv_id;
    public String token;
    public int page_index;
    public int page_size;

    /**
     * Fields the caller leaves unset still go out with their defaults: page_index and page_size
     * are passed to HttpDataUtils as 0, and token and sv_id as null.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "sv_id", sv_id);
        HttpDataUtils.add(httpData, "page_index", page_index);
        HttpDataUtils.add(httpData, "page_size", page_size);
        return httpData;
    }
}
