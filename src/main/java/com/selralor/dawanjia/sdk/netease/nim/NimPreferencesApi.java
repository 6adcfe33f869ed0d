/*
 * Stores the IM account, token and last connection status in a private preferences file. Each
 * setter writes synchronously with commit, and the account and token getters fall back to an empty
 * string when nothing is stored.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.nimlib.sdk.StatusCode;

public class NimPreferencesApi {

    private static final String PREF_NIM_ACCOUNT = "nim_account";
    private static final String PREF_NIM_TOKEN = "nim_token";
    private static final String PREF_NIM_STATUS_CODE = "nim_status_code";

    private static SharedPreferences getSharedPreferences(Context context) {
        // The format always yields the file name wanpa2_.nim.sp, which every key here shares.
        return context.getSharedPreferences(
                String.format("wanpa2_%s.sp", ".nim"), Context.MODE_PRIVATE);
    }

    public static void setNimAccount(Context context, String nimAccount) {
        getSharedPreferences(context).edit().putString(PREF_NIM_ACCOUNT, nimAccount).commit();
    }

    public static String getNimAccount(Context context) {
        return getSharedPreferences(context).getString(PREF_NIM_ACCOUNT, "");
    }

    public static void setNimToken(Context context, String nimToken) {
        getSharedPreferences(context).edit().putString(PREF_NIM_TOKEN, nimToken).commit();
    }

    public static String getNimToken(Context context) {
        return getSharedPreferences(context).getString(PREF_NIM_TOKEN, "");
    }

    public static void setNimStatusCode(Context context, StatusCode statusCode) {
        // The status is stored by its enum constant name, so reading it back depends on that name
        // still existing in StatusCode.
        getSharedPreferences(context).edit().putString(PREF_NIM_STATUS_CODE, statusCode.name()).commit();
    }

    /**
     * Returns null when nothing is stored; a stored name that matches no StatusCode constant makes
     * valueOf throw IllegalArgumentException.
     */
    public static StatusCode getNimStatusCode(Context context) {
        String statusName = getSharedPreferences(context).getString(PREF_NIM_STATUS_CODE, "");
        if (TextUtils.isEmpty(statusName)) {
            return null;
        } else {
            return StatusCode.valueOf(statusName);
        }
    }
}
