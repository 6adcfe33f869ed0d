/*
 * Describes the video-detail call. It appends its path to the BaseReq URL, names GetVideoRes as
 * the reply class, and sends the caller's token and sv_id in the body.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetVideoReq extends BaseReq {

	public GetVideoReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/sv/detail";
	}

	@Override
	public Class<GetVideoRes> getResType() {
		return GetVideoRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		// The fields must be set on this object before the body is built, since their current
		// values are what get added.
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "sv_id", sv_id);
		return httpData;
	}

	public String token;
	public String sv_id;
	public String type;
}
