/*
 * Gives screens access to the SDK's recent-contact list. Static helpers query and delete contacts
 * and clear unread counts, while an instance forwards recent-contact updates and deletions to one
 * callback. registerObserver(callback) must run before events arrive, and onDestroy removes the
 * observers. onResume and onPause set the chatting account in both the SDK and preferences to
 * "all" or to none; NimProxy's message observer reads that value to decide whether to notify.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;
import com.selralor.dawanjia.api.PreferencesApi;

import java.util.ArrayList;
import java.util.List;

public class NimRecentProxy {
	private Context mContext;
	private Observer<List<RecentContact>> mRecentObserver;
	private Observer<RecentContact> mRecentDeletedObserver;
	private NimRecentObserveCallback mCallback;

	public static void queryRecentContacts(RequestCallback<List<RecentContact>> callback) {
		// The list arrives asynchronously through the given callback.
		NIMClient.getService(MsgService.class).queryRecentContacts().setCallback(callback);
	}

	public static NimUserInfo getUserInfo(String acount) {
		return NIMClient.getService(UserService.class).getUserInfo(acount);
	}

	public static void deleteRecentContact(RecentContact recentContact) {
		// Removes the contact's local entry and then its roaming entry, identified by contact id
		// and session type.
		NIMClient.getService(MsgService.class).deleteRecentContact(recentContact);
		NIMClient.getService(MsgService.class).deleteRoamingRecentContact(recentContact.getContactId(),
				recentContact.getSessionType());
	}

	public static void clearUnreadCount(String account, SessionTypeEnum sessionTypeEnum) {
		NIMClient.getService(MsgService.class).clearUnreadCount(account, sessionTypeEnum);
	}

	public static void clearAllUnreadCount() {
		NIMClient.getService(MsgService.class).clearAllUnreadCount();
	}

	public static IMMessage getMessageByUuidBlock(String uuids) {
		// Wraps the single uuid in a list for the blocking query and returns the first hit, or
		// null when nothing matches.
		List<String> listUuid = new ArrayList<>();
		listUuid.add(uuids);
		List<IMMessage> messageList = NIMClient.getService(MsgService.class).queryMessageListByUuidBlock(listUuid);
		if (messageList.size() > 0) {
			return messageList.get(0);
		} else {
			return null;
		}
	}


	/**
	 * ##############实例化部分################
	 */
	public NimRecentProxy(Context context) {
		mContext = context;
	}

	public void registerObserver(NimRecentObserveCallback callback) {
		// The callback is stored before the observers exist; each observer body checks it for null
		// on every event.
		mCallback = callback;
		// Each call builds new observer objects and replaces any previous ones in the fields.
		initAllObservers();
		registerObserver(true);
	}

	public void unregisterObserver() {
		registerObserver(false);
	}

	private void initAllObservers() {
		mRecentObserver = new Observer<List<RecentContact>>() {
			@Override
			public void onEvent(List<RecentContact> recentContacts) {
				LogUtils.d("nim observer recent updated");
				if (mCallback != null) {
					mCallback.onRecentUpdatedEvent(recentContacts);
				}
			}
		};

		mRecentDeletedObserver = new Observer<RecentContact>() {
			@Override
			public void onEvent(RecentContact recentContact) {
				LogUtils.d("nim observer recent deleted");
				if (mCallback != null) {
					mCallback.onRecentDeleteEvent(recentContact);
				}
			}
		};
	}

	private void registerObserver(boolean register) {
		// The null checks skip observers that were never built, so unregistering before
		// registerObserver(callback) does nothing.
		if (mRecentObserver != null)
			NIMClient.getService(MsgServiceObserve.class).observeRecentContact(mRecentObserver, register);
		if (mRecentDeletedObserver != null)
			NIMClient.getService(MsgServiceObserve.class).observeRecentContactDeleted(mRecentDeletedObserver, register);
	}

	// 设置当前的聊天账号为“所有用户”
	public void onResume() {
		// Both the SDK and the preference are set, because NimProxy reads the preference copy; any
		// value other than MSG_CHATTING_ACCOUNT_NONE suppresses its message notifications.
		NIMClient.getService(MsgService.class).setChattingAccount("all", SessionTypeEnum.None);
		PreferencesApi.setChattingAccount(mContext, "all");
	}

	public void onPause() {
		// Restores the none marker in both places, so notifications resume while this screen is
		// paused.
		NIMClient.getService(MsgService.class).setChattingAccount(MsgService.MSG_CHATTING_ACCOUNT_NONE,
				SessionTypeEnum.None);
		PreferencesApi.setChattingAccount(mContext, MsgService.MSG_CHATTING_ACCOUNT_NONE);
	}

	public void onDestroy() {
		// Removes the observers but keeps the callback reference.
		unregisterObserver();
	}

	/**
	 * Receives the events forwarded by the two SDK observers.
	 */
	public interface NimRecentObserveCallback {
		void onRecentUpdatedEvent(List<RecentContact> data);

		void onRecentDeleteEvent(RecentContact data);
	}
}
