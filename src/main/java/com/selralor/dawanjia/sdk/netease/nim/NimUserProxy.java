package com.selralor.dawanjia.sdk.netease.nim;

import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 云信用户资料
 */
public class NimUserProxy {

	/**
	 * 本地缓存的资料，没有时为 null
	 */
	public static NimUserInfo getUserInfo(String account) {
		return NIMClient.getService(UserService.class).getUserInfo(account);
	}

	/**
	 * Returns the cached info at once. When there is none, it is fetched from the server and
	 * handed to callback; otherwise callback is not called.
	 */
	public static NimUserInfo getUserInfo(String account, RequestCallback<List<NimUserInfo>> callback) {
		NimUserInfo userInfo = getUserInfo(account);
		if (userInfo == null) {
			List<String> accounts = new ArrayList<>();
			accounts.add(account);
			NIMClient.getService(UserService.class).fetchUserInfo(accounts).setCallback(callback);
		}
		return userInfo;
	}
}
