/*
 * Parses the grade reply into one preallocated User. User reads three strings (avatar, grade_img
 * and grade), reads user_exp as a float, and reads exp_start and exp_end as longs.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GetLevelRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // Passing user by reference lets the helper fill it in place, and the field itself stays
        // the same object.
        JsonUtils.parseToObject(jsonBody, "user", user);
    }

    // fields
    public User user = new User();


    // User
    public static class User implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            avatar = JsonUtils.getString(json, "avatar");
            grade_img = JsonUtils.getString(json, "grade_img");
            grade = JsonUtils.getString(json, "grade");

            // user_exp is a float while exp_start and exp_end are longs, so any arithmetic that
            // mixes them is done in float.
            user_exp = JsonUtils.getFloat(json, "user_exp");
            exp_start = JsonUtils.getLong(json, "exp_start");
            exp_end = JsonUtils.getLong(json, "exp_end");
        }

        // fields
        public String avatar;
        public String grade_img;
        public String grade;

        public float user_exp;
        public long exp_start;
        public long exp_end;


        // ctor
        public User() {
        }
    }


    // ctor
    public GetLevelRes() {
    }
}
