/*
 * Posts token and uid to a path appended to the base URL. The path defaults to news/talking, and
 * the two-argument constructor replaces it with a caller-given path, so the same body can be sent
 * elsewhere.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class EnableChatReq extends BaseReq {
    public EnableChatReq(Context context) {
        super(context);
    }

    public EnableChatReq(Context context, String url) {
        super(context);
        this.url = url;
    }

    @Override
    public Class<EnableChatRes> getResType() {
        return EnableChatRes.class;
    }

    @Override
    public String getUrl() {
        // The path is appended exactly as given, so it needs a leading slash like the default; a
        // null url appends the text null.
        return super.getUrl() + url;
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "uid", uid);
        return httpData;
    }


    public String token;
    public String uid;
    private String url = "/gateway/news/talking";
}
