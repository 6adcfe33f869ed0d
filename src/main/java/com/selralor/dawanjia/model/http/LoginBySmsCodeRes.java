/*
 * Reads the login token and an isRegister flag from the SMS-login reply.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class LoginBySmsCodeRes extends BaseRes {

    @Override public void parseJsonBody(JSONObject jsonObject) throws  Exception{
        token = JsonUtils.getString(jsonObject, "token");
        // isRegister is true only when the value is exactly 1. Any other number gives false.
        isRegister = JsonUtils.getInt(jsonObject, "isRegister") == 1;
    }

    public String token;
    public boolean isRegister;
}
