/*
 * Marks unread messages on the main activity when an in-app push broadcast arrives, using the push
 * type to pick which unread flag to set.
 */
package com.selralor.dawanjia.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;

import com.selralor.dawanjia.activity.MainActivity;
import com.selralor.dawanjia.model.bean.PushBean;

/**
 * 说明：推送消息的广播接收器
 */
public class PushMessageReceiver extends BroadcastReceiver {

	/**
	 * Held for the receiver's lifetime; its unread flags are written directly.
	 */
	public MainActivity mActivity;

	public PushMessageReceiver(MainActivity activity) {
		this.mActivity = activity;
	}


	@Override
	public void onReceive(Context context, Intent intent) {
		PushBean push = (PushBean)intent.getSerializableExtra("extra.push_content");
		// TextUtils.equals tolerates a null type; any type other than "system" or "activity" sets
		// neither flag.
		if (TextUtils.equals(push.type, "system")) {
			mActivity.mHasUnreadSystemMessage = true;
		} else if (TextUtils.equals(push.type, "activity")) {
			mActivity.mHasUnreadActivityMessage = true;
		}

		// Runs for every push, including types that match neither branch.
		mActivity.setHasUnreadMessage(true);
	}

	/**
	 * 注册广播接收器
	 */
	public void registerReceiver(Context context) {
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.selralor.dawanjia.action.PUSH_MESSAGE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(this, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(this, intentFilter);
		}
	}
}
