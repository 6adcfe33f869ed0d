/*
 * Parses one page of the fans list. It reads total and the "list" array, and each element is
 * filled by List.parseJson, with values of 1 mapped to true for the flags.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * <p>
 * Description:
 * 粉丝列表
 */
public class QueryFansPageListRes extends BaseRes {

    public int total;
    /**
     * Starts empty and is filled in place by parseToList, with the nested List as its element
     * type.
     */
    public ArrayList<List> list = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        // total is read on its own rather than counted from list, so for a single page it may
        // differ from list.size().
        this.total = JsonUtils.getInt(jsonObject, "total");
        JsonUtils.parseToList(jsonObject, "list", list, List.class);
    }

    /**
     * One fan entry. Unlike the ranking entries, it has award_num and no city.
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
        public boolean is_vip;
        public String vip_img;
        public boolean is_follow;
        public long award_num;

        /**
         * Copies each key into its field. is_vip and is_follow become true only for the value 1,
         * so 0 and 2 both give false.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            this.uid = JsonUtils.getString(jsonObject, "uid");
            this.nickname = JsonUtils.getString(jsonObject, "nickname");
            this.avatar = JsonUtils.getString(jsonObject, "avatar");
            this.sex = JsonUtils.getInt(jsonObject, "sex");
            this.grade = JsonUtils.getLong(jsonObject, "grade");
            this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
            this.worth = JsonUtils.getLong(jsonObject, "worth");
            this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
            this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
            this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
            this.award_num = JsonUtils.getLong(jsonObject, "award_num");
        }
    }


}
