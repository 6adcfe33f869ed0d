/*
 * Builds the request sent to the account/buy_vip path appended to the base URL. The body carries
 * token and meal_id, and the reply is parsed as BuyVipRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class BuyVipReq extends BaseReq {
    public BuyVipReq(Context context) {
        super(context);
    }

    @Override
    public Class<BuyVipRes> getResType() {
        return BuyVipRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/account/buy_vip";
    }

    /**
     * Both values are read from the public fields when this runs, with no defaults.
     */
    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "meal_id", meal_id);
        return httpData;
    }


    public String token;
    public String meal_id;
}
