/*
 * Describes the WeChat login call. It sends the authorization code and device ID to the
 * WeChat-login path, and parses the reply into LoginByWXRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class LoginByWXReq extends BaseReq {

    public LoginByWXReq(Context context){
        super(context);
    }

    @Override public String getUrl(){
        return super.getUrl() + "/gateway/user/wxLogin";
    }

    @Override public Class<LoginByWXRes> getResType(){
        return LoginByWXRes.class;
    }

    @Override public HttpData toBodyHttpData(HttpData httpData) throws Exception{
        // Unlike the SMS login, this call sends no mobile number, only the code and the device_id.
        HttpDataUtils.add(httpData, "code", code);
        HttpDataUtils.add(httpData, "device_id", device_id);
        return httpData;
    }

    // 微信授权code
    public String code;
    // 设备id号
    public String device_id;
}
