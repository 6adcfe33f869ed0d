/*
 * Saves, loads and deletes Serializable objects as files under the app cache directory, in a
 * subfolder named after the session user id, or "anonymous" when it is empty. Each file name joins
 * the app version code, an underscore and the MD5 of the cache name, so entries written under
 * another version code are not found. Class-based overloads use the fully qualified class name as
 * the cache name.
 */
package com.selralor.dawanjia.util;

import android.content.Context;
import android.text.TextUtils;

import com.weldera.androidfk.cache.FileObjectUtils;
import com.weldera.androidfk.crypto.MD5;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.App;
import com.selralor.dawanjia.Session;

import java.io.File;
import java.io.Serializable;

/**
 * 缓存工具类
 * 
 */
public class CacheUtils {

	/**
	 * If MD5 throws, the error is logged and the raw name becomes the file key.
	 */
	private static String encryptCacheName(String cacheName) {
		String result = cacheName;
		try {
			result = MD5.encrypt(cacheName);
		} catch (Exception e) {
			LogUtils.e(e);
		}
		return result;
	}

	/**
	 * 按账户目录和版本号获取缓存文件
	 * 
	 * @param context
	 * @param cacheName
	 * @return
	 */
	public static File getCacheFileByName(Context context, String cacheName) {
		String cacheKey = encryptCacheName(cacheName);
		String dir = "/";
		String userid = Session.getInstance(context).userid;
		if (!TextUtils.isEmpty(userid)) {
			dir += userid;
		} else {
			dir += "anonymous";
		}
		File cacheDir = new File(App.getApp(context).mCacheDir + dir);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		File cacheFile = new File(cacheDir, App.getApp(context).mAppInfo
				.getVersionCode() + "_" + cacheKey);
		return cacheFile;
	}

	/**
	 * Uses the runtime class, so a subclass instance is stored under the subclass name.
	 */
	public static void putCache(Context context, Serializable obj) {
		String cacheName = obj.getClass().getName();
		putCache(context, cacheName, obj);
	}

	public static void putCache(Context context, String cacheName,
			Serializable obj) {
		File cacheFile = getCacheFileByName(context, cacheName);
		FileObjectUtils.writeObject(cacheFile, obj);
	}

	public static Object getCache(Context context, String cacheName) {
		File cacheFile = getCacheFileByName(context, cacheName);
		Object object = FileObjectUtils.readObject(cacheFile);
		return object;
	}

	public static <T> T getCache(Context context, Class<T> clazz) {
		String cacheName = clazz.getName();
		// The cast is unchecked, so a wrong stored type fails in the caller, not here.
		T object = (T) getCache(context, cacheName);
		return object;
	}

	public static void removeCache(Context context, String cacheName) {
		File cacheFile = getCacheFileByName(context, cacheName);
		FileObjectUtils.deleteObject(cacheFile);
	}

}
