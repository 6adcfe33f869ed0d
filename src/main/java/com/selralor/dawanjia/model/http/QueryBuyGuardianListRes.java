/*
 * Parses the props reply into a list of Prop entries, each read from one element of the props
 * array. Ids, names, types and image links stay strings, while counts and price are longs.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryBuyGuardianListRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception {
		JsonUtils.parseToList(jo, "props", props, Prop.class);
	}

	public static class Prop
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			// id and type are kept as strings, not numbers, so callers must compare them as
			// strings.
			this.id = JsonUtils.getString(jo, "id");
			this.name = JsonUtils.getString(jo, "name");
			this.title = JsonUtils.getString(jo, "title");
			this.type = JsonUtils.getString(jo, "type");
			this.num = JsonUtils.getLong(jo, "num");
			this.note = JsonUtils.getString(jo, "note");
			this.img = JsonUtils.getString(jo, "img");
			this.thumb = JsonUtils.getString(jo, "thumb");
			this.opv = JsonUtils.getLong(jo, "opv");
			// price is read as a long, unlike goods_price in PrepayReq, which is a string.
			this.price = JsonUtils.getLong(jo, "price");
			this.buy_times = JsonUtils.getLong(jo, "buy_times");
			this.buy_times_opv = JsonUtils.getLong(jo, "buy_times_opv");
		}

		public String
			id;

		public String
			name;

		public String
			title;

		public String
			type;

		public long
			num;

		public String
			note;

		public String
			img;

		public String
			thumb;

		public long
			opv;

		public long
			price;

		public long
			buy_times;

		public long
			buy_times_opv;
	}

	public ArrayList<Prop>
		props
		= new ArrayList<>();
}
