/*
 * Models the master list reply as a single list of user entries. parseJsonBody hands the body's
 * list array to JsonUtils, which builds one List per element and calls its parseJson. Each entry
 * copies its keys one by one, turning two integer keys into booleans.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryMasterListRes extends BaseRes {

    /**
     * Created empty at construction, so parseJsonBody fills this same instance.
     */
    public ArrayList<List> list = new ArrayList<List>();

    /**
     * Named List, so within this class the bare name means this entry type and not java.util.List.
     */
    public static class List implements IRes {

        public String uid;
        public String nickname;
        public String remark;
        public int sex;
        public String avatar;
        /**
         * Held here as a number, while QueryMessageListRes.User reads grade as a String.
         */
        public long grade;
        public String grade_img;
        public long worth;
        public long offer_num;
        public long harem_num;
        public long harem_opv;
        public boolean harem_opv_waiting;
        public boolean is_vip;
        public String vip_img;
        public long inti;
        public long award_num;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            remark = JsonUtils.getString(jsonObject, "remark");
            sex = JsonUtils.getInt(jsonObject, "sex");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            grade = JsonUtils.getLong(jsonObject, "grade");
            grade_img = JsonUtils.getString(jsonObject, "grade_img");
            worth = JsonUtils.getLong(jsonObject, "worth");
            offer_num = JsonUtils.getLong(jsonObject, "offer_num");
            harem_num = JsonUtils.getLong(jsonObject, "harem_num");
            harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            // Both flags are true only for the integer 1. Any other value, such as 0 or 2, gives
            // false.
            harem_opv_waiting = JsonUtils.getInt(jsonObject,"harem_opv_waiting") == 1 ? true : false;
            is_vip = JsonUtils.getInt(jsonObject,"is_vip") == 1 ? true : false;
            vip_img = JsonUtils.getString(jsonObject, "vip_img");
            inti = JsonUtils.getLong(jsonObject, "inti");
            award_num = JsonUtils.getLong(jsonObject, "award_num");
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToList(jsonBody, "list", list, List.class);
    }
}
