/*
 * Builds the request sent to the sv/share_complete path appended to the base URL. The body carries
 * token and sv_id, and the reply is parsed as AddShareRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class AddShareReq extends BaseReq {
    public AddShareReq(Context context) {
        super(context);
    }

    @Override
    public Class<AddShareRes> getResType() {
        return AddShareRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/sv/share_complete";
    }

    /**
     * Both values are read from the public fields when this runs, so they must be assigned
     * beforehand.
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
