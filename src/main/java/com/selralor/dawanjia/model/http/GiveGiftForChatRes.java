/*
 * Reads the single numeric inti value from a chat-gift reply, as a long.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GiveGiftForChatRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
		inti = JsonUtils.getLong(jsonObject, "inti");
	}

	public long inti;
}
