/*
 * Saves and loads the single cached day-tip response through CacheUtils, passing the class on
 * reads so the stored value comes back as that type.
 */
package com.selralor.dawanjia.api;

import android.content.Context;

import com.selralor.dawanjia.model.http.GetDayTipRes;
import com.selralor.dawanjia.util.CacheUtils;

public class CacheApi {
    
    public static void putGetDayTipRes(Context context, GetDayTipRes dayTip) {
        CacheUtils.putCache(context, dayTip);
    }
    
    public static GetDayTipRes getGetDayTipRes(Context context) {
        return CacheUtils.getCache(context, GetDayTipRes.class);
    }
    
}
