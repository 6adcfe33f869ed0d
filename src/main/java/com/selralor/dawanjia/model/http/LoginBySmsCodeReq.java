/*
 * Describes the SMS-code login call. It sends the mobile number, the verification code and the
 * device ID to the code-login path, and parses the reply into LoginBySmsCodeRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class LoginBySmsCodeReq extends BaseReq {

    public LoginBySmsCodeReq(Context context){
        super(context);
    }

    @Override public String getUrl(){
        return super.getUrl() + "/gateway/user/codeLogin";
    }

    @Override public Class<LoginBySmsCodeRes> getResType(){
        return LoginBySmsCodeRes.class;
    }

    @Override public HttpData toBodyHttpData(HttpData httpData) throws  Exception{
        // All three fields are read when the body is built, so they must be set first. They are
        // added in the order mobile, code, device_id.
        HttpDataUtils.add(httpData, "mobile", mobile);
        HttpDataUtils.add(httpData, "code", code);
        HttpDataUtils.add(httpData, "device_id", device_id);
        return httpData;
    }

    // 手机号
    public String mobile;
    // 验证码
    public String code;
    // 设备id号
    public String device_id;
}
