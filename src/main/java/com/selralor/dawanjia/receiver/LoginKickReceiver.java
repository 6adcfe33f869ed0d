/*
 * Handles an in-app login-kick broadcast. If a session is logged in, it logs out locally and from
 * NIM, then shows a single reused confirm dialog saying the account signed in on another device.
 * Outside the splash, login, mobile-login and profile-completion screens, dismissing that dialog
 * exits the app and opens the login screen.
 */
package com.selralor.dawanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selralor.dawanjia.App;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.activity.SplashActivity;
import com.selralor.dawanjia.activity.login.LoginActivity;
import com.selralor.dawanjia.activity.login.LoginByMobileActivity;
import com.selralor.dawanjia.activity.login.PerfectInfoActivity;
import com.selralor.dawanjia.sdk.netease.nim.NimProxy;
import com.selralor.dawanjia.view.ConfirmDialog;

/**
 * 说明： 用户登录权被踢的消息接收器
 */
public class LoginKickReceiver extends BroadcastReceiver {

	private ConfirmDialog mKickDialog;
	private Object mKickLock = new Object();
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {
		mContext = context;

		Session session = Session.getInstance(context);
		// Nothing happens when no one is logged in, so a broadcast arriving after logout shows no
		// dialog.
		if (session.isLogin()) {
			session.logout();
			// logout by nim
			NimProxy proxy = NimProxy.getInstance(context);
			proxy.logout();

			showKickDialog();
		}
	}

	/**
	 * 显示踢掉登录的对话框
	 */
	private void showKickDialog() {
		synchronized (mKickLock) {
			if (mKickDialog == null) {
				mKickDialog = new ConfirmDialog(mContext);
				mKickDialog.setMessage("您的账号在其他设备登录");

				// Decided once, from the context of the first broadcast; on the four excluded
				// activities no dismiss listener is set, and closing the dialog only closes it.
				boolean kick = !(mContext instanceof SplashActivity)
					&& !(mContext instanceof LoginActivity)
					&& !(mContext instanceof LoginByMobileActivity)
					&& !(mContext instanceof PerfectInfoActivity);
				if (kick) {
					mKickDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							// The app is exited before the login activity is started from the same
							// context.
							App.getApp(mContext).exit();

							mContext.startActivity(LoginActivity.getLaunchIntent(mContext));
						}
					});
				}
			}
			if (!mKickDialog.isShowing()) {
				mKickDialog.show();
			}

		}
	}

	/**
	 * 注册广播接收器
	 */
	public void registerReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selralor.dawanjia.action.LOGIN_KICK");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
}
