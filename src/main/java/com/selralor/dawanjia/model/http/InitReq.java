/*
 * Describes the agreement call made at start-up. The caller's key is the only body field, and the
 * reply is parsed into InitRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class InitReq extends BaseReq {

	public InitReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/user/agreement";
	}

	@Override
	public Class<InitRes> getResType() {
		return InitRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		// key is taken as it stands when the body is built, so it must be set beforehand.
		HttpDataUtils.add(httpData, "key", key);
		return httpData;
	}

	public String key;
}
