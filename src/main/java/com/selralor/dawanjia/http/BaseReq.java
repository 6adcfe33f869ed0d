/*
 * Adds common fields to every request: a device token, a timestamp in Unix seconds, a six-digit
 * random value, an MD5 signature over them, the platform and the app version code. It then hands
 * the data to toBodyHttpData for the request's own fields.
 */
package com.selralor.dawanjia.http;

import android.content.Context;

import com.weldera.androidfk.crypto.MD5;
import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.App;

import java.security.SecureRandom;

public abstract class BaseReq<T extends AbsRes> extends AbsReq {

	public BaseReq(Context context) {
		super(context);
	}
	
	@Override
	public String getUrl() {
		return App.getApp(getContext()).mBaseHost ;
	}
	
	@Override
	public HttpData toHttpData() throws Exception {
		HttpData data = new HttpData();
		App app = App.getApp(getContext());

		String unique = app.mDeviceToken;
		String time = System.currentTimeMillis() / 1000 + "";
		SecureRandom secureRandom = new SecureRandom();
		// The first digit is 1 to 9 and the rest 0 to 99999, so the value always has six digits;
		// for example draws of 2 and 345 give 300345.
		String random = String.format("%06d", (secureRandom.nextInt(9) + 1) * 100000 + secureRandom.nextInt(100000));
		data.add("unique", unique);
		data.add("timestamp", time);
		data.add("random", random);
		// The signature covers unique, timestamp and random in that order, plus a fixed suffix, so
		// a change to any of those three needs a new signature.
		data.add("sign", MD5.encrypt(unique + time + random + "YOUR_SIGN_SECRET"));
		data.add("device", "android");
		data.add("version", String.valueOf(app.mAppInfo.getVersionCode()));

		return toBodyHttpData(data);
	}
	
	public abstract HttpData toBodyHttpData(HttpData data) throws Exception;
}
