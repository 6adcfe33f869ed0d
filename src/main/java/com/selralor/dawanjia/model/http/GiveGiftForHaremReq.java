/*
 * Describes a gift sent to a harem entry. The body carries the token, harem_id, and the award
 * string Base64-encoded into one line.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;
import android.util.Base64;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GiveGiftForHaremReq extends BaseReq {

	public GiveGiftForHaremReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl()+ "/gateway/harem/award";
	}

	@Override
	public Class<GiveGiftForHaremRes> getResType() {
		return GiveGiftForHaremRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "harem_id", harem_id);
		// award must be non-null. It is encoded from its default-charset bytes, and the newlines
		// that Base64.DEFAULT inserts every 76 characters and at the end are removed. A 30-byte
		// award therefore becomes 40 characters with no line break.
		HttpDataUtils.add(httpData, "award", Base64.encodeToString(award.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
		return httpData;
	}

	public String token;
	public String harem_id;
	public String award;
}
