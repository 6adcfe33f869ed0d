/*
 * Parses the active history reply into two lists filled from separate arrays. list holds history
 * entries, each with a time and notes. top3 holds user summaries, each with a count. The two
 * nested classes share the uid, nickname, avatar and num keys but are parsed independently.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryHaremPickHistoryListRes extends BaseRes {

    public ArrayList<List> list = new ArrayList<>();
    /**
     * Nothing here limits top3 to three entries; it holds as many as the array sends.
     */
    public ArrayList<Top3> top3 = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToList(jsonBody, "list", list, List.class);
        JsonUtils.parseToList(jsonBody, "top3", top3, Top3.class);
    }

    /**
     * Inside this file, List means this nested entry class, not java.util.List.
     */
    public static class List implements IRes {
        public long num;
        public String uid;
        public String nickname;
        public String avatar;
        public Date time;
        public String note;
        public String time_note;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            num = JsonUtils.getLong(jsonObject, "num");
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            // Seconds from the reply are multiplied by 1000 as long values, so 5 becomes 5000 ms
            // for the Date. time_note is kept as sent alongside it.
            time = new Date(1000 * JsonUtils.getLong(jsonObject, "time"));
            note = JsonUtils.getString(jsonObject, "note");
            time_note = JsonUtils.getString(jsonObject, "time_note");
        }
    }

    public static class Top3 implements IRes {
        public String uid;
        public String nickname;
        public String avatar;

        public long num;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            num = JsonUtils.getLong(jsonObject, "num");
        }
    }
}
