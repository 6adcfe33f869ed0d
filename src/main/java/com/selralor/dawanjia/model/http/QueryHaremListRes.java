/*
 * Parses the harem home reply in three layers. parseJsonBody fills the list of entries, then the
 * top-level counters, then the props object. Each List entry reads its profile, timing and flag
 * fields, then its own props array into Prop objects. Props in turn fills its single zongguan
 * item. Every nested list and object is created when its field is initialized and handed to
 * JsonUtils to fill, and the parsing code never reassigns those fields.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryHaremListRes extends BaseRes {

    /**
     * Inside this file, List means the nested entry class below, not java.util.List.
     */
    public ArrayList<List> list = new ArrayList<>();

    public boolean has_active;
    public long take_num;
    public long harem_max;
    public long harem_num;
    public long bean_num;

    /**
     * Created up front and passed to parseToObject, which fills this same instance, so the field
     * is never null before or after parsing.
     */
    public Props props = new Props();

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        JsonUtils.parseToList(jsonBody, "list", list, List.class);

        // Only an integer 1 counts as active; any other value gives false.
        has_active = JsonUtils.getInt(jsonBody, "has_active") == 1;
        take_num = JsonUtils.getLong(jsonBody, "take_num");
        harem_max = JsonUtils.getLong(jsonBody, "harem_max");
        harem_num = JsonUtils.getLong(jsonBody, "harem_num");
        bean_num = JsonUtils.getLong(jsonBody, "bean_num");

        // Read last. Because parseJsonBody throws on failure, an earlier exception leaves props
        // and any later fields at their initial values.
        JsonUtils.parseToObject(jsonBody, "props", props);
    }

    public static class List implements IRes{
        public String id;
        public String uid;
        public String nickname;
        public String remark;

        public int sex;
        public String avatar;
        public long grade;
        public String grade_img;
        public long level;
        public long worth;

        public boolean is_vip;    // 该用户是否为vip
        public String vip_img;    // vip图标

        public long inti;
        public long opv;
        public long collect_opv;
        public Date optime;
        public long optime_split;

        public boolean enable_collect;  //是否可集心愿 1等于可集
        public boolean collect_harem;
        public long next_sec;

        /**
         * Each entry owns a separate Prop list, filled at the end of parseJson.
         */
        public ArrayList<Prop> props = new ArrayList<>();

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            id = JsonUtils.getString(jsonObject, "id");
            uid = JsonUtils.getString(jsonObject, "uid");
            nickname = JsonUtils.getString(jsonObject, "nickname");
            remark = JsonUtils.getString(jsonObject, "remark");

            sex = JsonUtils.getInt(jsonObject, "sex");
            avatar = JsonUtils.getString(jsonObject, "avatar");
            grade = JsonUtils.getLong(jsonObject, "grade");
            grade_img = JsonUtils.getString(jsonObject, "grade_img");
            level = JsonUtils.getLong(jsonObject, "level");
            worth = JsonUtils.getLong(jsonObject, "worth");

            is_vip = JsonUtils.getInt(jsonObject, "is_vip") == 1;
            vip_img = JsonUtils.getString(jsonObject, "vip_img");

            inti = JsonUtils.getLong(jsonObject, "inti");
            opv = JsonUtils.getLong(jsonObject, "opv");
            collect_opv = JsonUtils.getLong(jsonObject, "collect_opv");
            // optime arrives in seconds and is scaled by 1000 in long arithmetic, so 90 becomes
            // 90000 ms. optime_split and next_sec are kept as raw numbers.
            optime = new Date(1000 * JsonUtils.getLong(jsonObject, "optime"));
            optime_split = JsonUtils.getLong(jsonObject, "optime_split");

            // Both collect flags are true only when the reply sends exactly 1.
            enable_collect = JsonUtils.getInt(jsonObject, "enable_collect") == 1;
            collect_harem = JsonUtils.getInt(jsonObject, "collect_harem") == 1;
            next_sec = JsonUtils.getLong(jsonObject, "next_sec");

            // List.Prop names this entry's nested Prop class, and its parseJson fills one instance
            // per array element.
            JsonUtils.parseToList(jsonObject, "props", props, List.Prop.class);
        }

        public static class Prop implements IRes{
            public String id;
            public String name;
            public String title;
            public String type;

            public long num;
            public String note;
            public String img;

            public long opv;
            public long price;

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                id = JsonUtils.getString(jsonObject, "id");
                name = JsonUtils.getString(jsonObject, "name");
                title = JsonUtils.getString(jsonObject, "title");
                type = JsonUtils.getString(jsonObject, "type");
                num = JsonUtils.getLong(jsonObject, "num");
                note = JsonUtils.getString(jsonObject, "note");
                img = JsonUtils.getString(jsonObject, "img");
                opv = JsonUtils.getLong(jsonObject, "opv");
                price = JsonUtils.getLong(jsonObject, "price");
            }
        }
    }

    /**
     * Wrapper for the top-level props object. It reads only the zongguan key and ignores any other
     * key in that object.
     */
    public static class Props implements IRes {
        public Zongguan zongguan = new Zongguan();

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            // zongguan is filled in place, the same way the outer class fills props.
            JsonUtils.parseToObject(jsonObject,"zongguan",zongguan);
        }

        public static class Zongguan implements IRes {
            public String id;
            public String name;
            public String img;
            public String thumb;
            /**
             * Kept as the raw number from the reply; no unit conversion is applied here.
             */
            public long has_time;

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                id = JsonUtils.getString(jsonObject, "id");
                name = JsonUtils.getString(jsonObject, "name");
                img = JsonUtils.getString(jsonObject, "img");
                thumb = JsonUtils.getString(jsonObject, "thumb");
                has_time = JsonUtils.getLong(jsonObject, "has_time");
            }
        }
    }
}
