/*
 * Reads the account balances: coin_num and bean_num as longs, and money_num as a string that is
 * kept as text rather than converted to a number.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GetFundRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        coin_num = JsonUtils.getLong(jsonBody, "coin_num");
        bean_num = JsonUtils.getLong(jsonBody, "bean_num");
        money_num = JsonUtils.getString(jsonBody, "money_num");
    }

    // fields
    public long coin_num;
    public long bean_num;
    public String money_num;


    // ctor
    public GetFundRes() {
    }
}
