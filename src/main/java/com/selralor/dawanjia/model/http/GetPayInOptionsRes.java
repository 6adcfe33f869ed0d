/*
 * Parses the payment-options reply into three fields: the coin balance as a long, a list of Goods
 * from the goods key, and one Active object from the active key. goods and active are allocated
 * before parsing. Both nested types implement IRes and read their own keys in parseJson.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.IRes;
import com.selralor.dawanjia.http.JsonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public class GetPayInOptionsRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        coin_num = JsonUtils.getLong(jsonBody, "coin_num");
        // Goods.class names the element type that each goods entry is parsed into.
        JsonUtils.parseToList(jsonBody, "goods", goods, Goods.class);
        // active keeps its preallocated instance, and the helper fills it in place.
        JsonUtils.parseToObject(jsonBody, "active", active);
    }

    // fields
    public long coin_num;
    public ArrayList<Goods> goods = new ArrayList<>();
    public Active active = new Active();


    // Active
    public static class Active implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            img = JsonUtils.getString(json, "img");
            title = JsonUtils.getString(json, "title");
            url = JsonUtils.getString(json, "url");
        }

        // fields
        public String img;
        public String title;
        public String url;


        // ctor
        public Active() {
        }
    }


    // Goods
    public static class Goods implements IRes {
        @Override
        public void parseJson(JSONObject json) throws Exception {
            id = JsonUtils.getString(json, "id");
            name = JsonUtils.getString(json, "name");
            num = JsonUtils.getLong(json, "num");
            // price is a float, while num is read as a whole number into a long.
            price = JsonUtils.getFloat(json, "price");
        }

        // fields
        public String id;
        public String name;
        public long num;
        public float price;


        // ctor
        public Goods() {
        }
    }


    // ctor
    public GetPayInOptionsRes() {
    }
}
