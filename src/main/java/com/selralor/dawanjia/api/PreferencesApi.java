/*
 * Keeps app-wide settings and one-time flags in a single private SharedPreferences file, with one
 * getter and setter pair per key. Every setter opens a fresh editor, puts one value and commits it
 * synchronously, and every getter reads with a fixed default that stands for "never stored". A
 * key's getter and setter must use the same type, since reading a key stored as another type
 * throws a ClassCastException. Values outlive app restarts, since nothing here clears the file.
 */
package com.selralor.dawanjia.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.netease.nimlib.sdk.msg.MsgService;

@SuppressWarnings("unused")
public class PreferencesApi {
    
    /**
     * Fallback id returned by getNotificationId until setNotificationId stores another.
     */
    public static final int DEFAULT_NOTIFY_ID = 100;
    
    /**
     * The string values, not the constant names, are the keys in the stored file; changing a
     * string leaves the old value behind unread, and reusing a key name for a different type would
     * clash with existing data.
     */
    private static final String PREF_DEVICE_TOKEN = "device_token";
    private static final String PREF_LAST_VERSION = "last_version";
    private static final String PREF_LAST_VERSION_FOR_OPENINSTALL = "last_version_for_openinstall";
    private static final String PREF_LAST_TIME_FOR_ENTER_MAIN = "last_time_for_enter_main";
    private static final String PREF_LAST_TIME_FOR_ENTER_VIDOE = "last_time_for_enter_vidoe";
    private static final String PREF_LAST_TIME_FOR_SHOW_VIDOE_AD = "last_time_for_show_video_ad";
    private static final String PREF_LAST_POSITION_FOR_SHOW_VIDEO_AD = "last_position_for_show_video_ad";
    private static final String PREF_LAST_TIME_FOR_SHOW_VIDOE_LIKE_TIP = "last_time_for_show_video_like_tip";
    private static final String PREF_LAST_TIME_FOR_SHOW_BRINGINTOHAREM_TIP = "last_time_for_show_bringintoharem_tip";
    private static final String PREF_AUTO_LOGIN_TOKEN = "auto_login_token";
    private static final String PREF_NOTIFICATION_ENABLED = "notification_enabled";
    private static final String PREF_NOTIFICATION_ID = "notification_id";
    private static final String PREF_IS_FIRST_RECORD_VIDEO = "is_first_record_video";
    private static final String PREF_IS_FIRST_PLAY_VIDEO = "is_first_play_video";
    private static final String PREF_IS_FIRST_ENTER_HAREM = "is_first_enter_harem";
    private static final String PREF_IS_FIRST_CLICK_VIDEO_IN_MAIN = "is_first_click_video_in_main";
    private static final String PREF_IS_FIRST_ENTER_MAIN_MESSAGE = "is_first_enter_main_message";
    private static final String PREF_IS_FIRST_ENTER_FOLLOW = "is_first_enter_follow";
    private static final String PREF_SPLASH_IMAGE_REMOTE_URL = "splash_image_remote_url";
    private static final String PREF_SPLASH_IMAGE_LOCAL_PATH = "splash_image_local_path";
    private static final String PREF_SPLASH_IMAGE_LINK_URL = "splash_image_link_url";
    private static final String PREF_SPLASH_IMAGE_TITLE = "splash_image_title";
    private static final String PREF_CHATTING_ACCOUNT = "chatting_account";
    
    /**
     * Returns the one app-wide file every accessor in this class uses; Android keeps one instance
     * per file name in the process, so repeated calls share the same in-memory map.
     */
    public static SharedPreferences getSharedPreferences(Context context) {
        String spModel = "wanpa2_%s.sp";
        // Filling the pattern's slot with no text gives a name distinct from the per-user files
        // that UserPreferencesApi builds from the same pattern with "user_" plus an id.
        String spName = String.format(spModel, "");
        // MODE_PRIVATE limits the file to this app's user id.
        return context.getSharedPreferences(spName, Context.MODE_PRIVATE);
    }
    
    /**
     * commit writes to disk before returning and reports success as a boolean, which is ignored
     * here; called on the main thread it blocks for the write.
     */
    public static void setDeviceToken(Context context, String deviceToken) {
        getSharedPreferences(context).edit().putString(PREF_DEVICE_TOKEN, deviceToken).commit();
    }
    
    public static String getDeviceToken(Context context) {
        // null until a token is saved.
        return getSharedPreferences(context).getString(PREF_DEVICE_TOKEN, null);
    }
    
    public static void setLastVersion(Context context, int version) {
        // Stores an int, so reading this key with getLong or getString would throw.
        getSharedPreferences(context).edit().putInt(PREF_LAST_VERSION, version).commit();
    }
    
    public static int getLastVersion(Context context) {
        // Returns 0 when never stored, so any positive version code compares greater, e.g. a
        // current version 5 against the default 0.
        return getSharedPreferences(context).getInt(PREF_LAST_VERSION, 0);
    }
    
    public static void setLastVersionForOpeninstall(Context context, int version) {
        getSharedPreferences(context).edit().putInt(PREF_LAST_VERSION_FOR_OPENINSTALL, version).commit();
    }
    
    public static int getLastVersionForOpeninstall(Context context) {
        return getSharedPreferences(context).getInt(PREF_LAST_VERSION_FOR_OPENINSTALL, 0);
    }
    
    public static void setLastTimeForEnterMain(Context context, long value) {
        // Stores a long timestamp whose unit is whatever the caller passes.
        getSharedPreferences(context).edit().putLong(PREF_LAST_TIME_FOR_ENTER_MAIN, value).commit();
    }
    
    public static long getLastTimeForEnterMain(Context context) {
        // 0 means never recorded, so the current time minus this value equals the current clock
        // reading itself.
        return getSharedPreferences(context).getLong(PREF_LAST_TIME_FOR_ENTER_MAIN, 0);
    }
    
    public static void setLastTimeForEnterVidoe(Context context, long value) {
        getSharedPreferences(context).edit().putLong(PREF_LAST_TIME_FOR_ENTER_VIDOE, value).commit();
    }
    
    public static long getLastTimeForEnterVidoe(Context context) {
        return getSharedPreferences(context).getLong(PREF_LAST_TIME_FOR_ENTER_VIDOE, 0);
    }
    
    public static void setLastTimeForShowVideoAd(Context context, long value) {
        getSharedPreferences(context).edit().putLong(PREF_LAST_TIME_FOR_SHOW_VIDOE_AD, value).commit();
    }
    
    public static long getLastTimeForShowVideoAd(Context context) {
        return getSharedPreferences(context).getLong(PREF_LAST_TIME_FOR_SHOW_VIDOE_AD, 0);
    }
    
    public static void setLastPositionForShowVideoAd(Context context, int value) {
        // Stores an int position, kept apart from the time key above.
        getSharedPreferences(context).edit().putInt(PREF_LAST_POSITION_FOR_SHOW_VIDEO_AD, value).commit();
    }
    
    public static int getLastPositionForShowVideoAd(Context context) {
        // Returns 0 when no position was stored, the same as a stored position 0, so the two
        // cannot be told apart.
        return getSharedPreferences(context).getInt(PREF_LAST_POSITION_FOR_SHOW_VIDEO_AD, 0);
    }
    
    public static void setLastTimeForShowVideoLikeTip(Context context, long value) {
        getSharedPreferences(context).edit().putLong(PREF_LAST_TIME_FOR_SHOW_VIDOE_LIKE_TIP, value).commit();
    }
    
    public static long getLastTimeForShowVideoLikeTip(Context context) {
        return getSharedPreferences(context).getLong(PREF_LAST_TIME_FOR_SHOW_VIDOE_LIKE_TIP, 0);
    }
    
    public static void setLastTimeForShowBringintoHaremTip(Context context, long value) {
        getSharedPreferences(context).edit().putLong(PREF_LAST_TIME_FOR_SHOW_BRINGINTOHAREM_TIP, value).commit();
    }
    
    public static long getLastTimeForShowBringintoHaremTip(Context context) {
        return getSharedPreferences(context).getLong(PREF_LAST_TIME_FOR_SHOW_BRINGINTOHAREM_TIP, 0);
    }
    
    public static void setAutoLoginToken(Context context, String autoLoginToken) {
        // Passing null removes the key, so the getter returns null again.
        getSharedPreferences(context).edit().putString(PREF_AUTO_LOGIN_TOKEN, autoLoginToken).commit();
    }
    
    public static String getAutoLoginToken(Context context) {
        return getSharedPreferences(context).getString(PREF_AUTO_LOGIN_TOKEN, null);
    }
    
    public static void setNotificationEnabled(Context context, boolean enabled) {
        getSharedPreferences(context).edit().putBoolean(PREF_NOTIFICATION_ENABLED, enabled).commit();
    }
    
    public static boolean isNotificationEnabled(Context context) {
        // Returns true when never set, so notifications count as enabled until turned off.
        return getSharedPreferences(context).getBoolean(PREF_NOTIFICATION_ENABLED, true);
    }
    
    public static void setNotificationId(Context context, int notificationId) {
        getSharedPreferences(context).edit().putInt(PREF_NOTIFICATION_ID, notificationId).commit();
    }
    
    public static int getNotificationId(Context context) {
        // Returns DEFAULT_NOTIFY_ID (100) until another id is stored.
        return getSharedPreferences(context).getInt(PREF_NOTIFICATION_ID, DEFAULT_NOTIFY_ID);
    }
    
    public static void setFirstRecordVideo(Context context, boolean value) {
        // Each first-use flag below is true until a setter stores false, and storing true again
        // resets it.
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_RECORD_VIDEO, value).commit();
    }
    
    public static boolean isFirstRecordVideo(Context context) {
        // The true default means a fresh install or cleared data reports every first-use flag as
        // true.
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_RECORD_VIDEO, true);
    }
    
    public static void setFirstPlayVideo(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_PLAY_VIDEO, value).commit();
    }
    
    public static boolean isFirstPlayVideo(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_PLAY_VIDEO, true);
    }
    
    public static void setFirstEnterHarem(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_ENTER_HAREM, value).commit();
    }
    
    public static boolean isFirstEnterHarem(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_ENTER_HAREM, true);
    }
    
    public static void setFirstClickVideoInMain(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_CLICK_VIDEO_IN_MAIN, value).commit();
    }
    
    public static boolean isFirstClickVideoInMain(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_CLICK_VIDEO_IN_MAIN, true);
    }
    
    public static void setFirstEnterMainMessage(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_ENTER_MAIN_MESSAGE, value).commit();
    }
    
    public static boolean isFirstEnterMainMessage(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_ENTER_MAIN_MESSAGE, true);
    }
    
    public static void setFirstEnterFollow(Context context, boolean value) {
        getSharedPreferences(context).edit().putBoolean(PREF_IS_FIRST_ENTER_FOLLOW, value).commit();
    }
    
    public static boolean isFirstEnterFollow(Context context) {
        return getSharedPreferences(context).getBoolean(PREF_IS_FIRST_ENTER_FOLLOW, true);
    }
    
    public static void setSplashImageRemoteUrl(Context context, String url) {
        getSharedPreferences(context).edit().putString(PREF_SPLASH_IMAGE_REMOTE_URL, url).commit();
    }
    
    public static String getSplashImageRemoteUrl(Context context) {
        // Returns null when no splash URL is stored; the four splash keys are stored separately,
        // so one can be present without another.
        return getSharedPreferences(context).getString(PREF_SPLASH_IMAGE_REMOTE_URL, null);
    }
    
    public static void setSplashImageLocalPath(Context context, String path) {
        getSharedPreferences(context).edit().putString(PREF_SPLASH_IMAGE_LOCAL_PATH, path).commit();
    }
    
    public static String getSplashImageLocalPath(Context context) {
        // Returns null when no local path is stored, even if the remote URL is set.
        return getSharedPreferences(context).getString(PREF_SPLASH_IMAGE_LOCAL_PATH, null);
    }
    
    public static void setSplashImageLinkUrl(Context context, String url) {
        getSharedPreferences(context).edit().putString(PREF_SPLASH_IMAGE_LINK_URL, url).commit();
    }
    
    public static String getSplashImageLinkUrl(Context context) {
        return getSharedPreferences(context).getString(PREF_SPLASH_IMAGE_LINK_URL, null);
    }
    
    public static void setSplashImageTitle(Context context, String title) {
        getSharedPreferences(context).edit().putString(PREF_SPLASH_IMAGE_TITLE, title).commit();
    }
    
    public static String getSplashImageTitle(Context context) {
        return getSharedPreferences(context).getString(PREF_SPLASH_IMAGE_TITLE, null);
    }
    
    public static void setChattingAccount(Context context, String account){
        // Passing null removes the key, after which the getter falls back to the SDK constant.
        getSharedPreferences(context).edit().putString(PREF_CHATTING_ACCOUNT, account).commit();
    }

    public static String getChattingAccount (Context context) {
        // The default comes from the NIM SDK's MsgService constant for no chatting account, so
        // callers can compare against it instead of checking for null.
        return getSharedPreferences(context).getString(PREF_CHATTING_ACCOUNT, MsgService.MSG_CHATTING_ACCOUNT_NONE);
    }
}
