/*
 * Parses the reply to QueryVideoListReq into sv_total and a list of Sv entries, each with a nested
 * User. parseJsonBody reads the total first and then lets JsonUtils.parseToList create one Sv per
 * array element and run its parseJson. That method fills the nested user through User.parseJson.
 * Integer flags count as true only at 1, and CommonUtils joins url, gif and img to fixed bases.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;
import com.selralor.dawanjia.util.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 视频列表
 */

public class QueryVideoListRes extends BaseRes {

    /**
     * Total as reported by the server; it is not derived from sv_list and may differ from its
     * size.
     */
    public int sv_total;
    /**
     * Allocated at construction so parseToList fills an existing list and readers never meet null.
     */
    public ArrayList<Sv> sv_list = new ArrayList<>();


    @Override
    public void parseJsonBody(JSONObject json) throws Exception {
        sv_total = JsonUtils.getInt(json, "sv_total");

        // Passing Sv.class lets the helper build an Sv for each element of the array.
        JsonUtils.parseToList(json, "sv_list", sv_list, Sv.class);
    }

    /**
     * One video in the list, filled from one object of sv_list.
     */
    public static class Sv implements IRes {

        /**
         * 视频id
         */
        public String id;


        /**
         * 视频uid
         */
        public String uid;


        /**
         * 视频
         */
        public String url;


        /**
         * 动图
         */
        public String gif;


        /**
         * 封面
         */
        public String img;


        /**
         * 文字
         */
        public String title;

        /**
         * 点赞数
         */
        public long praise;

        /**
         * 是否关注
         */
        public boolean is_follow;


        /**
         * 我是否给他点赞了
         */
        public boolean is_praise;

        /**
         * 视频价格
         */
        public int price;

        /**
         * 用户
         */
        public User user = new User();

        /**
         * 评论数
         */
        public long comment_num;


        /**
         * 是否已通过
         */
        public int state;

        /**
         * 动态表情身份码
         */
        public boolean power_code;


        /**
         * 是否是自己上传的
         */
        public boolean is_own;

        /**
         * Publish time as the raw server string; nothing here parses it.
         */
        public String time;


        /**
         * Fills the fields one key at a time. Each boolean is a comparison with 1, so any other
         * number, 0 included, yields false. The video path uses getFullShortVideoUrl with the
         * video base; the gif and cover image both use getFullShortVideoGifUrl with the cover
         * base. price is read with getInt into an int here. user is parsed into its existing
         * instance rather than replaced.
         */
        @Override
        public void parseJson(JSONObject json) throws Exception {

            //视频id
            id = JsonUtils.getString(json, "id");

            //视频uid
            uid = JsonUtils.getString(json, "uid");

            //视频
            url = CommonUtils.getFullShortVideoUrl("http://sv1.video.example/videos/", JsonUtils.getString(json, "url"));

            //动图
            gif = CommonUtils.getFullShortVideoGifUrl("http://sv1.video.example/cover/", JsonUtils.getString(json, "gif"));

            //封面
            img = CommonUtils.getFullShortVideoGifUrl("http://sv1.video.example/cover/", JsonUtils.getString(json, "img"));

            //文字
            title = JsonUtils.getString(json, "title");

            //点赞数
            praise = JsonUtils.getLong(json, "praise");

            //是否关注
            is_follow = JsonUtils.getInt(json, "is_follow") == 1;

            //我是否给他点赞了
            is_praise = JsonUtils.getInt(json, "is_praise") == 1;

            //视频价格
            price = JsonUtils.getInt(json, "price");

            //用户
            JsonUtils.parseToObject(json, "user", user);

            //评论数
            comment_num = JsonUtils.getLong(json, "comment_num");

            //是否已通过
            state = JsonUtils.getInt(json, "state");




            //动态表情身份码
            power_code = JsonUtils.getInt(json, "power_code") == 1;

            //是否是自己上传的
            is_own = JsonUtils.getInt(json, "is_own") == 1;

            //发布时间
            time = JsonUtils.getString(json, "time");




        }

        /**
         * 用户
         */
        public static class User implements IRes {

            /**
             * 用户id
             */
            public String uid;


            /**
             * 用户头像
             */
            public String avatar;

            /**
             * 昵称
             */
            public String nickname;


            /**
             * 等级
             */
            public long grade;


            /**
             * 等级图片
             */
            public String grade_img;


            /**
             * 性别
             */
            public int sex;


            /**
             * 年龄
             */
            public int age;


            /**
             * 城市
             */
            public String city;


            /**
             * 星座
             */
            public String xingz;


            /**
             * 是否是vip
             */
            public boolean is_vip;


            /**
             * 我是否关注该用户
             */
            public boolean is_follow;


            /**
             * Copies the nested user object; is_vip and is_follow become true only when the server
             * sends 1, and every other field is stored as read.
             */
            @Override
            public void parseJson(JSONObject json) throws Exception {

                uid = JsonUtils.getString(json, "uid");
                nickname = JsonUtils.getString(json, "nickname");
                avatar = JsonUtils.getString(json, "avatar");
                grade = JsonUtils.getLong(json, "grade");
                grade_img = JsonUtils.getString(json, "grade_img");
                sex = JsonUtils.getInt(json, "sex");
                age = JsonUtils.getInt(json, "age");
                city = JsonUtils.getString(json, "city");
                xingz = JsonUtils.getString(json, "xingz");
                is_vip = JsonUtils.getInt(json, "is_vip") == 1;
                is_follow = JsonUtils.getInt(json, "is_follow") == 1;
            }
        }




    }

}
