package com.selralor.dawanjia.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Activity相关工具类
 * 
 */
public class ActivityUtils {

	/**
	 * 解除锁屏
	 * 
	 * @param activity
	 */
	public static void dismissKeyguard(Activity activity) {
		// 解除锁屏
		activity.getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	}

	/**
	 * 设置是否全屏
	 * 
	 * @param activity
	 */
	public static void setFullScreen(Activity activity, boolean useFullScreen) {
		if (useFullScreen) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
	}

	/**
	 * 设置是否要保持亮屏
	 * 
	 * @param activity
	 * @param keepScreenOn
	 */
	public static void setKeepScreenOn(Activity activity, boolean keepScreenOn) {
		if (keepScreenOn) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 透明状态栏
	 * 
	 * @param activity
	 * @param isTranslucent
	 */
	@SuppressLint("InlinedApi")
	@SuppressWarnings("deprecation")
	public static void setTranslucentStatus(Activity activity,
			boolean isTranslucent) {
		if (isTranslucent) {
			activity.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
			// From API 21 the window draws the status bar background itself, and the transparent
			// color lets content show behind it. The else branch clears only the translucent flag,
			// not these.
			if (Build.VERSION.SDK_INT >= 21) {
				Window window = activity.getWindow();
				// 由窗口绘制系统栏背景
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				// 状态栏背景透明
				window.setStatusBarColor(Color.TRANSPARENT);
			}
		} else {
			activity.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
	}
	
	/**
	 * 设置状态栏颜色
	 *
	 * @param activity
	 * @param dark     状态栏字体是否为深色
	 */
	public static void setStatusBarColor(Activity activity, boolean dark) {
		Window window = activity.getWindow();

		// MIUI and Flyme are checked first and use their own helpers. Elsewhere, below API 23
		// nothing changes; from API 23 the light status bar flag is set or cleared.
		if (RomUtils.MiuiUtls.isMIUI()) { // 小米
			RomUtils.MiuiUtls.setStatusBarColor(activity, dark);
		} else if (RomUtils.FlymeUtils.isFlyme()) { // 魅族
			RomUtils.FlymeUtils.setStatusBarColor(activity, dark);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // android6.0
			int oldVis = window.getDecorView().getSystemUiVisibility();
			// Keeps the other visibility flags already set on the decor view.
			int newVis = dark ? (oldVis | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR)
					: (oldVis & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
			window.getDecorView().setSystemUiVisibility(newVis);
		}
	}

	/**
	 * 隐藏键盘加失去焦点
	 * 
	 * @param activity
	 */
	@SuppressWarnings("deprecation")
	public static void hideSoftInput(Activity activity) {
		// 隐藏软键盘
		View v = activity.getWindow().peekDecorView();
		ViewUtils.hideSoftInput(v);
		// 取消焦点
		hideFoucs(activity);
	}

	public static void hideFoucs(Activity activity) {
		// Giving focus to the decor view takes it away from the focused input field.
		activity.getWindow().getDecorView().setFocusableInTouchMode(true);
		activity.getWindow().getDecorView().requestFocus();
	}

	/**
	 * 隐藏虚拟按键
	 * 
	 * @param activity
	 */
	public static void hideVirtualBar(Activity activity) {
		ViewUtils.hideVirtualBar(activity.getWindow().getDecorView());
	}

	public static FrameLayout getRootLayout(Activity context) {
		FrameLayout mContainer = (FrameLayout) context
				.findViewById(android.R.id.content);
		// Fallback when no content view is found. The cast throws ClassCastException if the decor
		// view is not a FrameLayout.
		if (mContainer == null) {
			mContainer = (FrameLayout) context.getWindow().getDecorView();
		}
		return mContainer;
	}

}
