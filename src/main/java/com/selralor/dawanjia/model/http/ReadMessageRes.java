/*
 * Reply to ReadMessageReq; parseJsonBody is empty, so no body field is kept.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

/**
 * 消息设为已读
 */

public class ReadMessageRes extends BaseRes {

    @Override
    public void parseJsonBody(JSONObject json) throws Exception {

    }
}
