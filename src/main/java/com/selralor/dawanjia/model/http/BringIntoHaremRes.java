/*
 * Reads one long, inti, from the body of the harem/bring reply; every other body key is ignored.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class BringIntoHaremRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        inti = JsonUtils.getLong(jsonObject, "inti");
    }


    /**
     * Stays 0 until parseJsonBody runs.
     */
    public long inti;
}
