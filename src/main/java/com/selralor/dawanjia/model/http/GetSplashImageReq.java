/*
 * Builds the splash-image request: the body gets no fields, the home first path is appended to the
 * base URL, and GetSplashImageRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;

public class GetSplashImageReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // Returns the passed HttpData untouched and adds no field.
        return httpData;
    }

    @Override
    public Class<GetSplashImageRes> getResType() {
        return GetSplashImageRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/home/first";
    }

    // fields - none


    // ctor
    public GetSplashImageReq(Context context) {
        super(context);
    }
}
