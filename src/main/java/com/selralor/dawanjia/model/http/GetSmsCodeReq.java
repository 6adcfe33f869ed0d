/*
 * Builds the SMS code request: mobile and app_id go in the body with no token, the smsCode path is
 * appended to the base URL, and GetSmsCodeRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetSmsCodeReq extends BaseReq {
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        // Unlike most requests here, the body carries no token; both fields are read at build
        // time, so set them first.
        HttpDataUtils.add(httpData, "mobile", mobile);
        HttpDataUtils.add(httpData, "app_id", app_id);
        return httpData;
    }

    @Override
    public Class<GetSmsCodeRes> getResType() {
        return GetSmsCodeRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/smsCode";
    }

    // fields
    public String mobile;
    public String app_id;


    // ctor
    public GetSmsCodeReq(Context context) {
        super(context);
    }
}
