/*
 * Builds a logout request whose URL is the superclass base URL plus a fixed path. The body carries
 * only the token, and the reply parses into LogoutRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class LogoutReq
	extends BaseReq<LogoutRes>
{
	@Override
	public Class<LogoutRes> getResType() {
		return LogoutRes.class;
	}

	public LogoutReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/user/logout";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		return httpData;
	}

	public String
		token;
}
