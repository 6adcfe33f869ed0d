/*
 * Models the home page reply. parseJsonBody reads the body's top-level keys into a banner list, a
 * text list, a recommend object with its own list and total, a second recommend list and a waiting
 * flag. Each nested type implements IRes and fills itself in its own parseJson, so data flows from
 * the body object down to one parseJson call per item. The lists and recommend are created up
 * front, so the JsonUtils helpers receive existing instances to fill instead of returning new
 * ones.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryHomePageListRes extends BaseRes {

    public ArrayList<Banner> banner = new ArrayList<Banner>();
    public ArrayList<LunboText> lunbo_text = new ArrayList<LunboText>();
    public Recommend recommend = new Recommend();
    public ArrayList<Recommend2> recommend2 = new ArrayList<Recommend2>();
    /**
     * Derived from the integer key harem_opv_waiting: only the value 1 gives true, and 0, 2 or any
     * other number gives false.
     */
    public boolean harem_opv_waiting;

    public static class Recommend2 implements IRes {
        public String uid;
        public String nickname;
        public String avatar;
        public long harem_opv;
        public long harem_num;
        public String remark;
        public boolean is_follow;
        public boolean is_vip;
        public String vip_img;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            harem_num = JsonUtils.getLong(jsonObject,"harem_num");
            remark = JsonUtils.getString(jsonObject, "remark");
            // The same 1-means-true rule covers both flags, so a reply carrying 2 for is_follow
            // still yields false.
            is_follow = JsonUtils.getInt(jsonObject,"is_follow") == 1 ? true : false;
            is_vip = JsonUtils.getInt(jsonObject,"is_vip") == 1 ? true : false;
            vip_img = JsonUtils.getString(jsonObject,"vip_img");
        }
    }

    /**
     * Filled in place by parseToObject, not rebuilt, so any reference already held to this
     * instance sees the parsed values.
     */
    public static class Recommend implements IRes {

        public ArrayList<List> list = new ArrayList<List>();
        /**
         * Read from its own key, apart from list.size(), so the two counts need not match.
         */
        public int total;

        /**
         * Because this type is named List, the bare name List inside Recommend means this class
         * and not java.util.List, which is why the field above is declared ArrayList<List>.
         */
        public static class List implements IRes {
            public String uid;
            public String nickname;
            public String avatar;
            public int sex;
            public long grade;
            public String grade_img;
            public long worth;
            public long harem_num;
            public long harem_opv;
            public String vip_img;
            public boolean is_follow;
            public boolean is_vip;

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                uid = JsonUtils.getString(jsonObject, "uid");
                nickname = JsonUtils.getString(jsonObject, "nickname");
                avatar = JsonUtils.getString(jsonObject, "avatar");
                sex = JsonUtils.getInt(jsonObject,"sex");
                grade = JsonUtils.getLong(jsonObject,"grade");
                grade_img = JsonUtils.getString(jsonObject,"grade_img");
                worth = JsonUtils.getLong(jsonObject,"worth");
                harem_num = JsonUtils.getLong(jsonObject,"harem_num");
                harem_opv = JsonUtils.getLong(jsonObject,"harem_opv");
                vip_img = JsonUtils.getString(jsonObject,"vip_img");
                is_follow = JsonUtils.getInt(jsonObject,"is_follow") == 1 ? true : false;
                is_vip = JsonUtils.getInt(jsonObject,"is_vip") == 1 ? true : false;
            }
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            total = JsonUtils.getInt(jsonObject,"total");
            // The class token tells JsonUtils which IRes type to build for each element of the
            // list array before its parseJson runs.
            JsonUtils.parseToList(jsonObject, "list", list, List.class);
        }
    }

    public static class LunboText implements IRes {
        public String img;
        public String url;
        public String title;
        public String note;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            img = JsonUtils.getString(jsonObject,"img");
            url = JsonUtils.getString(jsonObject,"url");
            title = JsonUtils.getString(jsonObject,"title");
            note = JsonUtils.getString(jsonObject,"note");
        }
    }

    public static class Banner implements IRes {
        public String img;
        public String url;
        public String title;
        public String note;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            img = JsonUtils.getString(jsonObject,"img");
            url = JsonUtils.getString(jsonObject,"url");
            title = JsonUtils.getString(jsonObject,"title");
            note = JsonUtils.getString(jsonObject,"note");
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        harem_opv_waiting = JsonUtils.getInt(jsonBody,"harem_opv_waiting") == 1 ? true : false;
        JsonUtils.parseToList(jsonBody, "banner", banner, Banner.class);
        JsonUtils.parseToList(jsonBody, "lunbo_text", lunbo_text, LunboText.class);
        // recommend keeps its identity because it is parsed into the existing object. The three
        // lists are likewise passed in and filled, never reassigned.
        JsonUtils.parseToObject(jsonBody, "recommend", recommend);
        JsonUtils.parseToList(jsonBody, "recommend", recommend2, Recommend2.class);
    }
}
