/*
 * Models one page of wins along with a shipping contact. parseJsonBody reads the total, then fills
 * the win list, then fills ems_info in place. Each WinList converts its time from seconds and
 * parses its own nested Address in place. EmsInfo and Address read the same five keys, but from
 * different objects: one from the body and one from each win entry.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;
import java.util.Date;

import org.json.JSONObject;

public class QueryUserPrizePageListRes extends BaseRes {

    public ArrayList<WinList> win_list = new ArrayList<WinList>();
    /**
     * Taken from the reply, so it can differ from win_list.size() for a single page.
     */
    public int win_total;
    /**
     * Created at construction, so parseToObject fills this existing instance.
     */
    public EmsInfo ems_info = new EmsInfo();

    public static class EmsInfo implements IRes {
        public String ems_name;
        public String ems_mobile;
        public String ems_wx;
        public String ems_code;
        public String ems_address;

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            ems_name = JsonUtils.getString(jsonObject,"ems_name");
            ems_mobile = JsonUtils.getString(jsonObject,"ems_mobile");
            ems_wx = JsonUtils.getString(jsonObject,"ems_wx");
            ems_code = JsonUtils.getString(jsonObject,"ems_code");
            ems_address = JsonUtils.getString(jsonObject,"ems_address");
        }
    }

    /**
     * One win record. Its Address is created per record, so no two records share an address
     * object.
     */
    public static class WinList implements IRes {

        public String id;
        public Date time;
        public String name;
        /**
         * Kept as the raw integers from the reply. status_note carries the matching text.
         */
        public int status;
        public String status_note;
        public int address_status;
        public Address address = new Address();

        public static class Address implements IRes {
            public String ems_name;
            public String ems_mobile;
            public String ems_wx;
            public String ems_code;
            public String ems_address;

            @Override
            public void parseJson(JSONObject jsonObject) throws Exception {
                ems_name = JsonUtils.getString(jsonObject,"ems_name");
                ems_mobile = JsonUtils.getString(jsonObject,"ems_mobile");
                ems_wx = JsonUtils.getString(jsonObject,"ems_wx");
                ems_code = JsonUtils.getString(jsonObject,"ems_code");
                ems_address = JsonUtils.getString(jsonObject,"ems_address");
            }
        }

        @Override
        public void parseJson(JSONObject jsonObject) throws Exception {
            id = JsonUtils.getString(jsonObject,"id");
            // Seconds times 1000 gives the milliseconds Date expects, so 86400 becomes 86400000,
            // one day after the epoch.
            time = new Date(JsonUtils.getLong(jsonObject, "time") * 1000);
            name = JsonUtils.getString(jsonObject,"name");
            status = JsonUtils.getInt(jsonObject,"status");
            status_note = JsonUtils.getString(jsonObject,"status_note");
            address_status = JsonUtils.getInt(jsonObject,"address_status");
            // Filled into this record's own Address instance rather than into a new object.
            JsonUtils.parseToObject(jsonObject,"address",address);
        }
    }

    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        win_total = JsonUtils.getInt(jsonBody, "win_total");
        JsonUtils.parseToList(jsonBody,"win_list",win_list,WinList.class);
        // Parsed after the win list. It reads a separate key, so the order does not affect the
        // result.
        JsonUtils.parseToObject(jsonBody, "ems_info", ems_info);
    }
}
