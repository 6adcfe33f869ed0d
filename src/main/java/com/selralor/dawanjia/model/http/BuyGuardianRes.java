/*
 * Parses the harem/prop reply into one string, ext_msg, and two longs, prop_opv and split_time.
 * Each value is taken from the JSON key of the same name.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class BuyGuardianRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        ext_msg = JsonUtils.getString(jsonObject, "ext_msg");
        prop_opv = JsonUtils.getLong(jsonObject, "prop_opv");
        // The longs keep their raw values; split_time is not converted to a Date, unlike the
        // timestamps in BuyVipRes.
        split_time = JsonUtils.getLong(jsonObject, "split_time");
    }



    public String ext_msg;
    public long prop_opv;
    public long split_time;
}
