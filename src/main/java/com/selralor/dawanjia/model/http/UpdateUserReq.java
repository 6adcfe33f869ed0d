/*
 * Builds the profile create-or-edit request: text fields and an optional avatar image go to
 * /gateway/user/register under the base URL, and UpdateUserReq parses the reply as UpdateUserRes.
 * Both the connection and socket timeouts are set to 30000.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;
import android.util.Base64;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 完善或者编辑用户资料
 */

public class UpdateUserReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    public String nickname;
    /**
     * Raw image bytes; they become a single-line Base64 string only when the body is built.
     */
    public byte[] avatar;
    public String sex;
    public String birthday;
    public String province;
    public String city;
    public String signature;


    public UpdateUserReq(Context context) {
        super(context);
    }

    @Override
    public int getConnectionTimeout() {
        return 30000;
    }

    @Override
    public int getSocketTimeout() {
        return 30000;
    }

    @Override
    public Class<UpdateUserRes> getResType() {
        return UpdateUserRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/register";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {
        HttpDataUtils.add(data, "token", token);
        HttpDataUtils.add(data, "nickname", nickname);
        HttpDataUtils.add(data, "birthday", birthday);
        HttpDataUtils.add(data, "sex", sex);
        // A null avatar leaves the field out of the body entirely, while the text fields are added
        // either way.
        if(avatar != null) {
            // Base64.DEFAULT breaks lines every 76 characters, and removing "\n" joins them. For
            // example, a 100-byte image gives 136 characters, split after 76 and rejoined into one
            // line.
            HttpDataUtils.add(data, "avatar", Base64.encodeToString(avatar, Base64.DEFAULT).replaceAll("\n", ""));
        }
        HttpDataUtils.add(data, "signature", signature );
        HttpDataUtils.add(data, "province", province);
        HttpDataUtils.add(data, "city", city);
        return data;
    }
}
