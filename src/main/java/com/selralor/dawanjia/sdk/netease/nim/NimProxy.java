/*
 * Wraps the NetEase IM SDK as one process-wide instance. init passes the stored credentials to the
 * SDK, and initInMainProcess registers the attachment parser, the phone-call watcher and the
 * global observers. login, autoLogin and logout drive the auth service. Every method reads the
 * static context last passed to getInstance. The observers react to online status by relaunching
 * IMService on UNLOGIN or PWD_ERROR and broadcasting on KICKOUT, to incoming calls, and to new
 * messages that should raise a notification when no chat screen is marked active.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.weldera.androidfk.util.LogUtils;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.activity.chat.AVChatActivity;
import com.selralor.dawanjia.api.PreferencesApi;
import com.selralor.dawanjia.function.NotificationProxy;
import com.selralor.dawanjia.sdk.netease.nim.avchat.PhoneCallStateObserver;
import com.selralor.dawanjia.service.IMService;

import java.util.List;

public class NimProxy {
	/**
	 * 网易云信-响应接口proxy
	 */
	private static NimProxy sInstance;
	/**
	 * Replaced on every getInstance call, so all later work uses the most recently supplied
	 * context.
	 */
	private static Context sContext;
	/**
	 * Caps how many times IMService is relaunched after UNLOGIN or PWD_ERROR; both statuses share
	 * one counter, and it restarts whenever registerGlobalObservers runs.
	 */
	private static final int MAX_RETRY_LOGIN = 10;
	private int mRetryLogin;
	private Observer<StatusCode> mOnlineStatusObserver;
	private Observer<AVChatData> avChatDataObserver;
	private Observer<List<IMMessage>> messageReceiverObserver;

	/**
	 * Only creating the instance is synchronized; the context is stored on every call, even when
	 * the instance already exists.
	 */
	public static NimProxy getInstance(Context context) {
		synchronized (NimProxy.class) {
			if (sInstance == null) {
				sInstance = new NimProxy();
			}
		}
		sContext = context;
		return sInstance;
	}

	private NimProxy() {

	}

	public void init() {
		NIMClient.init(sContext, getLoginInfo(), NimConfig.getSDKOptions(sContext));
	}

	public void initInMainProcess() {
		NIMClient.getService(MsgService.class).registerCustomAttachmentParser(new CustomAttachParser());
		PhoneCallStateObserver.getInstance().init(sContext);
		registerGlobalObservers(true);
	}

	/**
	 * The observers are created once and kept in fields, so a later call with false unregisters
	 * the same objects that were registered with true. The retry counter resets on both kinds of
	 * call.
	 */
	public void registerGlobalObservers(boolean register) {
		mRetryLogin = 0;
		// 登录状态变化通知
		if (mOnlineStatusObserver == null) mOnlineStatusObserver = new Observer<StatusCode>() {
			@Override
			public void onEvent(StatusCode statusCode) {
				LogUtils.d("nim onOnlineStatusEvent: statusCode=" + statusCode);
				// Every status is saved before acting on it, so other code can read the latest
				// value from preferences.
				NimPreferencesApi.setNimStatusCode(sContext, statusCode);
				if (statusCode == StatusCode.UNLOGIN) {
					if (mRetryLogin < MAX_RETRY_LOGIN) {
						// Each UNLOGIN relaunches IMService until ten attempts are used; after
						// that the status is only saved. Example: with no PWD_ERROR retries, the
						// eleventh UNLOGIN since registration starts nothing.
						sContext.startService(IMService.getLaunchIntent(sContext));
						mRetryLogin++;
					}
				} else if (statusCode == StatusCode.KICKOUT) {//被踢出
					Intent intent = new Intent("com.selralor.dawanjia.action.LOGIN_KICK");
					sContext.sendBroadcast(intent);
				} else if (statusCode == StatusCode.PWD_ERROR) {
					if (mRetryLogin < MAX_RETRY_LOGIN) {
						// After a password error the relaunch waits 500 ms on the app handler, and
						// the counter only rises when that runnable actually runs.
						App.getApp(sContext).mHandler.postDelayed(new Runnable() {
							@Override
							public void run() {
								sContext.startService(IMService.getLaunchIntent(sContext));
								mRetryLogin++;
							}
						}, 500);
					}
				}
			}
		};
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(mOnlineStatusObserver, register);


		if (avChatDataObserver == null) avChatDataObserver = new Observer<AVChatData>() {
			@Override
			public void onEvent(AVChatData avChatData) {
				// A call is accepted only when the phone is idle, the app flag shows no call in
				// progress and the AV chat manager reports chat id 0. The flag is set before the
				// activity launches, so another incoming call in between is turned away.
				if (PhoneCallStateObserver.getInstance().getPhoneCallState() == PhoneCallStateObserver.PhoneCallStateEnum.IDLE
						&& !App.getApp(sContext).mIsAVChatting
						&& (AVChatManager.getInstance().getCurrentChatId() == 0)) {
					App.getApp(sContext).mIsAVChatting = true;
					AVChatActivity.launch(sContext, avChatData, 0);
				} else {
					// A call that cannot be taken gets a control command sent to its chat id, and
					// no screen is opened.
					AVChatManager.getInstance().sendControlCommand(avChatData.getChatId(), (byte) 9, null);
				}
			}
		};
		AVChatManager.getInstance().observeIncomingCall(avChatDataObserver, register);


		if (messageReceiverObserver == null) messageReceiverObserver = new Observer<List<IMMessage>>() {
			@Override
			public void onEvent(List<IMMessage> imMessages) {
				LogUtils.d("nim observer received message");
				for (IMMessage m : imMessages) {
					String account = m.getFromAccount();
					// Notifies only when the sender qualifies, the stored chatting account equals
					// MSG_CHATTING_ACCOUNT_NONE (NimRecentProxy.onPause writes that value and
					// onResume replaces it with "all"), and the message is not read remotely.
					if (NimFriendProxy.isNeedMessageNotify(account)
							&& TextUtils.equals(PreferencesApi.getChattingAccount(sContext), MsgService.MSG_CHATTING_ACCOUNT_NONE)
							&& !m.isRemoteRead()) {
						// The session id must start with "tskj_" and the rest must parse as an
						// int, which becomes the notification id; otherwise substring or parseInt
						// throws. Example: session "tskj_42" gives id 42.
						String str = m.getSessionId().substring("tskj_".length());
						NotificationProxy.getInstance(sContext).createMessageNotification(
								m.getFromNick(), m.getContent(), Integer.parseInt(str));
					}
				}
			}
		};
		NIMClient.getService(MsgServiceObserve.class).observeReceiveMessage(messageReceiverObserver, register);
	}

	/**
	 * Returns null unless both the stored account and the token are non-empty; after logout clears
	 * them, this yields null.
	 */
	public LoginInfo getLoginInfo() {
		String acc = NimPreferencesApi.getNimAccount(sContext);
		String token = NimPreferencesApi.getNimToken(sContext);
		if (!TextUtils.isEmpty(acc) && !TextUtils.isEmpty(token)) {
			return new LoginInfo(acc, token);
		} else {
			return null;
		}
	}

	/**
	 * The callback is attached to the returned future after the request has started; the caller
	 * can use the future to abort the login.
	 */
	public AbortableFuture<LoginInfo> login(String account, String token, RequestCallback<LoginInfo> callback) {
		final LoginInfo info = new LoginInfo(account, token);
		AbortableFuture<LoginInfo> future = NIMClient.getService(AuthService.class).login(info);
		future.setCallback(callback);
		return future;
	}

	/**
	 * Does nothing when no stored credentials exist; unlike login, it attaches no callback and
	 * returns nothing.
	 */
	public void autoLogin() {
		LoginInfo loginInfo = getLoginInfo();
		if (loginInfo != null) {
			NIMClient.getService(AuthService.class).login(loginInfo);
		}
	}

	public void logout() {
		// Credentials are cleared first, so a later autoLogin or init finds no stored login.
		clearLoginData();
		NIMClient.getService(AuthService.class).logout();
	}

	public void clearLoginData() {
		NimPreferencesApi.setNimAccount(sContext, null);
		NimPreferencesApi.setNimToken(sContext, null);
	}

	public static void toggleNotification(boolean on) {
		NIMClient.toggleNotification(on);
	}
}
