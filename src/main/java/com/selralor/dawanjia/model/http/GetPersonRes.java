/*
 * Parses a user home-page reply into a top-level follow flag, a waiting count, one Share object
 * and one User object. Share and User are preallocated and filled in place. User reads its fields
 * key by key, turns integer flags into booleans by testing for 1, and scales timestamps in seconds
 * into Dates. User also carries its own share_title, share_desc and share_url strings beside the
 * separate Share object.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.Date;

import org.json.JSONObject;

public class GetPersonRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // This top-level is_follow is read from the body, apart from user.is_follow, which is read
        // from the user object, so the two values can differ.
        is_follow = JsonUtils.getInt(jsonBody, "is_follow") == 1;
        harem_opv_waiting = JsonUtils.getLong(jsonBody, "harem_opv_waiting");
        // share and user are passed by reference, so the helper fills these instances and cannot
        // replace them.
        JsonUtils.parseToObject(jsonBody, "share", share);
        JsonUtils.parseToObject(jsonBody, "user", user);
    }

    // fields
    public boolean is_follow;
    public long harem_opv_waiting;
    public Share share = new Share();
    public User user = new User();


    // Share
    public static class Share implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            title = JsonUtils.getString(json, "title");
            desc = JsonUtils.getString(json, "desc");
            url = JsonUtils.getString(json, "url");
        }

        // fields
        public String title;
        public String desc;
        public String url;


        // ctor
        public Share() {
        }
    }


    // User
    public static class User implements IRes {
        /**
         * Fields are read in groups that match the field blocks below, and no field depends on
         * another.
         */
        @Override
        public void parseJson(JSONObject json) throws Exception {
            uid = JsonUtils.getString(json, "uid");
            nickname = JsonUtils.getString(json, "nickname");
            avatar = JsonUtils.getString(json, "avatar");
            coin_num = JsonUtils.getLong(json, "coin_num");
            // last_login arrives in seconds and Date takes milliseconds, so it is multiplied by
            // 1000: a value of 90 becomes 90,000 ms, ninety seconds after the epoch.
            last_login = new Date(JsonUtils.getLong(json, "last_login") * 1000);
            // last_login_note is a separate string read alongside the timestamp, not derived from
            // it.
            last_login_note = JsonUtils.getString(json, "last_login_note");
            grade = JsonUtils.getString(json, "grade");

            // sex is an int here, unlike the string used in GetPersonInfoRes.
            sex = JsonUtils.getInt(json, "sex");
            age = JsonUtils.getString(json, "age");
            province = JsonUtils.getString(json, "province");
            city = JsonUtils.getString(json, "city");
            xingz = JsonUtils.getString(json, "xingz");
            birthday = JsonUtils.getString(json, "birthday");
            signature = JsonUtils.getString(json, "signature");
            // Only an exact 1 counts as true: 1 gives true, while 0 or 2 gives false.
            is_bind_mobile = JsonUtils.getInt(json, "is_bind_mobile") == 1;
            is_bind_wx = JsonUtils.getInt(json, "is_bind_wx") == 1;
            // addtime arrives in seconds and is scaled to milliseconds, like last_login.
            addtime = new Date(JsonUtils.getLong(json, "addtime") * 1000);
            account_id = JsonUtils.getString(json, "account_id");
            account_wx = JsonUtils.getString(json, "account_wx");

            follow_num = JsonUtils.getLong(json, "follow_num");
            fans_num = JsonUtils.getLong(json, "fans_num");
            praise_num = JsonUtils.getLong(json, "praise_num");
            master_num = JsonUtils.getLong(json, "master_num");
            worth = JsonUtils.getLong(json, "worth");

            opv = JsonUtils.getLong(json, "opv");
            master_num = JsonUtils.getLong(json, "master_num");
            harem_num = JsonUtils.getLong(json, "harem_num");
            master_opv = JsonUtils.getLong(json, "master_opv");
            harem_opv = JsonUtils.getLong(json, "harem_opv");
            sv_num = JsonUtils.getLong(json, "sv_num");
            // is_vip uses the same test against 1.
            is_vip = JsonUtils.getInt(json, "is_vip") == 1;
            vip_img = JsonUtils.getString(json, "vip_img");
            harem_max = JsonUtils.getLong(json, "harem_max");

            mobile = JsonUtils.getString(json, "mobile");
            // Each flag in this block uses the same test, so any value other than 1 reads as
            // false.
            is_follow = JsonUtils.getInt(json, "is_follow") == 1;
            is_master = JsonUtils.getInt(json, "is_master") == 1;
            is_harem = JsonUtils.getInt(json, "is_harem") == 1;
            is_black = JsonUtils.getInt(json, "is_black") == 1;
            remark = JsonUtils.getString(json, "remark");

            // These share strings live on User and are independent of the Share object parsed from
            // the body's share key.
            share_title = JsonUtils.getString(json, "share_title");
            share_desc = JsonUtils.getString(json, "share_desc");
            share_url = JsonUtils.getString(json, "share_url");
        }

        // fields
        public String uid;
        public String nickname;
        public String avatar;
        public long coin_num;
        /**
         * last_login and addtime hold milliseconds after the scaling in parseJson.
         */
        public Date last_login;
        public String last_login_note;
        public String grade;

        /**
         * sex stays the raw integer from the reply, and no mapping to labels is done here.
         */
        public int sex;
        public String age;
        public String province;
        public String city;
        public String xingz;
        public String birthday;
        public String signature;
        public boolean is_bind_mobile;
        public boolean is_bind_wx;
        public Date addtime;
        public String account_id;
        public String account_wx;

        public long follow_num;
        public long fans_num;
        public long praise_num;
        public long master_num;
        public long worth;

        public long opv;
        public long harem_num;
        public long master_opv;
        public long harem_opv;
        public long sv_num;
        public boolean is_vip;
        public String vip_img;
        public long harem_max;

        public String mobile;
        public boolean is_follow;
        public boolean is_master;
        public boolean is_harem;
        public boolean is_black;
        public String remark;

        public String share_title;
        public String share_desc;
        public String share_url;


        // ctor
        public User() {
        }
    }


    // ctor
    public GetPersonRes() {
    }
}
