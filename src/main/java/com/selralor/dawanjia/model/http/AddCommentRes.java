/*
 * Reply type for the sv/comment request; its body parser takes nothing from the JSON body.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

public class AddCommentRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {

    }
}
