/*
 * Requests a prepayment order. The body carries the token, pay mode and the goods name, price,
 * quantity and type, and the reply parses into PrepayRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class PrepayReq
	extends BaseReq<PrepayRes>
{
	@Override
	public Class<PrepayRes> getResType() {
		return PrepayRes.class;
	}

	public PrepayReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/account/prepay";
	}

	@Override
	public HttpData toBodyHttpData(HttpData httpData)
		throws Exception
	{
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "pay_mode", pay_mode);
		HttpDataUtils.add(httpData, "goods_name", goods_name);
		// goods_price is a string and is sent exactly as the caller set it; no number formatting
		// happens here.
		HttpDataUtils.add(httpData, "goods_price", goods_price);
		// goods_num is the only int in the body, so it is sent as 0 if the caller never sets it.
		HttpDataUtils.add(httpData, "goods_num", goods_num);
		HttpDataUtils.add(httpData, "goods_type", goods_type);
		return httpData;
	}

	public String
		token;

	public String
		pay_mode;

	public String
		goods_name;

	public String
		goods_price;

	public int
		goods_num;

	public String
		goods_type;
}
