/*
 * Holds the reply to a user-profile update: parseJsonBody reads the body's "user" object through
 * JsonUtils into the nested User, whose parseJson copies each profile field off that JSON object.
 * Counters are read as long, age as int, and three flags arrive as numbers that are turned into
 * booleans.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

/**
 * 说明：更新用户信息返回
 */
public class UpdateUserRes extends BaseRes {

	/**
	 * Created up front so parseJsonBody has an existing instance to hand to parseToObject.
	 */
	public User user = new User();

	@Override
	public void parseJsonBody(JSONObject body) throws Exception {
		JsonUtils.parseToObject(body, "user", user);
	}

	public static class User implements IRes {
		public String uid;
		public int age;

		public String nickname;
		public String avatar;
        public String province;
        public String city;
        public String xingz;
        public String birthday;
		public String grade;
		public String sex;
        public String signature;
		public long coins;
        public long follow_num;
        public long fans_num;
        public long praise_num;

        public boolean is_vip;
        public boolean is_bind_mobile;//是否绑定了手机
        public boolean is_bind_wx;//是否第三方绑定了微信

		@Override
		public void parseJson(JSONObject json) throws Exception {
			uid = JsonUtils.getString(json, "uid");
			nickname = JsonUtils.getString(json, "nickname");
            avatar = JsonUtils.getString(json, "avatar");
            coins = JsonUtils.getLong(json, "coins");
            grade = JsonUtils.getString(json, "grade");
            sex = JsonUtils.getString(json, "sex");
            // Age is the only field read with an explicit fallback argument, 0.
            age = JsonUtils.getInt(json, "age", 0);
            province = JsonUtils.getString(json, "province");
            city = JsonUtils.getString(json, "city");
            xingz = JsonUtils.getString(json, "xingz");
            follow_num = JsonUtils.getLong(json, "follow_num");
            fans_num = JsonUtils.getLong(json, "fans_num");
            praise_num = JsonUtils.getLong(json, "praise_num");
            birthday = JsonUtils.getString(json, "birthday");
            signature = JsonUtils.getString(json, "signature");
            // Flags come as integers and only exactly 1 gives true; 0, 2 or -1 all give false.
            is_vip = JsonUtils.getInt(json, "is_vip") == 1;
            is_bind_mobile=JsonUtils.getInt(json,"is_bind_mobile")==1;
            is_bind_wx=JsonUtils.getInt(json,"is_bind_wx")==1;

		}
	}
}
