/*
 * Parses the blacklist reply into a list of user entries. Each entry is read from one element of
 * the list array and holds ids, names, images, grade and worth numbers, counts and four yes/no
 * flags.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryBlackListRes
	extends BaseRes
{
	@Override
	public void parseJsonBody(final JSONObject jo)
		throws Exception {
		// The nested class named List shadows java.util.List inside this class. Here List.class,
		// and the element type of the list field, both refer to the nested class.
		JsonUtils.parseToList(jo, "list", list, List.class);
	}

	public static class List
		implements IRes
	{
		@Override
		public void parseJson(final JSONObject jo)
			throws Exception
		{
			this.uid = JsonUtils.getString(jo, "uid");
			this.nickname = JsonUtils.getString(jo, "nickname");
			this.avatar = JsonUtils.getString(jo, "avatar");
			this.sex = JsonUtils.getInt(jo, "sex");
			this.grade = JsonUtils.getLong(jo, "grade");
			this.grade_img = JsonUtils.getString(jo, "grade_img");
			this.worth = JsonUtils.getLong(jo, "worth");
			this.harem_num = JsonUtils.getLong(jo, "harem_num");
			this.harem_opv = JsonUtils.getLong(jo, "harem_opv");
			// Each of the four boolean flags is true only when the server sends the integer 1,
			// while sex is kept as the raw int.
			this.is_vip = JsonUtils.getInt(jo, "is_vip") == 1;
			this.vip_img = JsonUtils.getString(jo, "vip_img");
			this.is_follow = JsonUtils.getInt(jo, "is_follow") == 1;
			this.is_master = JsonUtils.getInt(jo, "is_master") == 1;
			this.is_harem = JsonUtils.getInt(jo, "is_harem") == 1;
		}

		public String
			uid;

		public String
			nickname;

		public String
			avatar;

		public int
			sex;

		public long
			grade;

		public String
			grade_img;

		public long
			worth;

		public long
			harem_num;

		public long
			harem_opv;

		public boolean
			is_vip;

		public String
			vip_img;

		public boolean
			is_follow;

		public boolean
			is_master;

		public boolean
			is_harem;
	}

	public ArrayList<List>
		list
		= new ArrayList<>();
}
