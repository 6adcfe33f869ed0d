/*
 * Holds the version-check reply: the version number and name, a download string, a constraint flag
 * and a note. Each is read from the key of the same name.
 */
package com.selralor.dawanjia.model.http;

import com.selralor.dawanjia.http.BaseRes;
import com.selralor.dawanjia.http.JsonUtils;

import org.json.JSONObject;

public class GetVersionRes extends BaseRes {

    @Override public void parseJsonBody(JSONObject jsonObject) throws  Exception{
        version_code = JsonUtils.getInt(jsonObject, "version_code");
        version_name = JsonUtils.getString(jsonObject, "version_name");
        download = JsonUtils.getString(jsonObject, "download");
        // constraint is true only when the server sends exactly 1. Any other number, including 0,
        // reads as false.
        constraint = JsonUtils.getInt(jsonObject, "constraint") == 1;
        note = JsonUtils.getString(jsonObject, "note");
    }

    public int version_code;
    public String version_name;
    public String download;
    public boolean constraint;
    public String note;
}
