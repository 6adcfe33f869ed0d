/*
 * Reads the splash reply from three top-level string keys (img, url and title), with no nested
 * objects.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GetSplashImageRes extends BaseRes {
    @Override
    public void parseJsonBody(JSONObject jsonBody) throws Exception {
        // Each field reads its own key, and none depends on another.
        img = JsonUtils.getString(jsonBody, "img");
        url = JsonUtils.getString(jsonBody, "url");
        title = JsonUtils.getString(jsonBody, "title");
    }

    // fields
    public String img;
    public String url;
    public String title;


    // ctor
    public GetSplashImageRes() {
    }
}
