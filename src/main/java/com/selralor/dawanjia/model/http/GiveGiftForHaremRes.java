/*
 * Reads the single inti_top value from a harem-gift reply, as a long.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GiveGiftForHaremRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
		inti_top= JsonUtils.getLong(jsonObject, "inti_top");
	}

	public long inti_top;
}
