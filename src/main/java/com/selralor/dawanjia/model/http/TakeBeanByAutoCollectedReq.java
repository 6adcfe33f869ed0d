/*
 * Builds the request for the user to collect their own beans: the body holds only token, the path
 * is /gateway/harem/take under the base URL, and TakeBeanByAutoCollectedRes parses the reply.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 自己领取后宫豆
 */

public class TakeBeanByAutoCollectedReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;


    public TakeBeanByAutoCollectedReq(Context context) {
        super(context);
    }

    @Override
    public Class<TakeBeanByAutoCollectedRes> getResType() {
        return TakeBeanByAutoCollectedRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/take";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        // token is the only field sent.
        HttpDataUtils.add(data, "token", token);

        return data;
    }
}
