/*
 * Reply to the remark update; parseJsonBody reads no fields from the body.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;

import org.json.JSONObject;

public class ModifyUserRemarkRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception {
	}
}
