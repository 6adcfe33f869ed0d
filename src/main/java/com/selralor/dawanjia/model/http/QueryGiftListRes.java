/*
 * Parses the award list reply into the awards list plus the coin_num count, with each Award
 * filling itself in parseJson. Award.toJson turns an entry back into a JSON string with the same
 * six keys, so parseJson could read that string again.
 */
package com.selralor.dawanjia.model.http;

import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class QueryGiftListRes extends BaseRes {

    /**
     * Starts empty and is handed to parseToList, so the field is not null after construction.
     */
    public ArrayList<Award> awards = new ArrayList<>();
    public long coin_num;

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToList(jsonBody, "awards", awards, Award.class);
        coin_num = JsonUtils.getLong(jsonBody, "coin_num");
    }

    public static class Award implements IRes {
        public String name;
        public String type;
        public long num;
        public long intimacy;
        public String img;
        public String text;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            name = JsonUtils.getString(jsonObject, "name");
            type = JsonUtils.getString(jsonObject, "type");
            num = JsonUtils.getLong(jsonObject, "num");
            intimacy = JsonUtils.getLong(jsonObject, "intimacy");
            img = JsonUtils.getString(jsonObject, "img");
            text = JsonUtils.getString(jsonObject, "text");
        }

        /**
         * Builds a fresh JSONObject from the current field values. If any put throws, the
         * exception is logged rather than passed to the caller, and the string still holds every
         * key added before the failure.
         */
        public String toJson() {
            JSONObject jsonObject = new JSONObject();
            try {
                JsonUtils.put(jsonObject, "name", name);
                JsonUtils.put(jsonObject, "type", type);
                JsonUtils.put(jsonObject, "num", num);
                JsonUtils.put(jsonObject, "intimacy", intimacy);
                JsonUtils.put(jsonObject, "img", img);
                JsonUtils.put(jsonObject, "text", text);
            } catch(Exception e) {
                LogUtils.e(e);
            }
            return jsonObject.toString();
        }
    }
}
