/*
 * Builds the request sent to the user/feedback path appended to the base URL. The body carries
 * token, content, contact and app_id, and the reply is parsed as FeedbackRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class FeedbackReq extends BaseReq {
    public FeedbackReq(Context context) {
        super(context);
    }

    @Override
    public Class<FeedbackRes> getResType() {
        return FeedbackRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/feedback";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "content", content);
        HttpDataUtils.add(httpData, "contact", contact);
        HttpDataUtils.add(httpData, "app_id", app_id);
        return httpData;
    }


    public String token;
    public String content;
    public String contact;
    /**
     * Defaults to android and is sent as that value unless a caller overwrites the public field
     * before the body is built.
     */
    public String app_id = "android";
}
