/*
 * Describes a gift sent on a video. The body carries the token, sv_id, and the award string
 * Base64-encoded into one line.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;
import android.util.Base64;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GiveGiftForVideoReq extends BaseReq {

	public GiveGiftForVideoReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/sv/award";
	}

	@Override
	public Class<GiveGiftForVideoRes> getResType() {
		return GiveGiftForVideoRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		HttpDataUtils.add(httpData,"token", token);
		HttpDataUtils.add(httpData,"sv_id", sv_id);
		// Same encoding as the other gift requests. The award must be non-null, and the newlines
		// added by Base64.DEFAULT are removed, so a 3-byte award ends up as exactly 4 characters.
		HttpDataUtils.add(httpData,"award", Base64.encodeToString(award.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
		return httpData;
	}

	public String token;
	public String sv_id;
	public String award;
}
