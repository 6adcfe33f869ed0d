/*
 * Models the message home reply. parseJsonBody fills four parts in turn: the user profile in
 * place, the message list, and two lists of plain uid strings. The user and message types
 * implement IRes and copy each key in their own parseJson. The uid lists hold strings, not IRes
 * objects, so they go through parseToBaseTypeList.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryMessageListRes extends BaseRes {

    /**
     * Created at construction and filled in place by parseToObject, so it is never replaced during
     * parsing.
     */
    public User user = new User();
    public ArrayList<Message> message = new ArrayList<Message>();
    /**
     * Both uid lists start empty. parseToBaseTypeList is given String.class because their elements
     * are bare values and not objects with a parseJson.
     */
    public ArrayList<String> master_uids = new ArrayList<>();
    public ArrayList<String> harem_uids = new ArrayList<>();

    /**
     * Holds the signed-in profile. Several values that other replies in this package keep as
     * numbers, such as grade and sex, are read as strings here.
     */
    public static class User implements IRes {

        public String uid;
        public String nickname;
        public String avatar;
        public long coins;
        /**
         * Read as a String here, while the master and home list entries read grade with getLong.
         */
        public String grade;
        public String sex;
        public String age;
        public String city;
        public String xingz;
        public String birthday;
        public String signature;
        /**
         * Both bind flags are derived from integer keys, where only 1 maps to true and any other
         * number maps to false.
         */
        public boolean is_bind_mobile;
        public boolean is_bind_wx;
        public Date addtime;
        public String account_id;
        public String account_wx;
        public long follow_num;
        public long fans_num;
        public long praise_num;
        public long worth;
        public long opv;
        public long master_num;
        public long harem_num;
        public long master_opv;
        public long harem_opv;
        public boolean is_vip;
        /**
         * Kept as the raw string from the reply. Unlike addtime, it is not converted to a Date.
         */
        public String vip_endtime;
        public String vip_img;
        public long sv_num;
        /**
         * Read as an int, whereas the other counters in this class are longs.
         */
        public int harem_max;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            coins = JsonUtils.getLong(jsonObject, "coins");
            grade = JsonUtils.getString(jsonObject, "grade");
            sex = JsonUtils.getString(jsonObject, "sex");
            age = JsonUtils.getString(jsonObject, "age");
            city = JsonUtils.getString(jsonObject, "city");
            xingz = JsonUtils.getString(jsonObject, "xingz");
            birthday = JsonUtils.getString(jsonObject, "birthday");
            signature = JsonUtils.getString(jsonObject, "signature");
            is_bind_mobile = JsonUtils.getInt(jsonObject, "is_bind_mobile") == 1 ? true : false;
            is_bind_wx = JsonUtils.getInt(jsonObject, "is_bind_wx") == 1 ? true : false;
            // Seconds to milliseconds, as for Message.time. Date takes the value
            // as milliseconds since the epoch.
            addtime = new Date(JsonUtils.getLong(jsonObject, "addtime") * 1000);
            account_id = JsonUtils.getString(jsonObject, "account_id");
            account_wx = JsonUtils.getString(jsonObject, "account_wx");
            follow_num = JsonUtils.getLong(jsonObject, "follow_num");
            fans_num = JsonUtils.getLong(jsonObject, "fans_num");
            praise_num = JsonUtils.getLong(jsonObject, "praise_num");
            worth = JsonUtils.getLong(jsonObject, "worth");
            opv = JsonUtils.getLong(jsonObject, "opv");
            master_num = JsonUtils.getLong(jsonObject, "master_num");
            harem_num = JsonUtils.getLong(jsonObject, "harem_num");
            master_opv = JsonUtils.getLong(jsonObject, "master_opv");
            harem_opv = JsonUtils.getLong(jsonObject, "harem_opv");
            // sv_num is read before the VIP fields. Each key is independent, so the order of these
            // assignments does not change the result.
            sv_num = JsonUtils.getLong(jsonObject, "sv_num");
            vip_endtime = JsonUtils.getString(jsonObject, "vip_endtime");
            is_vip = JsonUtils.getInt(jsonObject,"is_vip") == 1 ? true : false;
            vip_img = JsonUtils.getString(jsonObject, "vip_img");
            harem_max = JsonUtils.getInt(jsonObject, "harem_max");
        }
    }

    /**
     * Unlike the child-page Message, this type also reads a name key and has no message_img field.
     */
    public static class Message implements IRes {

        public String icon;
        public String name;
        public String title;
        public String summary;
        public String date;
        public Date time;
        public String message_id;
        public boolean is_read;
        public String type;
        public String message_url;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            icon = JsonUtils.getString(jsonObject, "icon");
            name = JsonUtils.getString(jsonObject, "name");
            title = JsonUtils.getString(jsonObject, "title");
            summary = JsonUtils.getString(jsonObject, "summary");
            date = JsonUtils.getString(jsonObject, "date");
            // Seconds are scaled by 1000 for Date, so a time of 60 becomes 60000 milliseconds, one
            // minute after the epoch.
            time = new Date(JsonUtils.getLong(jsonObject, "time") * 1000);
            message_id = JsonUtils.getString(jsonObject, "message_id");
            is_read = JsonUtils.getInt(jsonObject, "is_read") == 1 ? true : false;
            type = JsonUtils.getString(jsonObject, "type");
            message_url = JsonUtils.getString(jsonObject, "message_url");
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToObject(jsonBody, "user", user);
        JsonUtils.parseToList(jsonBody, "message", message, Message.class);
        // The base-type variant fills each list with the array's values as String elements.
        JsonUtils.parseToBaseTypeList(jsonBody,"master_uids", master_uids, String.class);
        JsonUtils.parseToBaseTypeList(jsonBody,"harem_uids", harem_uids, String.class);
    }
}
