/*
 * Writes and reads sender and recipient profile data in an IM message's remote extension map under
 * fixed keys. setExtension fills the sender fields from the current Session and the recipient
 * fields from the given person info; getExtension reads one key back as a string.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;

import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.selralor.dawanjia.Session;
import com.selralor.dawanjia.model.http.GetPersonInfoRes;

import java.util.HashMap;
import java.util.Map;

public class NimUtils {
	public static final String EXT_FROM_USERID = "uid";
	public static final String EXT_FROM_AVATAR = "avatar";
	public static final String EXT_FROM_NICKNAME = "nickname";
	public static final String EXT_TO_USERID = "to_uid";
	public static final String EXT_TO_AVATAR = "to_avatar";
	public static final String EXT_TO_NICKNAME = "to_nickname";

	/**
	 * Null-safe map helpers: with a null map, puts are ignored and gets return null.
	 */
	public static void putExtenstion(Map<String, Object> extension, String key, Object value) {
		if (extension != null) {
			extension.put(key, value);
		}
	}

	public static Object getExtenstion(Map<String, Object> extension, String key) {
		if (extension == null) {
			return null;
		}
		return extension.get(key);
	}

	public static void setExtension(Context context, IMMessage message, GetPersonInfoRes toUser) {
		Session session = Session.getInstance(context);
		// A new map replaces whatever remote extension the message had. toUser and its user field
		// must be non-null.
		Map<String, Object> map = new HashMap<>();
		putExtenstion(map, EXT_FROM_USERID, session.userid);
		putExtenstion(map, EXT_FROM_AVATAR, session.avatar);
		putExtenstion(map, EXT_FROM_NICKNAME, session.nickname);

		putExtenstion(map, EXT_TO_USERID, toUser.user.uid);
		putExtenstion(map, EXT_TO_AVATAR, toUser.user.avatar);
		putExtenstion(map, EXT_TO_NICKNAME, toUser.user.nickname);
		message.setRemoteExtension(map);
	}

	public static String getExtension(IMMessage message, String key) {
		Map<String, Object> extensions = message.getRemoteExtension();
		Object extension = getExtenstion(extensions, key);
		// Returns the value's string form, or null when the message has no extension map or lacks
		// the key.
		return extension == null ? null : extension.toString();
	}
}
