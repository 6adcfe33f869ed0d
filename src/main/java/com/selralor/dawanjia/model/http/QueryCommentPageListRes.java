/*
 * Parses one page of comments. It reads comment_total and the comment_list array, and each array
 * element becomes a Comment through Comment.parseJson.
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
 * 评论列表
 */
public class QueryCommentPageListRes extends BaseRes {

    public int comment_total;
    public ArrayList<Comment> comment_list = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonObject) throws Exception {
        // comment_total is read as its own value rather than counted from comment_list, so for one
        // page it may differ from comment_list.size().
        this.comment_total = JsonUtils.getInt(jsonObject, "comment_total");
        JsonUtils.parseToList(jsonObject, "comment_list", comment_list, Comment.class);
    }

    /**
     * One comment together with its author's profile. Here grade is kept as a String, unlike the
     * long grade in the ranking, fans and follow entries.
     */
    public static class Comment implements IRes {
        public String uid;
        public String nickname;
        public String grade;
        public String avatar;
        public int sex;
        public int age;
        public String city;
        public String xingz;
        public boolean is_vip;
        public String content;
        public Date time;

        /**
         * Copies each key into the field of the same name, and is_vip is true only for the value
         * 1. The time is multiplied by 1000 in long arithmetic, so 1700000000 becomes
         * 1700000000000 ms without int overflow. A time of 0 gives a Date at the epoch instant,
         * not null.
         */
        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            this.uid = JsonUtils.getString(jsonObject, "uid");
            this.nickname = JsonUtils.getString(jsonObject, "nickname");
            this.grade = JsonUtils.getString(jsonObject, "grade");
            this.avatar = JsonUtils.getString(jsonObject, "avatar");
            this.sex = JsonUtils.getInt(jsonObject, "sex");
            this.age = JsonUtils.getInt(jsonObject, "age");
            this.city = JsonUtils.getString(jsonObject, "city");
            this.xingz = JsonUtils.getString(jsonObject, "xingz");
            this.is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            this.content = JsonUtils.getString(jsonObject, "content");
            // the server sends seconds
            this.time = new Date(JsonUtils.getLong(jsonObject, "time") * 1000);
        }
    }

}
