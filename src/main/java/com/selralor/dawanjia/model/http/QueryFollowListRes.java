/*
 * Parses the follow-list reply. Its "list" array becomes List entries, each filled by
 * List.parseJson, which turns five numeric flags into booleans.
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
 * 主人消息-粉丝列表
 */
public class QueryFollowListRes extends BaseRes {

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
     * One followed user. Besides the fields in the note below, it carries remark, sex, avatar,
     * grade, grade_img, is_harem, vip_img and is_follow, which the note does not list.
     */
    public static class List implements IRes {


        /**
         * uid                  粉丝UID
         * first_letter         用户昵称取首字母
         * nickname             粉丝昵称
         * worth                粉丝财富值
         * harem_num            粉丝后宫成员数
         * harem_opv            粉丝卧室OPV
         * harem_opv_waiting    卧室OPV加锁
         * is_master            是否是主人
         * is_vip               粉丝是否VIP
         */

        public String uid;
        /**
         * first_letter is stored exactly as the reply gives it. This class derives no letter from
         * nickname.
         */
        public String first_letter;
        public String nickname;
        public String remark;
        public int sex;
        public String avatar;
        public long grade;
        public String grade_img;
        public long worth;
        public long harem_num;
        public long harem_opv;
        public boolean harem_opv_waiting;
        public boolean is_master;
        public boolean is_harem;
        public boolean is_vip;
        public String vip_img;
        public boolean is_follow;

        /**
         * All five flags follow one rule: only the integer 1 gives true. A harem_opv_waiting of 1
         * is true, while 0 or 2 is false, and is_master, is_harem, is_vip and is_follow behave the
         * same way.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            this.uid = JsonUtils.getString(jsonObject, "uid");
            this.first_letter = JsonUtils.getString(jsonObject, "first_letter");
            this.nickname = JsonUtils.getString(jsonObject, "nickname");
            this.remark = JsonUtils.getString(jsonObject, "remark");
            this.sex = JsonUtils.getInt(jsonObject, "sex");
            this.avatar = JsonUtils.getString(jsonObject, "avatar");
            this.grade = JsonUtils.getLong(jsonObject, "grade");
            this.grade_img = JsonUtils.getString(jsonObject, "grade_img");
            this.worth = JsonUtils.getLong(jsonObject, "worth");
            this.harem_num = JsonUtils.getLong(jsonObject, "harem_num");
            this.harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            this.harem_opv_waiting = JsonUtils.getInt(jsonObject, "harem_opv_waiting") == 1;
            this.is_master = JsonUtils.getInt(jsonObject, "is_master") == 1;
            this.is_harem = JsonUtils.getInt(jsonObject, "is_harem") == 1;
            this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            this.vip_img = JsonUtils.getString(jsonObject, "vip_img");
            this.is_follow = JsonUtils.getInt(jsonObject, "is_follow") == 1;
        }
    }

}
