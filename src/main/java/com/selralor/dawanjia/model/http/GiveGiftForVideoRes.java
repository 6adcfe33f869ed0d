/*
 * The reply to a video gift; no body fields are read from it.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

public class GiveGiftForVideoRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
	}
}
