/*
 * Posts system notifications that open the splash screen when tapped, using the default lights,
 * sound and vibration and cancelling themselves on tap. getInstance hands out one shared instance
 * and replaces the stored context on every call, so later calls use the most recent caller's
 * context. init must run before either create method, because both call notify on the manager that
 * init fetches. Plain message notifications depend on the user's notification preference and take
 * a caller-chosen id. IM notifications do not check that preference, get maximum priority when the
 * app is not visible, and take their id from the session id.
 */
package com.selralor.dawanjia.function;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.weldera.androidfk.util.SystemServiceUtils;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.R;
import com.selralor.dawanjia.activity.SplashActivity;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.util.ApplicationUtils;

/**
 * 通知代理类
 */
public class NotificationProxy {

	private static NotificationProxy sInstance;

	private static Context sContext;

	private NotificationManager mNotificationManager;

	private NotificationProxy(){}

	public static NotificationProxy getInstance(
			Context context) {
		// Locking the class keeps concurrent first calls from creating two instances; the context
		// assignment below is outside the lock and runs on every call.
		synchronized (NotificationProxy.class) {
			if (sInstance == null) {
				sInstance = new NotificationProxy();
			}
		}

		sContext = context;

		return sInstance;
	}

	public void init(){
		// mNotificationManager stays null until this runs, so both create methods depend on it
		// having been called.
		mNotificationManager = SystemServiceUtils.getNotificationManager(sContext);
	}

	public boolean canCreateNotification(){
		boolean isNotificationEnabled = PreferencesApi.isNotificationEnabled(sContext);
		return isNotificationEnabled;
	}

	public void createMessageNotification(String contentTitle,
			String contentText,int id) {
		// When the preference is off, nothing is built or posted.
		if (canCreateNotification()) {
			Intent i = new Intent(sContext, SplashActivity.class);
			PendingIntent intent = PendingIntent.getActivity(sContext, 0, i,
					0);

			// ORing the three flags makes the notification use the system default light, sound and
			// vibration together.
			int defaults = Notification.DEFAULT_LIGHTS;
			defaults |= Notification.DEFAULT_SOUND;
			defaults |= Notification.DEFAULT_VIBRATE;

			NotificationCompat.Builder builder = new NotificationCompat.Builder(
					sContext)
					.setContentTitle(contentTitle).setContentText(contentText)
					.setContentIntent(intent)
					.setSmallIcon(R.drawable.ic_notification_small)
					.setLargeIcon(BitmapFactory.decodeResource(
							sContext.getResources(), R.drawable.ic_launcher))
					.setAutoCancel(true).setDefaults(defaults);

			Notification notification = builder.build();

			// Posting again with an id that is already shown replaces that notification instead of
			// adding a second one.
			mNotificationManager.notify(id, notification);
		}
	}
	
	/**
	 * 创建IM通知
	 * @param imMessage
	 */
	public void createIMNotification(IMMessage imMessage){
		Intent i = new Intent(sContext, SplashActivity.class);
		PendingIntent intent = PendingIntent.getActivity(sContext, 0, i,
				0);

		int defaults = Notification.DEFAULT_LIGHTS;
		defaults |= Notification.DEFAULT_SOUND;
		defaults |= Notification.DEFAULT_VIBRATE;

		NotificationCompat.Builder builder = new NotificationCompat.Builder(
				sContext)
				.setContentTitle(imMessage.getFromNick())
				.setContentText(imMessage.getContent())
				.setContentIntent(intent)
				.setSmallIcon(R.drawable.ic_notification_small)
				.setLargeIcon(BitmapFactory.decodeResource(
						sContext.getResources(), R.drawable.ic_launcher))
				.setAutoCancel(true).setDefaults(defaults);
		
	    // Only when the app is not in view does the notification get maximum priority and public
	    // lock-screen visibility.
	    if (!ApplicationUtils.isAppVisibled(sContext)) {
	        builder.setPriority(Notification.PRIORITY_MAX)
	                .setVisibility(Notification.VISIBILITY_PUBLIC);
	    }

		Notification notification = builder.build();

		// 会话ID去掉前缀后即为通知ID
		String sessionId = imMessage.getSessionId().substring("tskj_".length());
		// The substring drops as many characters as the prefix has without checking them, e.g.
		// "tskj_1024" gives id 1024, so each session has one notification slot that newer messages
		// replace; parseInt throws NumberFormatException if the remainder is not a decimal int.
		mNotificationManager.notify(Integer.parseInt(sessionId),
				notification);
	}
	
}
