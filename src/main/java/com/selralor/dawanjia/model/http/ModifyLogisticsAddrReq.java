/*
 * Sends a shipping-address update. The caller sets eight public string fields before the request
 * goes out, toBodyHttpData copies them into the body, and the reply parses into
 * ModifyLogisticsAddrRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class ModifyLogisticsAddrReq
	extends BaseReq<ModifyLogisticsAddrRes>
{
	@Override
	public Class<ModifyLogisticsAddrRes> getResType() {
		return ModifyLogisticsAddrRes.class;
	}

	public ModifyLogisticsAddrReq(final Context context) {
		super(context);
	}

	@Override
	public String getUrl() {
		return super.getUrl() + "/gateway/user/ems_info";
	}

	@Override
	public HttpData toBodyHttpData(final HttpData httpData)
		throws Exception {
		// Each key matches its field name. Renaming a Java field leaves the request unchanged, but
		// changing a key string changes what the server receives.
		HttpDataUtils.add(httpData, "token", token);
		HttpDataUtils.add(httpData, "type", type);
		HttpDataUtils.add(httpData, "ems_name", ems_name);
		HttpDataUtils.add(httpData, "ems_mobile", ems_mobile);
		HttpDataUtils.add(httpData, "ems_wx", ems_wx);
		HttpDataUtils.add(httpData, "ems_code", ems_code);
		HttpDataUtils.add(httpData, "ems_address", ems_address);
		HttpDataUtils.add(httpData, "win_id", win_id);
		return httpData;
	}

	public String
		token;

	/*
	  邮寄类型
	 */
	public String
		type;

	/*
	    收件人姓名
	 */
	public String
		ems_name;

	/*
	   联系电话
	 */
	public String
		ems_mobile;

	/*
	    微信昵称
	 */
	public String
		ems_wx;

	/*
	   邮政编码
	 */
	public String
		ems_code;

	/*
	    联系地址
	 */
	public String
		ems_address;

	/*
	   getWin id
	 */
	public String
		win_id;
}
