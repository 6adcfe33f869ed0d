/*
 * Parses the recommend reply into two independent lists, recommend and banner. Each list is filled
 * by parseToList from the array of the same key, and every element is read by the matching nested
 * class's parseJson. Recommend carries one user's profile and counters; Banner carries an image, a
 * title and a url.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryHaremListByRecommendRes extends BaseRes {

    /**
     * Both lists start empty and are handed to parseToList, so neither field is null after
     * construction.
     */
    public ArrayList<Recommend> recommend = new ArrayList<>();
    public ArrayList<Banner> banner = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // The order of these two calls does not matter for the result, since each reads its own
        // key into its own list.
        JsonUtils.parseToList(jsonBody, "recommend", recommend, QueryHaremListByRecommendRes.Recommend.class);
        JsonUtils.parseToList(jsonBody, "banner", banner, QueryHaremListByRecommendRes.Banner.class);
    }

    public static class Recommend implements IRes {
        public String uid;
        public String nickname;
        public String remark;
        public String avatar;
        /**
         * Kept as the raw integer from the reply; this class gives the values no meaning.
         */
        public int sex;
        public long grade;
        public String grade_img;
        public long worth;
        public long opv;
        public long harem_num;
        public long harem_opv;
        public long harem_opv_waiting;
        public boolean is_master;  // 是不是主
        public boolean is_harem;  // 是不是宠
        public boolean is_vip;    // 该用户是否为vip
        public String vip_img;    // vip图标

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            remark = JsonUtils.getString(jsonObject, "remark");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            sex = JsonUtils.getInt(jsonObject, "sex");
            grade = JsonUtils.getLong(jsonObject, "grade");
            grade_img = JsonUtils.getString(jsonObject, "grade_img");
            worth = JsonUtils.getLong(jsonObject, "worth");
            opv = JsonUtils.getLong(jsonObject, "opv");
            harem_num = JsonUtils.getLong(jsonObject, "harem_num");
            harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            harem_opv_waiting = JsonUtils.getLong(jsonObject, "harem_opv_waiting");
            // These three flags arrive as integers. Only the value 1 maps to true, so 0, 2 or any
            // other number yields false.
            is_master = JsonUtils.getInt(jsonObject, "is_master") == 1;
            is_harem = JsonUtils.getInt(jsonObject, "is_harem") == 1;
            is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            vip_img = JsonUtils.getString(jsonObject, "vip_img");
        }
    }

    public static class Banner implements IRes {
        public String img;
        public String title;
        public String url;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            img = JsonUtils.getString(jsonObject, "img");
            title = JsonUtils.getString(jsonObject, "title");
            url = JsonUtils.getString(jsonObject, "url");
        }
    }
}
