/*
 * Response for the SMS code request; parseJsonBody reads nothing, so the class adds no fields.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

public class GetSmsCodeRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
    }

    // fields - none


    // ctor
    public GetSmsCodeRes() {
    }
}
