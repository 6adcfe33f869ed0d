/*
 * Parses the agreement reply into four strings and a list of name and url entries. The list is
 * filled in place through parseToList.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class InitRes extends BaseRes {

	@Override public void parseJsonBody(JSONObject jsonObject) throws Exception {
		type= JsonUtils.getString(jsonObject,"type");
		title= JsonUtils.getString(jsonObject,"title");
		content= JsonUtils.getString(jsonObject,"content");
		link= JsonUtils.getString(jsonObject,"link");
		// Inside this file, List means the nested class below and not java.util.List. List.class
		// therefore tells parseToList to build these entries.
		JsonUtils.parseToList(jsonObject,"list",list,List.class);
	}


	/**
	 * One named link entry. Both values are read as strings.
	 */
	public static class List implements IRes{

		@Override
		public void parseJson(JSONObject jsonObject) throws Exception {
			name=JsonUtils.getString(jsonObject,"name");
			url=JsonUtils.getString(jsonObject,"url");
		}

		public String name;
		public String url;
	}

	public String type;
	public String title;
	public String content;
	public String link;
	public ArrayList<List> list=new ArrayList<>();
}
