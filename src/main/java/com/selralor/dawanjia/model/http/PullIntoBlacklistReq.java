/*
 * Sets the blacklist state for one uid. The body carries the token, the uid and is_black, and the
 * reply parses into PullIntoBlacklistRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class PullIntoBlacklistReq
	extends BaseReq<PullIntoBlacklistRes>
{
	@Override
	public Class<PullIntoBlacklistRes> getResType() {
		return PullIntoBlacklistRes.class;
	}

	public PullIntoBlacklistReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/news/black";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "uid", uid);
		// The boolean goes out as the integer 1 for true and 0 for false.
		HttpDataUtils.add(httpData, "is_black", is_black ? 1 : 0);
		return httpData;
	}

	public String
		token;

	public String
		uid;

	public boolean
		is_black;
}
