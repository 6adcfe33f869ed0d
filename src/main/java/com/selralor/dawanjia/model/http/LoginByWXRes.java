/*
 * Reads a login reply body into a token string and an integer register flag, where only the value
 * 1 makes isRegister true.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class LoginByWXRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		this.token = JsonUtils.getString(jo, "token");
		this.isRegister = JsonUtils.getInt(jo, "isRegister") == 1;
	}

	public String
		token;

	public boolean
		isRegister;
}
