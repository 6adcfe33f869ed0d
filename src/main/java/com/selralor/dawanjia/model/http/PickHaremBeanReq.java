/*
 * Posts a collect action for one harem_id together with the token. The URL is a fixed path added
 * to the superclass base URL, and the reply parses into PickHaremBeanRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class PickHaremBeanReq
	extends BaseReq<PickHaremBeanRes>
{
	@Override
	public Class<PickHaremBeanRes> getResType() {
		return PickHaremBeanRes.class;
	}

	public PickHaremBeanReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/harem/collect";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "harem_id", harem_id);
		return httpData;
	}

	public String
		token;

	public String
		harem_id;
}
