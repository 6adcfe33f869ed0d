/*
 * Parses a prepay reply by filling the pre-created prepay object in place from the prepay key. Its
 * seven string fields are then read one by one.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class PrepayRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		JsonUtils.parseToObject(jo, "prepay", prepay);
	}

	public static class Prepay
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			// Each getString call passes the field's current value as its third argument, so that
			// value serves as the fallback when a key is missing.
			appid = JsonUtils.getString(jo, "appid", appid);
			partnerid = JsonUtils.getString(jo, "partnerid", partnerid);
			prepayid = JsonUtils.getString(jo, "prepayid", prepayid);
			noncestr = JsonUtils.getString(jo, "noncestr", noncestr);
			timestamp = JsonUtils.getString(jo, "timestamp", timestamp);
			// The JSON key is package, which is a Java keyword, so the field is named _package.
			_package = JsonUtils.getString(jo, "package", _package);
			sign = JsonUtils.getString(jo, "sign", sign);
		}

		public String
			appid;

		public String
			partnerid;

		public String
			prepayid;

		public String
			noncestr;

		public String
			timestamp;

		public String
			_package;

		public String
			sign;
	}

	public Prepay
		prepay
		= new Prepay();
}
