/*
 * Keeps per-user settings in a SharedPreferences file whose name carries the current Session user
 * id, so each signed-in user has a separate file.
 */
package com.selralor.dawanjia.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.selralor.dawanjia.Session;

public class UserPreferencesApi {
    
    private static final String PREF_LAST_ENTER_HAREM_TIME = "last_enter_harem_time";
    
    public static SharedPreferences getSharedPreferences(Context context) {
        String spModel = "wanpa2_%s.sp";
        // The id is read on every call, so after the session's user changes, later calls use that
        // user's file; e.g. userid 42 gives "wanpa2_user_42.sp".
        String spName = String.format(spModel, ("user_" + Session.getInstance(context).userid));
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
    
    public static void setLastEnterHaremTime(Context context, long value) {
        getSharedPreferences(context).edit().putLong(PREF_LAST_ENTER_HAREM_TIME, value).commit();
    }
    
    public static long getLastEnterHaremTime(Context context) {
        return getSharedPreferences(context).getLong(PREF_LAST_ENTER_HAREM_TIME, 0);
    }
    
}
