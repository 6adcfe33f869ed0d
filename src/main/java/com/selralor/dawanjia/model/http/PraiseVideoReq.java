/*
 * Sends a praise for one video, given by sv_id, together with the token. The URL is a fixed path
 * added to the superclass base URL, and the reply parses into PraiseVideoRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class PraiseVideoReq
	extends BaseReq<PraiseVideoRes>
{
	@Override
	public Class<PraiseVideoRes> getResType() {
		return PraiseVideoRes.class;
	}

	public PraiseVideoReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/sv/praise";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "sv_id", sv_id);
		return httpData;
	}

	public String
		token;

	public String
		sv_id;
}
