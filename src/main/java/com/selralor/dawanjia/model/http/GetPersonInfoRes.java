/*
 * Parses a user profile reply into one preallocated User. User.parseJson reads each field straight
 * from its own key, in blocks for basic, more, dawanjia and person info. Flags arrive as integers
 * and become booleans by comparing with 1. addtime is wrapped in a Date.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class GetPersonInfoRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // user is passed by reference, so the helper fills this instance and cannot replace it.
        JsonUtils.parseToObject(jsonBody, "user", user);
    }

    // fields
    public User user = new User();


    // User
    public static class User implements IRes {
        /**
         * Each assignment reads one key and writes one field, so the order of the lines does not
         * change the result.
         */
        @Override
        public void parseJson(JSONObject json) throws Exception {
            // basic info
            uid = JsonUtils.getString(json, "uid");
            nickname = JsonUtils.getString(json, "nickname");
            avatar = JsonUtils.getString(json, "avatar");
            // coin_num is read as a long, like the counters below.
            coin_num = JsonUtils.getLong(json, "coin_num");
            grade = JsonUtils.getString(json, "grade");
            sex = JsonUtils.getString(json, "sex");
            // age is kept as a string here, not as a number.
            age = JsonUtils.getString(json, "age");
            city = JsonUtils.getString(json, "city");
            xingz = JsonUtils.getString(json, "xingz");
            birthday = JsonUtils.getString(json, "birthday");
            signature = JsonUtils.getString(json, "signature");
            // Only an exact 1 becomes true: an is_bind_mobile of 1 gives true, while 0, 2 or -1
            // all give false.
            is_bind_mobile = JsonUtils.getInt(json, "is_bind_mobile") == 1;
            is_bind_wx = JsonUtils.getInt(json, "is_bind_wx") == 1;
            // The long is passed to Date unchanged, and Date reads it as milliseconds since the
            // epoch, so a value of 1000 means one second after it.
            addtime = new Date(JsonUtils.getLong(json, "addtime"));
            account_id = JsonUtils.getString(json, "account_id");
            account_wx = JsonUtils.getString(json, "account_wx");

            // more info
            follow_num = JsonUtils.getLong(json, "follow_num");
            fans_num = JsonUtils.getLong(json, "fans_num");
            praise_num = JsonUtils.getLong(json, "praise_num");
            // worth and opv are read as longs, like the counters around them.
            worth = JsonUtils.getLong(json, "worth");
            opv = JsonUtils.getLong(json, "opv");
            yunxin_id = JsonUtils.getString(json, "yunxin_id");
            yunxin_token = JsonUtils.getString(json, "yunxin_token");

            // dawanjia info
            master_num = JsonUtils.getLong(json, "master_num");
            harem_num = JsonUtils.getLong(json, "harem_num");
            master_opv = JsonUtils.getLong(json, "master_opv");
            harem_opv = JsonUtils.getLong(json, "harem_opv");
            sv_num = JsonUtils.getLong(json, "sv_num");
            // is_vip follows the same rule, so only 1 is true.
            is_vip = JsonUtils.getInt(json, "is_vip") == 1;
            vip_img = JsonUtils.getString(json, "vip_img");
            harem_max = JsonUtils.getLong(json, "harem_max");

            // person info
            mobile = JsonUtils.getString(json, "mobile");
            // These flags use the same test, so any value other than 1 reads as false.
            is_follow = JsonUtils.getInt(json, "is_follow") == 1;
            remark = JsonUtils.getString(json, "remark");
            is_master = JsonUtils.getInt(json, "is_master") == 1;
            is_harem = JsonUtils.getInt(json, "is_harem") == 1;
            inti = JsonUtils.getLong(json, "inti");
            is_black = JsonUtils.getInt(json, "is_black") == 1;
        }

        // fields - basic info
        public String uid;
        public String nickname;
        public String avatar;
        public long coin_num;
        public String grade;
        public String sex;
        public String age;
        public String city;
        public String xingz;
        public String birthday;
        public String signature;
        /**
         * The booleans are false until parseJson runs.
         */
        public boolean is_bind_mobile;
        public boolean is_bind_wx;
        /**
         * addtime is the only Date field; the others are strings, longs and booleans.
         */
        public Date addtime;
        public String account_id;
        public String account_wx;

        // fields - more info
        public long follow_num;
        public long fans_num;
        public long praise_num;
        public long worth;
        public long opv;
        public String yunxin_id;
        public String yunxin_token;

        // fields - dawanjia info
        public long master_num;
        public long harem_num;
        public long master_opv;
        public long harem_opv;
        public long sv_num;
        public boolean is_vip;
        public String vip_img;
        public long harem_max;

        // fields - person info
        public String mobile;
        public boolean is_follow;
        public String remark;
        public boolean is_master;
        public boolean is_harem;
        public long inti;
        public boolean is_black;


        // ctor
        public User() {
        }
    }


    // ctor
    public GetPersonInfoRes() {
    }
}
