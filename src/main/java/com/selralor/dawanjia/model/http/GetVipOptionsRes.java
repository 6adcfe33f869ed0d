/*
 * Parses the VIP page reply. It reads the caller's VIP status, badge image and expiry time, and
 * fills two prepared lists, one of purchasable plans and one of perks. The parseJsonBody override
 * reads the flat values first, then fills the meal and power lists in place.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class GetVipOptionsRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
		// is_vip is true only when the value is exactly 1.
		is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
		vip_img = JsonUtils.getString(jsonObject, "vip_img");
		// The expiry arrives in seconds and is multiplied by 1000 for Date's milliseconds. For
		// example, 1600000000 becomes 1600000000000 ms. A missing or 0 value yields the epoch
		// start, not null.
		vip_endtime = new Date(JsonUtils.getLong(jsonObject, "vip_endtime") * 1000L);
		// Both lists are filled in place, so they are never null, though they may be empty.
		JsonUtils.parseToList(jsonObject, "meal", meal, Meal.class);
		JsonUtils.parseToList(jsonObject, "power", power, Power.class);
	}

	public ArrayList<Meal> meal = new ArrayList<Meal>();

	public ArrayList<Power> power = new ArrayList<Power>();

	public static class Power implements IRes {
		@Override public void parseJson(JSONObject jsonObject) throws Exception {
			name = JsonUtils.getString(jsonObject, "name");
			note = JsonUtils.getString(jsonObject, "note");
			img = JsonUtils.getString(jsonObject, "img");
		}

		public String name;
		public String note;
		public String img;
	}

	/**
	 * One VIP plan with its name, price, length in days, ID and recommended flag.
	 */
	public static class Meal implements IRes {
		@Override public void parseJson(JSONObject jsonObject) throws Exception {
			name = JsonUtils.getString(jsonObject, "name");
			price = JsonUtils.getLong(jsonObject, "price");
			days = JsonUtils.getLong(jsonObject, "days");
			id = JsonUtils.getString(jsonObject, "id");
			// recommend is true only for the value 1.
			recommend = JsonUtils.getInt(jsonObject, "recommend") == 1;
		}

		public String name;
		public long price;
		// 对应的时间，按天为单位
		public long days;
		// vip套餐ID
		public String id;
		// 是否推荐
		public boolean recommend;
	}

	public boolean is_vip;

	public String vip_img;

	public Date vip_endtime;

}
