/*
 * Reads the single body value of the buy_vip reply into a Date.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class BuyVipRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        // Seconds times 1000 gives milliseconds, so 60 becomes 60000, and 0 gives the epoch start.
        vip_endtime = new Date(JsonUtils.getLong(jsonObject, "vip_endtime") * 1000);
    }


    public Date vip_endtime;
}
