/*
 * Reads the reply to a blacklist change, which holds only a uid string.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class PullIntoBlacklistRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		this.uid = JsonUtils.getString(jo, "uid");
	}

	public String
		uid;
}
