/*
 * Builds the request sent to the harem/prop path appended to the base URL. The body carries token,
 * prop_id and prop_num, and the reply is parsed as BuyGuardianRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class BuyGuardianReq extends BaseReq {
    public BuyGuardianReq(Context context) {
        super(context);
    }

    @Override
    public Class<BuyGuardianRes> getResType() {
        return BuyGuardianRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/harem/prop";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "prop_id", prop_id);
        // prop_num is the only numeric field here; it is passed to HttpDataUtils.add as a long,
        // not a string.
        HttpDataUtils.add(httpData, "prop_num", prop_num);
        return httpData;
    }


    public String token;
    public String prop_id;
    public long prop_num;
}
