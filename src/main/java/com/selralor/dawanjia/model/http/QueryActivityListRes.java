/*
 * Parses the activity list reply. Each element of the act_list array becomes an ActList with
 * image, title and url strings, added to the act_list field, which is created up front.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryActivityListRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		// act_list starts as an empty list, not null, so callers can iterate it even when parsing
		// adds nothing.
		JsonUtils.parseToList(jo, "act_list", act_list, ActList.class);
	}

	public static class ActList
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			this.img = JsonUtils.getString(jo, "img");
			this.title = JsonUtils.getString(jo, "title");
			this.url = JsonUtils.getString(jo, "url");
		}

		public String
			img;

		public String
			title;

		public String
			url;
	}

	public ArrayList<ActList>
		act_list
		= new ArrayList<>();
}
