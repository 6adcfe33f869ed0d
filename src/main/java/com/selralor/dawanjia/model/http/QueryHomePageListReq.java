/*
 * Describes one paged home index query. The caller sets token, type, page_index and page_size,
 * getUrl appends the home index path to the base URL, toBodyHttpData writes those four fields, and
 * getResType pairs the request with QueryHomePageListRes.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryHomePageListReq extends BaseReq {

    public String token;
    public String type;

    /**
     * Both page fields default to 0 when left unset and are sent exactly as held.
     */
    public int page_index;
    public int page_size;

    public QueryHomePageListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryHomePageListRes> getResType() {
        return QueryHomePageListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/home/index";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);
        HttpDataUtils.add(httpData, "type", type);
        HttpDataUtils.add(httpData, "page_index", page_index);
        HttpDataUtils.add(httpData, "page_size", page_size);

        return httpData;
    }
}
