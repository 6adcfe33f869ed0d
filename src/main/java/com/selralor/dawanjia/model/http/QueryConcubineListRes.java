/*
 * Parses the concubine list reply. Its "list" array becomes List entries, each filled by
 * List.parseJson, which turns is_vip into a boolean and converts optime from seconds into a Date.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

/**
 * <p>
 * Description:
 * 主人消息-后宫妃子列表
 */
public class QueryConcubineListRes extends BaseRes {

    /**
     * Starts empty and is filled in place by parseToList. Its element type is the nested List
     * class, not java.util.List.
     */
    public ArrayList<List> list = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        JsonUtils.parseToList(jsonObject, "list", list, List.class);
    }

    /**
     * One linked concubine. Besides the fields in the note below, it also carries sex, grade_img,
     * vip_img and inti, which the note does not list.
     */
    public static class List implements IRes {


        /**
         * uid                妃子UID
         * nickname           妃子昵称
         * remark             主人给妃子的备注名
         * avatar             妃子头像
         * grade              妃子等级
         * worth              妃子财富值
         * is_vip             妃子是否VIP
         * opv                妃子卧室OPV
         * optime             关联时间
         */

        public String uid;
        public String nickname;
        public String remark;
        public int sex;
        public String avatar;
        public long grade;
        public String grade_img;
        public long worth;
        public boolean is_vip;
        public String vip_img;
        public long inti;
        public long opv;
        public Date optime;

        /**
         * Copies each key into its field. is_vip is true only for the value 1. optime is scaled by
         * 1000 in long arithmetic, so 1650000000 becomes 1650000000000 ms, and a value of 0 gives
         * a Date at the epoch instant rather than null.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            this.uid = JsonUtils.getString(jsonObject, "uid");
            this.nickname = JsonUtils.getString(jsonObject, "nickname");
            this.remark = JsonUtils.getString(jsonObject, "remark");
            this.sex = JsonUtils.getInt(jsonObject, "sex");
            this.avatar = JsonUtils.getString(jsonObject, "avatar");
            this.grade = JsonUtils.getLong(jsonObject, "grade");
            this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
            this.worth = JsonUtils.getLong(jsonObject, "worth");
            this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
            this.inti = JsonUtils.getLong(jsonObject, "inti");
            this.opv = JsonUtils.getLong(jsonObject, "opv");
            // the server sends seconds
            this.optime = new Date(JsonUtils.getLong(jsonObject, "optime") * 1000);
        }
    }
}
