/*
 * Describes one paged query of the payment bill history. The caller sets token, page_index and
 * page_size. getUrl appends the payment_bill path to the inherited base URL, toBodyHttpData writes
 * all four body fields, and getResType names QueryFundInHistoryPageListRes as the reply type.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;
import com.selralor.dawanjia.http.HttpDataUtils;

public class QueryFundInHistoryPageListReq extends BaseReq {

    public String token;
    /**
     * Both page fields default to 0 when left unset and are sent exactly as held.
     */
    public int page_index;
    public int page_size;

    /**
     * Preset, so callers need not set it, but it is still sent as a body field with every request.
     */
    public String app_id = "android";

    public QueryFundInHistoryPageListReq(Context context) {
        super(context);
    }

    @Override
    public Class<QueryFundInHistoryPageListRes> getResType() {
        return QueryFundInHistoryPageListRes.class;
    }

    @Override
    public String getUrl() {
        return super.getUrl() + "/gateway/account/payment_bill";
    }

    @Override
    public HttpData toBodyHttpData(HttpData httpData) throws Exception {
        HttpDataUtils.add(httpData, "token", token);

        HttpDataUtils.add(httpData, "page_index", page_index);
        HttpDataUtils.add(httpData, "page_size", page_size);

        HttpDataUtils.add(httpData, "app_id", app_id);
        return httpData;
    }
}
