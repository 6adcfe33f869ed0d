/*
 * Holds the day-tip reply: parseJsonBody fills one Popup from the popup key and a list of SvAd
 * entries from the sv_ads key. Both fields are allocated before parsing. Popup and SvAd read the
 * same four string keys: img, url, title and note.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetDayTipRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // popup is passed by reference, so the helper fills this preallocated instance and cannot
        // swap it for another object.
        JsonUtils.parseToObject(jsonBody, "popup", popup);
        // SvAd.class tells the helper which type each sv_ads entry is parsed into.
        JsonUtils.parseToList(jsonBody, "sv_ads", sv_ads, SvAd.class);
    }

    // fields
    public Popup popup = new Popup();
    public ArrayList<SvAd> sv_ads = new ArrayList<>();


    // Popup
    public static class Popup implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            img = JsonUtils.getString(json, "img");
            url = JsonUtils.getString(json, "url");
            title = JsonUtils.getString(json, "title");
            note = JsonUtils.getString(json, "note");
        }

        // fields
        public String img;
        public String url;
        public String title;
        public String note;


        // ctor
        public Popup() {
        }
    }


    // SvAd
    public static class SvAd implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            img = JsonUtils.getString(json, "img");
            url = JsonUtils.getString(json, "url");
            title = JsonUtils.getString(json, "title");
            note = JsonUtils.getString(json, "note");
        }

        // fields
        public String img;
        public String url;
        public String title;
        public String note;


        // ctor
        public SvAd() {
        }
    }


    // ctor
    public GetDayTipRes() {
    }
}
