/*
 * Parses the reply to a collect action into a flag, several long counters, a message and a
 * timestamp.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class PickHaremBeanRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		// Only the integer 1 sets enable_collect to true; 0 or any other value gives false.
		this.enable_collect = JsonUtils.getInt(jo, "enable_collect") == 1;
		this.opv = JsonUtils.getLong(jo, "opv");
		// optime arrives in seconds while Date takes milliseconds, so it is multiplied by 1000;
		// 1500000000 becomes 1500000000000 ms.
		this.optime = new Date(JsonUtils.getLong(jo, "optime") * 1000);
		this.optime_split = JsonUtils.getLong(jo, "optime_split");
		this.collect_num = JsonUtils.getLong(jo, "collect_num");
		this.ext_msg = JsonUtils.getString(jo, "ext_msg");
		this.take_num = JsonUtils.getLong(jo, "take_num");
	}

	public boolean
		enable_collect;

	public long
		opv;

	public Date
		optime;

	public long
		optime_split;

	public long
		collect_num;

	public String
		ext_msg;

	public long
		take_num;
}
