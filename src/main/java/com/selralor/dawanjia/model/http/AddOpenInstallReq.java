/*
 * Sends five caller-set string fields (token, bindData, channelCode, errorMsg and businessType) to
 * the common/openinstall path appended to the base URL. The reply is parsed as AddOpenInstallRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class AddOpenInstallReq extends BaseReq {
    public AddOpenInstallReq(Context context) {
        super(context);
    }

    @Override
    public Class<AddOpenInstallRes> getResType() {
        return AddOpenInstallRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/common/openinstall";
    }

    /**
     * None of the five fields gets a default here. Each is passed exactly as the caller left it,
     * so a field never assigned is handed to HttpDataUtils.add as null.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "bindData", bindData);
        HttpDataUtils.add(httpData, "channelCode", channelCode);
        HttpDataUtils.add(httpData, "errorMsg", errorMsg);
        HttpDataUtils.add(httpData, "businessType", businessType);
        return httpData;
    }


    public String token;
    public String bindData;
    public String channelCode;
    public String errorMsg;
    public String businessType;
}
