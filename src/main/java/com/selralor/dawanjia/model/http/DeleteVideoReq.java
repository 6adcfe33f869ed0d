/*
 * Builds the request sent to the sv/delete path appended to the base URL. The body carries token
 * and sv_id, and the reply is parsed as DeleteVideoRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class DeleteVideoReq extends BaseReq {
    public DeleteVideoReq(Context context) {
        super(context);
    }

    @Override
    public Class<DeleteVideoRes> getResType() {
        return DeleteVideoRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/delete";
    }

    /**
     * Both fields are read when the body is built, so they must be assigned first.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "sv_id", sv_id);
        return httpData;
    }


    public String token;
    public String sv_id;
}
