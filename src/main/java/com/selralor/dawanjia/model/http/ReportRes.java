/*
 * Reply to ReportReq; the empty parseJsonBody keeps nothing from the body.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

/**
 * 举报
 */

public class ReportRes extends BaseRes {

    @Override
    public void parseJsonBody(JSONObject json) throws Exception {

    }
}
