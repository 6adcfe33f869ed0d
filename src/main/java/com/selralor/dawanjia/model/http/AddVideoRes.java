/*
 * Parses the reply to a video upload: top-level name, url, explain and md5, plus a nested detail
 * object that holds a nested user object. Relative url, gif and img values are turned into full
 * addresses by CommonUtils helpers, each with a fixed base prefix. Integer flags become booleans
 * by comparing with 1. Nested objects are filled in place by JsonUtils.parseToObject into
 * instances created when the fields are initialized, so detail and user keep referring to the same
 * objects through parsing.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.Date;

import org.json.JSONObject;

public class AddVideoRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        name = JsonUtils.getString(jsonObject, "name");
        // Uses the same helper and videos prefix as Detail.url below, so both url fields are built
        // alike.
        url = CommonUtils.getFullShortVideoUrl("http://sv1.media.example/videos/", JsonUtils.getString(jsonObject, "url"));
        explain = JsonUtils.getString(jsonObject, "explain");
        md5 = JsonUtils.getString(jsonObject, "md5");
        // detail is passed as an existing object to fill, so it is non-null even before parsing
        // runs.
        JsonUtils.parseToObject(jsonObject, "detail", detail);
    }


    /**
     * Item record nested under the reply's detail key; parseJson assigns each field from the key
     * of the same name.
     */
    public static class Detail implements IRes {
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            id = JsonUtils.getString(jsonObject, "id");
            uid = JsonUtils.getString(jsonObject, "uid");
            // url goes through the video helper with the videos prefix, while gif and img below
            // both go through the gif helper with the cover prefix.
            url = CommonUtils.getFullShortVideoUrl("http://sv1.media.example/videos/", JsonUtils.getString(jsonObject, "url"));
            gif = CommonUtils.getFullShortVideoGifUrl("http://sv1.media.example/cover/", JsonUtils.getString(jsonObject, "gif"));
            img = CommonUtils.getFullShortVideoGifUrl("http://sv1.media.example/cover/", JsonUtils.getString(jsonObject, "img"));
            title = JsonUtils.getString(jsonObject, "title");
            praise = JsonUtils.getLong(jsonObject, "praise");
            // Flags arrive as integers and only 1 maps to true, so 0, 2 or -1 all give false.
            is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
            is_praise = JsonUtils.getInt(jsonObject, "is_praise") == 1;
            price = JsonUtils.getLong(jsonObject, "price");
            // user is filled in place like detail above, one level deeper.
            JsonUtils.parseToObject(jsonObject, "user", user);
            comment_num = JsonUtils.getLong(jsonObject, "comment_num");
            // state is kept as the raw int, unlike the 0/1 flags around it.
            state = JsonUtils.getInt(jsonObject, "state");
            // power_code is read as a flag too: 1 gives true and every other code gives false.
            power_code = JsonUtils.getInt(jsonObject, "power_code") == 1;
            is_own = JsonUtils.getInt(jsonObject, "is_own") == 1;
            time = JsonUtils.getString(jsonObject, "time");
            md5 = JsonUtils.getString(jsonObject, "md5");
            share_title = JsonUtils.getString(jsonObject, "share_title");
            share_desc = JsonUtils.getString(jsonObject, "share_desc");
            share_url = JsonUtils.getString(jsonObject, "share_url");
        }


        public String id;
        public String uid;
        public String url;
        public String gif;
        public String img;
        public String title;
        public long praise;
        public boolean is_follow;
        public boolean is_praise;
        public long price;
        /**
         * Created together with the Detail so the nested parse has an object to fill.
         */
        public User user = new User();
        public long comment_num;
        public int state;
        public boolean power_code;
        public boolean is_own;
        public String time;
        public String md5;
        public String share_title;
        public String share_desc;
        public String share_url;


        /**
         * Profile nested under the detail's user key. It holds strings, long counters, an int age,
         * 0/1 flags read as booleans and a seconds timestamp converted to Date.
         */
        public static class User implements IRes {
            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                uid = JsonUtils.getString(jsonObject, "uid");
                nickname = JsonUtils.getString(jsonObject, "nickname");
                avatar = JsonUtils.getString(jsonObject, "avatar");
                coins = JsonUtils.getLong(jsonObject, "coins");
                grade = JsonUtils.getString(jsonObject, "grade");
                sex = JsonUtils.getString(jsonObject, "sex");
                age = JsonUtils.getInt(jsonObject, "age");
                city = JsonUtils.getString(jsonObject, "city");
                xingz = JsonUtils.getString(jsonObject, "xingz");
                follow_num = JsonUtils.getLong(jsonObject, "follow_num");
                fans_num = JsonUtils.getLong(jsonObject, "fans_num");
                praise_num = JsonUtils.getLong(jsonObject, "praise_num");
                birthday = JsonUtils.getString(jsonObject, "birthday");
                signature = JsonUtils.getString(jsonObject, "signature");
                // The binding flags and is_vip below follow the same rule: 1 is true and anything
                // else is false.
                is_bind_mobile = JsonUtils.getInt(jsonObject, "is_bind_mobile") == 1;
                is_bind_wx = JsonUtils.getInt(jsonObject, "is_bind_wx") == 1;
                // addtime comes in seconds, and multiplying by 1000 gives the milliseconds Date
                // expects; for example 1500 becomes 1500000. The product is computed as long, and
                // 0 yields the epoch start.
                addtime = new Date(JsonUtils.getLong(jsonObject, "addtime") * 1000);
                account_wx = JsonUtils.getString(jsonObject, "account_wx");
                master_num = JsonUtils.getLong(jsonObject, "master_num");
                concubine_num = JsonUtils.getLong(jsonObject, "concubine_num");
                master_bean_num = JsonUtils.getLong(jsonObject, "master_bean_num");
                concubine_bean_num = JsonUtils.getLong(jsonObject, "concubine_bean_num");
                is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
                harem_max = JsonUtils.getLong(jsonObject, "harem_max");
            }


            public String uid;
            public String nickname;
            public String avatar;
            public long coins;
            public String grade;
            public String sex;
            public int age;
            public String city;
            public String xingz;
            public long follow_num;
            public long fans_num;
            public long praise_num;
            public String birthday;
            public String signature;
            public boolean is_bind_mobile;
            public boolean is_bind_wx;
            public Date addtime;
            public String account_wx;
            public long master_num;
            public long concubine_num;
            public long master_bean_num;
            public long concubine_bean_num;
            public boolean is_vip;
            public long harem_max;
        }
    }


    public String name;
    /**
     * Holds the result of getFullShortVideoUrl, not the raw value the server sent.
     */
    public String url;
    public String explain;
    public String md5;
    /**
     * Initialized here so parseJsonBody can hand it to parseToObject to fill.
     */
    public Detail detail = new Detail();
}
