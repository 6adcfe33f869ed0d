/*
 * Requests the props list under the harem path. The body carries only the token, and the reply
 * parses into QueryBuyGuardianListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryBuyGuardianListReq
	extends BaseReq<QueryBuyGuardianListRes>
{
	@Override
	public Class<QueryBuyGuardianListRes> getResType() {
		return QueryBuyGuardianListRes.class;
	}

	public QueryBuyGuardianListReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/harem/props";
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
