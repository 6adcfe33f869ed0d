/*
 * Parses the search reply into two blocks of the same shape, recommend and result, each a total
 * plus a list of user rows. parseJsonBody hands each named object to JsonUtils.parseToObject,
 * which runs the block's parseJson. That method reads total and then builds one List row per array
 * element through parseToList. Flags become true only for the value 1.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 搜索用户
 */

public class SearchUserListRes extends BaseRes {

    /**
     * Both blocks exist from construction, so they are filled in place and never null.
     */
    public Recommend recommend = new Recommend();

    public Result result = new Result();


    @Override
    public void parseJsonBody(JSONObject json) throws Exception {

        //推荐列表
        JsonUtils.parseToObject(json, "recommend", recommend);

        //搜索用户列表
        JsonUtils.parseToObject(json, "result", result);

    }


    /**
     * Search matches: a server count plus the rows of the "list" array.
     */
    public static class Result implements IRes{

        /**
         * 总数
         */
        public int total;



        /**
         * Holds the nested List type below, not java.util.List; parseToList fills it.
         */
        public ArrayList<List> list = new ArrayList<>();

        @Override
        public void parseJson(JSONObject json) throws Exception {

            //总数
            total = JsonUtils.getInt(json, "total");



            JsonUtils.parseToList(json, "list", list, List.class);
        }

        /**
         * One user row; inside this class the name List means this type.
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

            /**
             * Copies each key into its field; is_follow and is_vip are true only when the integer
             * is 1, so 0 or 2 give false.
             */
            @Override
            public void parseJson(JSONObject json) throws Exception {

                uid = JsonUtils.getString(json, "uid");

                nickname = JsonUtils.getString(json, "nickname");

                avatar = JsonUtils.getString(json, "avatar");

                sex = JsonUtils.getInt(json, "sex");

                grade = JsonUtils.getLong(json, "grade");

                grade_img = JsonUtils.getString(json, "grade_img");

                worth = JsonUtils.getLong(json, "worth");

                harem_num = JsonUtils.getLong(json, "harem_num");

                harem_opv = JsonUtils.getLong(json, "harem_opv");

                vip_img = JsonUtils.getString(json, "vip_img");

                is_follow = JsonUtils.getInt(json, "is_follow") == 1;

                is_vip = JsonUtils.getInt(json, "is_vip") == 1;
            }
        }
    }


    /**
     * Recommended users, parsed the same way as Result but with their own nested List type, so
     * rows of the two blocks are not interchangeable.
     */
    public static class Recommend implements IRes{

        /**
         * 总数
         */
        public int total;



        /**
         * Filled with Recommend.List rows from the "list" array.
         */
        public ArrayList<List> list = new ArrayList<>();

        @Override
        public void parseJson(JSONObject json) throws Exception {

            //总数
            total = JsonUtils.getInt(json, "total");



            JsonUtils.parseToList(json, "list", list, List.class);
        }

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

            /**
             * Same mapping as Result.List: direct copies, with is_follow and is_vip true only for
             * 1.
             */
            @Override
            public void parseJson(JSONObject json) throws Exception {

                uid = JsonUtils.getString(json, "uid");

                nickname = JsonUtils.getString(json, "nickname");

                avatar = JsonUtils.getString(json, "avatar");

                sex = JsonUtils.getInt(json, "sex");

                grade = JsonUtils.getLong(json, "grade");

                grade_img = JsonUtils.getString(json, "grade_img");

                worth = JsonUtils.getLong(json, "worth");

                harem_num = JsonUtils.getLong(json, "harem_num");

                harem_opv = JsonUtils.getLong(json, "harem_opv");

                vip_img = JsonUtils.getString(json, "vip_img");

                is_follow = JsonUtils.getInt(json, "is_follow") == 1;

                is_vip = JsonUtils.getInt(json, "is_vip") == 1;
            }
        }
    }

}
