/*
 * Models one page of messages. parseJsonBody first reads the total, then fills the message list,
 * and each Message turns the time key from seconds into a Date.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryMessageChildPageListRes extends BaseRes {

    public ArrayList<Message> message = new ArrayList<Message>();
    /**
     * Read from the reply and not from message.size(), so it can differ from the number of entries
     * on this page.
     */
    public int message_total;

    public static class Message implements IRes {
        public String icon;
        public String title;
        public String summary;
        public String date;
        public Date time;
        public boolean is_read;
        public String message_id;
        public String type;
        public String message_url;
        public String message_img;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            icon = JsonUtils.getString(jsonObject, "icon");
            title = JsonUtils.getString(jsonObject, "title");
            summary = JsonUtils.getString(jsonObject, "summary");
            date = JsonUtils.getString(jsonObject, "date");
            // The server value is in seconds and Date takes milliseconds, so 1500000000 becomes
            // 1500000000000. A value of 0 gives the epoch itself.
            time = new Date(JsonUtils.getLong(jsonObject, "time") * 1000);
            // Only the integer 1 counts as read. Any other value leaves is_read false.
            is_read = JsonUtils.getInt(jsonObject,"is_read") == 1 ? true : false;
            message_id = JsonUtils.getString(jsonObject, "message_id");
            type = JsonUtils.getString(jsonObject, "type");
            message_url = JsonUtils.getString(jsonObject,"message_url");
            message_img = JsonUtils.getString(jsonObject,"message_img");
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        message_total = JsonUtils.getInt(jsonBody,"message_total");
        JsonUtils.parseToList(jsonBody, "message", message, Message.class);
    }
}
