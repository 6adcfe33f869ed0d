/*
 * Builds the request sent to the news/talking_video path appended to the base URL. The body
 * carries the caller-set token and uid, and the reply is parsed as AVChatRes. Both public fields
 * are read only when the body is built.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class AVChatReq extends BaseReq {
    public AVChatReq(Context context) {
        super(context);
    }

    @Override
    public Class<AVChatRes> getResType() {
        return AVChatRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/news/talking_video";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }


    public String token;
    public String uid;
}
