/*
 * Routes page and session events to Umeng analytics with automatic activity tracking turned off,
 * so each page is named by the simple class name of its Activity or Fragment.
 */
package com.selralor.dawanjia.sdk.umeng.app;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.umeng.analytics.MobclickAgent;

public class UAppProxy {

    public static void init(Context context, boolean debug) {
        MobclickAgent.openActivityDurationTrack(false); // 禁止默认页面统计方式
        MobclickAgent.setScenarioType(context, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.setDebugMode(debug);
    }

    public static void onResume(Activity activity) {
        // The page start is recorded before the session resume, and the page end before the pause,
        // so each start pairs with an end under the same name.
        MobclickAgent.onPageStart(activity.getClass().getSimpleName());
        MobclickAgent.onResume(activity);
    }

    public static void onPause(Activity activity) {
        MobclickAgent.onPageEnd(activity.getClass().getSimpleName());
        MobclickAgent.onPause(activity);
    }

    public static void onPageStart(Fragment fragment) {
        MobclickAgent.onPageStart(fragment.getClass().getSimpleName());
    }

    public static void onPageEnd(Fragment fragment) {
        MobclickAgent.onPageEnd(fragment.getClass().getSimpleName());
    }

    public static void onKillProcess(Context context) {
        MobclickAgent.onKillProcess(context);
    }
}
