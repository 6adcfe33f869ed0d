/*
 * Builds the request that posts comment text to the sv/comment path appended to the base URL, with
 * AddCommentRes as the reply type.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class AddCommentReq extends BaseReq {
    public AddCommentReq(Context context) {
        super(context);
    }

    @Override
    public Class<AddCommentRes> getResType() {
        return AddCommentRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/comment";
    }

    /**
     * Reads token, sv_id and content at the moment the body is built, so values assigned after
     * this call are not sent.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "sv_id", sv_id);
        HttpDataUtils.add(httpData, "content", content);
        return httpData;
    }


    public String token;
    public String sv_id;
    public String content;    // 评论内容
}
