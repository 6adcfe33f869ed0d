/*
 * Supplies user names and avatars to the NetEase SDK for message notifications. User lookups go
 * through NimUserProxy. For one-to-one sessions the avatar is fetched through Glide with a short
 * timeout, and the app's default avatar bitmap is used when that fails.
 */
package com.selralor.dawanjia.sdk.netease.nim;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.weldera.androidfk.util.DensityUtils;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.uinfo.UserInfoProvider;
import com.netease.nimlib.sdk.uinfo.model.UserInfo;
import com.selralor.dawanjia.R;

import java.util.concurrent.TimeUnit;

/**
 * 用户信息提供者。
 */

public class NimUserInfoProvider implements UserInfoProvider {
	private Context context;

	public NimUserInfoProvider(Context context) {
		this.context = context;
	}

	@Override
	public UserInfo getUserInfo(String account) {
		return NimUserProxy.getUserInfo(account);
	}

	@Override
	public Bitmap getAvatarForMessageNotifier(SessionTypeEnum sessionType, String sessionId) {
		// Only P2P sessions look up an avatar. Other session types and failed loads fall back to
		// the default drawable, and null is returned if that drawable is not a BitmapDrawable.
		Bitmap bm = null;
		int defIconId = R.drawable.avatar_default;
		// 设置消息通知头像
		if (SessionTypeEnum.P2P == sessionType) {
			UserInfo user = getUserInfo(sessionId);
			if (user != null) {
				bm = getNotificationBitmapFromCache(user.getAvatar());
			}
		}
		if (bm == null) {
			Drawable drawable = context.getResources().getDrawable(defIconId);
			if (drawable instanceof BitmapDrawable) {
				bm = ((BitmapDrawable) drawable).getBitmap();
			}
		}
		return bm;
	}

	@Override
	public String getDisplayNameForMessageNotifier(String account, String sessionId,
												   SessionTypeEnum sessionType) {
		String nick = null;
		// 设置消息通知显示
		if (sessionType == SessionTypeEnum.P2P) {
			UserInfo userInfo = NimUserProxy.getUserInfo(account);
			if (userInfo != null) {
				nick = userInfo.getName();
			} else {
				nick = account;
			}
		}
		// 返回null，交给sdk处理
		return TextUtils.isEmpty(nick) ? null : nick;
	}

	private Bitmap getNotificationBitmapFromCache(String url) {
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		Bitmap bitmap = null;
		// Loads a 48 dp square, center-cropped bitmap and blocks the calling thread for at most
		// 200 ms. A timeout or any load failure is caught and yields null, which makes the caller
		// use the default avatar.
		int size = DensityUtils.dip2px(context,48);
		try {
			bitmap = Glide.with(context)
					.asBitmap()
					.load(url)
					.apply(new RequestOptions().centerCrop().override(size, size))
					.submit()
					.get(200, TimeUnit.MILLISECONDS);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return bitmap;
	}
}
