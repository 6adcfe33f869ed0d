/*
 * Models the playground reply: a list of entries plus two account totals. parseJsonBody fills the
 * list first and then reads both totals with getLong.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryPlaygroundListRes extends BaseRes {

    public ArrayList<List> list = new ArrayList<List>();
    public long user_bean;
    public long user_luck;

    /**
     * Named List, so within the outer class the bare name means this entry type and not
     * java.util.List.
     */
    public static class List implements IRes {

        public String type;
        public String link;
        public String cover;
        public String title;
        public String summary;
        public boolean is_new;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            type = JsonUtils.getString(jsonObject, "type");
            link = JsonUtils.getString(jsonObject, "link");
            cover = JsonUtils.getString(jsonObject, "cover");
            title = JsonUtils.getString(jsonObject, "title");
            summary = JsonUtils.getString(jsonObject, "summary");
            // Only the integer 1 marks an entry as new. Both 0 and any other value give false.
            is_new = JsonUtils.getInt(jsonObject,"is_new") == 1 ? true : false;
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToList(jsonBody, "list", list, List.class);
        // Both totals come from the body itself, not from inside any list entry.
        user_bean = JsonUtils.getLong(jsonBody, "user_bean");
        user_luck = JsonUtils.getLong(jsonBody, "user_luck");
    }
}
