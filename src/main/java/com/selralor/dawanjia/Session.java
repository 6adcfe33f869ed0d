/*
 * Keeps the signed-in user's session as a process-wide singleton whose public fields mirror
 * preference keys under the session2 prefix. The first getInstance call creates it and loads every
 * field from PreferencesApi's shared preferences. Later changes stay in memory until save writes
 * all fields back together with commit. The setUserInfo overloads copy server responses into the
 * fields and return this, so a save can be chained. login and logout reset the fields, persist the
 * result and update the auto-login token, and isLogin depends only on the token.
 */
package com.selralor.dawanjia;

import android.content.Context;
import android.text.TextUtils;

import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.model.http.GetPersonRes;
import com.selralor.dawanjia.model.http.GetUserRes;
import com.selralor.dawanjia.model.http.UpdateUserRes;
import com.selralor.dawanjia.util.CommonUtils;

public class Session {

    /**
     * Replaced on every getInstance call, so read and save use the context from the most recent
     * call.
     */
    private static Context sContext;
    private static Session sInstance;
    /**
     * Every preference key shares this prefix, for example session2.token.
     */
    private static final String SESSION = "session2";
    private static final String PREF_USERID = SESSION + ".account";
    private static final String PREF_TOKEN = SESSION + ".token";
    private static final String PREF_NICKNAME = SESSION + ".nickname";
    private static final String PREF_AVATAR = SESSION + ".avatar";
    private static final String PREF_GRADE_IMG = SESSION + ".grade_img";
    private static final String PREF_SEX = SESSION + ".sex";
    private static final String PREF_BIRTHDAY = SESSION + ".birthday";
    private static final String PREF_PROVINCE = SESSION + ".province";
    private static final String PREF_CITY = SESSION + ".city";
    private static final String PREF_SIGNATURE = SESSION + ".signature";
    private static final String PREF_IS_VIP = SESSION + ".is_vip";
    private static final String PREF_IS_BIND_MOBILE = SESSION + ".is_bind_mobile";
    private static final String PREF_IS_BIND_WX = SESSION + ".is_bind_wx";
    private static final String PREF_NIM_ACCOUNT = SESSION + ".nim_account";
    private static final String PREF_NIM_TOKEN = SESSION + ".nim_token";

    public String userid;
    public String token;
    public String nickname;
    public String avatar;
    public String grade_img;
    public String sex;
    public String birthday;
    public String province;
    public String city;
    public String signature;

    public boolean is_vip;
    public boolean is_bind_mobile;
    public boolean is_bind_wx;

    public String nim_account;
    public String nim_token;

    private Session() {

    }

    /**
     * Only the first call reads preferences; later calls return the same object without reloading,
     * even when given a different context.
     */
    public static Session getInstance(Context context) {
        sContext = context;
        synchronized (Session.class) {
            if (sInstance == null) {
                sInstance = new Session();
                sInstance.read();
            }
        }

        return sInstance;
    }

    /**
     * Missing strings read as null. The three flags are stored as text and parsed, so a missing or
     * non-boolean value becomes false.
     */
    private void read() {
        token = PreferencesApi.getSharedPreferences(sContext).getString(PREF_TOKEN, null);
        userid = PreferencesApi.getSharedPreferences(sContext).getString(PREF_USERID, null);
        nickname = PreferencesApi.getSharedPreferences(sContext).getString(PREF_NICKNAME, null);
        avatar = PreferencesApi.getSharedPreferences(sContext).getString(PREF_AVATAR, null);
        grade_img = PreferencesApi.getSharedPreferences(sContext).getString(PREF_GRADE_IMG, null);
        sex = PreferencesApi.getSharedPreferences(sContext).getString(PREF_SEX, null);
        birthday = PreferencesApi.getSharedPreferences(sContext).getString(PREF_BIRTHDAY, null);
        province = PreferencesApi.getSharedPreferences(sContext).getString(PREF_PROVINCE, null);
        city = PreferencesApi.getSharedPreferences(sContext).getString(PREF_CITY, null);
        signature = PreferencesApi.getSharedPreferences(sContext).getString(PREF_SIGNATURE, null);
        is_vip = Boolean.parseBoolean(PreferencesApi.getSharedPreferences(sContext).getString(PREF_IS_VIP, "false"));
        is_bind_mobile = Boolean.parseBoolean(PreferencesApi.getSharedPreferences(sContext).getString(PREF_IS_BIND_MOBILE, "false"));
        is_bind_wx = Boolean.parseBoolean(PreferencesApi.getSharedPreferences(sContext).getString(PREF_IS_BIND_WX, "false"));
        nim_account = PreferencesApi.getSharedPreferences(sContext).getString(PREF_NIM_ACCOUNT, null);
        nim_token = PreferencesApi.getSharedPreferences(sContext).getString(PREF_NIM_TOKEN, null);
    }

    /**
     * Writes every field through one editor and commit, so the stored copy matches memory;
     * putString with a null value removes that key, which then reads back as null.
     */
    public void save() {
        PreferencesApi.getSharedPreferences(sContext)
                .edit()
                .putString(PREF_TOKEN, token)
                .putString(PREF_USERID, userid)
                .putString(PREF_NICKNAME, nickname)
                .putString(PREF_AVATAR, avatar)
                .putString(PREF_GRADE_IMG, grade_img)
                .putString(PREF_SEX, sex)
                .putString(PREF_BIRTHDAY, birthday)
                .putString(PREF_PROVINCE, province)
                .putString(PREF_CITY, city)
                .putString(PREF_SIGNATURE, signature)
                .putString(PREF_IS_VIP, String.valueOf(is_vip))
                .putString(PREF_IS_BIND_MOBILE, String.valueOf(is_bind_mobile))
                .putString(PREF_IS_BIND_WX, String.valueOf(is_bind_wx))
                .putString(PREF_NIM_ACCOUNT, nim_account)
                .putString(PREF_NIM_TOKEN, nim_token)
                .commit();
    }

    /**
     * Resets memory only; callers must call save to persist the empty state.
     */
    public void clear() {
        token = null;
        userid = null;
        nickname = null;
        avatar = null;
        grade_img = null;
        sex = null;
        birthday = null;
        province = null;
        city = null;
        signature = null;
        is_vip = false;
        is_bind_mobile = false;
        is_bind_wx = false;
        nim_account = null;
        nim_token = null;
    }

    /**
     * Copies everything, including the NIM account and token, which the other two overloads leave
     * untouched.
     */
    public Session setUserInfo(GetUserRes res) {
        userid = res.uid;
        nickname = res.nickname;
        avatar = res.avatar;
        grade_img = res.grade;
        sex = res.sex;
        birthday = res.birthday;
        province = res.province;
        city = res.city;
        signature = res.signature;
        is_vip = res.is_vip;
        is_bind_mobile = res.is_bind_mobile;
        is_bind_wx = res.is_bind_wx;
        nim_account = res.yunxin_id;
        nim_token = res.yunxin_token;

        return this;
    }

    public Session setUserInfo(GetPersonRes res) {
        userid = res.user.uid;
        nickname = res.user.nickname;
        avatar = res.user.avatar;
        grade_img = res.user.grade;
        // Sex is converted through CommonUtils.getSexCN here, while the other overloads copy it as
        // received.
        sex = CommonUtils.getSexCN(res.user.sex);
        birthday = res.user.birthday;
        province = res.user.province;
        city = res.user.city;
        signature = res.user.signature;
        is_vip = res.user.is_vip;
        is_bind_mobile = res.user.is_bind_mobile;
        is_bind_wx = res.user.is_bind_wx;

        return this;
    }

    public Session setUserInfo(UpdateUserRes res) {
        userid = res.user.uid;
        nickname = res.user.nickname;
        avatar = res.user.avatar;
        grade_img = res.user.grade;
        sex = res.user.sex;
        birthday = res.user.birthday;
        province = res.user.province;
        city = res.user.city;
        signature = res.user.signature;
        is_vip = res.user.is_vip;
        is_bind_mobile = res.user.is_bind_mobile;
        is_bind_wx = res.user.is_bind_wx;

        return this;
    }

    /**
     * Logged in means a non-empty token; null and the empty string both count as logged out.
     */
    public boolean isLogin() {
        return !TextUtils.isEmpty(token);
    }

    public void login(String token) {
        // Clears the previous profile first, so after login only the token is stored until
        // setUserInfo and save fill in the rest.
        clear();
        this.token = token;
        save();
        PreferencesApi.setAutoLoginToken(sContext, token);
    }

    public void logout() {
        // Saving the cleared fields removes the stored keys, and the auto-login token is reset to
        // null as well.
        clear();
        save();
        PreferencesApi.setAutoLoginToken(sContext, null);
    }
}
