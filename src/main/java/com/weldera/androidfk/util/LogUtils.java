/*
 * Wraps android.util.Log and standard output behind a single static switch, sDebug, so every call
 * is dropped when it is false. Each level (v, d, i, w, e) has five overloads: a message under the
 * default tag, a message under a given tag, a throwable under the default tag, a throwable under a
 * given tag, and a message with a throwable. Throwable-only overloads log a fixed bracketed level
 * label as the message text.
 */
package com.weldera.androidfk.util;

import android.util.Log;

public class LogUtils {

	/**
	 * The class's simple name serves as the tag whenever the caller gives none.
	 */
	private final static String TAG = LogUtils.class.getSimpleName();

	/**
	 * Public and mutable: any code can turn logging off at runtime, and the change affects every
	 * caller because the field is shared.
	 */
	public static boolean sDebug = true;

	/**
	 * Writes to standard output rather than the Android log, so no tag or level applies.
	 */
	public static void println(Object obj) {
		if (sDebug)
			System.out.println(obj);
	}

	/**
	 * Prints the stack trace to standard error, again bypassing the Android log.
	 */
	public static void println(Throwable throwable) {
		if (sDebug)
			throwable.printStackTrace();
	}

	// v
	public static void v(String msg) {
		if (sDebug)
			Log.v(TAG, msg);
	}

	public static void v(String tag, String msg) {
		if (sDebug)
			Log.v(tag, msg);
	}

	public static void v(Throwable throwable) {
		if (sDebug)
			Log.v(TAG, "[v]", throwable);
	}

	public static void v(String tag, Throwable throwable) {
		if (sDebug)
			Log.v(tag, "[v]", throwable);
	}

	public static void v(String tag, String msg, Throwable throwable) {
		if (sDebug)
			Log.v(tag, msg, throwable);
	}

	// d
	public static void d(String msg) {
		if (sDebug)
			Log.d(TAG, msg);
	}

	public static void d(String tag, String msg) {
		if (sDebug)
			Log.d(tag, msg);
	}

	public static void d(Throwable throwable) {
		if (sDebug)
			Log.d(TAG, "[d]", throwable);
	}

	public static void d(String tag, Throwable throwable) {
		if (sDebug)
			Log.d(tag, "[d]", throwable);
	}

	public static void d(String tag, String msg, Throwable throwable) {
		if (sDebug)
			Log.d(tag, msg, throwable);
	}

	// i
	public static void i(String msg) {
		if (sDebug)
			Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (sDebug)
			Log.i(tag, msg);
	}

	public static void i(Throwable throwable) {
		if (sDebug)
			Log.i(TAG, "[i]", throwable);
	}

	public static void i(String tag, Throwable throwable) {
		if (sDebug)
			Log.i(tag, "[i]", throwable);
	}

	public static void i(String tag, String msg, Throwable throwable) {
		if (sDebug)
			Log.i(tag, msg, throwable);
	}

	// w
	public static void w(String msg) {
		if (sDebug)
			Log.w(TAG, msg);
	}

	public static void w(String tag, String msg) {
		if (sDebug)
			Log.w(tag, msg);
	}

	public static void w(Throwable throwable) {
		if (sDebug)
			Log.w(TAG, "[w]", throwable);
	}

	public static void w(String tag, Throwable throwable) {
		if (sDebug)
			Log.w(tag, "[w]", throwable);
	}

	public static void w(String tag, String msg, Throwable throwable) {
		if (sDebug)
			Log.w(tag, msg, throwable);
	}

	// e
	public static void e(String msg) {
		if (sDebug)
			Log.e(TAG, msg);
	}

	public static void e(String tag, String msg) {
		if (sDebug)
			Log.e(tag, msg);
	}

	public static void e(Throwable throwable) {
		if (sDebug)
			Log.e(TAG, "[e]", throwable);
	}

	public static void e(String tag, Throwable throwable) {
		if (sDebug)
			Log.e(tag, "[e]", throwable);
	}

	public static void e(String tag, String msg, Throwable throwable) {
		if (sDebug)
			Log.e(tag, msg, throwable);
	}
}
