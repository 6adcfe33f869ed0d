/*
 * Sends a remark for another user. The body carries token, remark_uid and remark under keys of the
 * same names, the URL is the superclass base URL plus a fixed path, and the reply parses into
 * ModifyUserRemarkRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class ModifyUserRemarkReq
	extends BaseReq<ModifyUserRemarkRes>
{
	@Override
	public Class<ModifyUserRemarkRes> getResType() {
		return ModifyUserRemarkRes.class;
	}

	public ModifyUserRemarkReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/news/remark";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "remark_uid", remark_uid);
		HttpDataUtils.add(httpData, "remark", remark);
		return httpData;
	}

	public String
		token;

	public String
		remark_uid;

	public String
		remark;
}
