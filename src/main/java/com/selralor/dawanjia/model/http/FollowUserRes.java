/*
 * Response for a follow action whose parseJsonBody is empty, so this class reads no body field.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

public class FollowUserRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
    }
}
