/*
 * Parses the paged payment bill reply. parseJsonBody reads total and fills list with one nested
 * List entry per element of the list array, and each entry reads its own fields in parseJson.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryFundInHistoryPageListRes extends BaseRes {

    public int total;

    /**
     * Inside this file, List means the nested entry class, not java.util.List. The list starts
     * empty and is handed to parseToList to be filled.
     */
    public ArrayList<List> list = new ArrayList<>();

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        total = JsonUtils.getInt(jsonBody, "total");
        JsonUtils.parseToList(jsonBody, "list", list, List.class);
    }

    public static class List implements IRes {
        public String uid;
        public String mode;
        public String amount;
        public Date time;
        public String state;
        public int state_code;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {

            uid = JsonUtils.getString(jsonObject, "uid");
            mode = JsonUtils.getString(jsonObject, "mode");
            amount = JsonUtils.getString(jsonObject, "amount");
            // The time value is taken as seconds and multiplied by 1000 in long arithmetic for the
            // millisecond Date constructor, so 60 becomes 60000 ms.
            time = new Date(1000 * JsonUtils.getLong(jsonObject, "time"));
            state = JsonUtils.getString(jsonObject, "state");
            state_code = JsonUtils.getInt(jsonObject, "state_code");
        }
    }
}
