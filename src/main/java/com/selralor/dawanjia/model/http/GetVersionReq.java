/*
 * Describes the version-check call. The endpoint path is appended to the base URL that
 * BaseReq.getUrl returns, and GetVersionRes is named as the class the reply is parsed into.
 */
package com.selralor.dawanjia.model.http;

import android.content.Context;

import com.weldera.androidfk.http.HttpData;
import com.selralor.dawanjia.http.BaseReq;

public class GetVersionReq extends BaseReq {

    public GetVersionReq(Context context){
        super(context);
    }

    @Override public String getUrl(){
        return super.getUrl() + "/gateway/common/version";
    }

    @Override public Class<GetVersionRes> getResType(){
        return GetVersionRes.class;
    }

    /**
     * Returns the passed HttpData untouched, so this call adds no fields of its own to the body.
     */
    @Override public HttpData toBodyHttpData(HttpData httpData) throws  Exception{
        return httpData;
    }
}
