/*
 * Describes a gift sent in a chat. The body carries the token, the target uid, and the award
 * string Base64-encoded into a single line.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;
import android.util.Base64;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class GiveGiftForChatReq extends BaseReq {

	public GiveGiftForChatReq(Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/news/award";
	}

	@Override
	public Class<GiveGiftForChatRes> getResType() {
		return GiveGiftForChatRes.class;
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData) throws Exception {
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "uid", uid);
		// award must be non-null, since getBytes is called on it. The bytes use the platform
		// default charset. Base64.DEFAULT wraps the output with newlines, and replaceAll strips
		// them to leave one line. For example, 100 bytes encode to 136 characters: 76 characters,
		// a newline, then 60 characters and a newline, which become 136 characters with no breaks.
		HttpDataUtils.add(httpData, "award", Base64.encodeToString(award.getBytes(), Base64.DEFAULT).replaceAll("\n", ""));
		return httpData;
	}

	public String token;
	public String uid;
	public String award;
}
