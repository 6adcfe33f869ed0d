/*
 * Builds a report request: token, report_id, report_type, report_msg and app_id are sent to
 * /gateway/user/report under the base URL, and ReportRes parses the reply. Callers set the report
 * fields before the body is built.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

/**
 * 举报
 */

public class ReportReq extends BaseReq {

    /**
     * 令牌
     */
    public String token;



    public String report_id;
    public String report_type;
    public String report_msg;
    /**
     * Defaults to "android", so every report carries it unless a caller overwrites the field.
     */
    public String app_id = "android";

    public ReportReq(Context context) {
        super(context);
    }

    @Override
    public Class<ReportRes> getResType() {
        return ReportRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/user/report";
    }

    @Override
    public HttpData toBodyHttpData(HttpData data) throws Exception {

        HttpDataUtils.add(data, "token", token);

        HttpDataUtils.add(data, "report_id", report_id);

        HttpDataUtils.add(data, "report_type", report_type);

        HttpDataUtils.add(data, "report_msg", report_msg);

        HttpDataUtils.add(data, "app_id", app_id);

        return data;
    }
}
