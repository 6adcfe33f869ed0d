/*
 * Parses the reply to a video praise into a red-package object with nested share data, a count, a
 * show flag and a list of broadcast entries. parseJsonBody passes red_package, and RedPackage
 * passes share, to JsonUtils.parseToObject without reassigning them, so both objects are created
 * up front and filled in place. The list entries are built as RedpackageBroad instances through
 * parseToList. Each nested class implements IRes so its parseJson can be handed the matching JSON
 * object.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class PraiseVideoRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception
	{
		// red_package is passed in rather than assigned from a return value, so the field must
		// already hold an object before parsing starts.
		JsonUtils.parseToObject(jo, "red_package", red_package);
		this.has_times = JsonUtils.getInt(jo, "has_times");
		// show_rp is true only when the server sends the integer 1.
		this.show_rp = JsonUtils.getInt(jo, "show_rp") == 1;
		JsonUtils.parseToList(jo, "redpackage_broad", redpackage_broad, RedpackageBroad.class);
	}

	public static class RedPackage
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			this.num = JsonUtils.getString(jo, "num");
			this.odds = JsonUtils.getLong(jo, "odds");
			this.mode = JsonUtils.getString(jo, "mode");
			this.name = JsonUtils.getString(jo, "name");
			this.broad = JsonUtils.getLong(jo, "broad");
			this.id = JsonUtils.getString(jo, "id");
			JsonUtils.parseToObject(jo, "share", share);
		}

		public Share
			share
			= new Share();

		public String
			num;

		public long
			odds;

		public String
			mode;

		public String
			name;

		public long
			broad;

		public String
			id;
	}

	public static class Share
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			this.title = JsonUtils.getString(jo, "title");
			this.desc = JsonUtils.getString(jo, "desc");
			this.url = JsonUtils.getString(jo, "url");
		}

		public String
			title;

		public String
			desc;

		public String
			url;
	}

	public static class RedpackageBroad
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			this.nickname = JsonUtils.getString(jo, "nickname");
			this.is_vip = JsonUtils.getInt(jo, "is_vip");
			this.vip_img = JsonUtils.getString(jo, "vip_img");
			this.text = JsonUtils.getString(jo, "text");
			this.price = JsonUtils.getString(jo, "price");
		}

		public String
			nickname;

		public int
			is_vip;

		public String
			vip_img;

		public String
			text;

		public String
			price;
	}

	public RedPackage
		red_package
		= new RedPackage();

	public int
		has_times;

	public boolean
		show_rp;

	public ArrayList<RedpackageBroad>
		redpackage_broad
		= new ArrayList<>();
}
