/*
 * Describes the request for the VIP page. It appends the user-center path to the BaseReq URL,
 * names GetVipOptionsRes as the reply class, and sends only the token.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GetVipOptionsReq extends BaseReq {

	public GetVipOptionsReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/user/center";
	}

	@Override
	public Class<GetVipOptionsRes> getResType() {
		return GetVipOptionsRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		// token must be set before the body is built. It is the only field this request adds.
		HttpDataUtils.add(httpData, "token", token);
		return httpData;
	}

	public String token;
}
