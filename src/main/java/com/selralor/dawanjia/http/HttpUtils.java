/*
 * Static entry points that create a new OkHttpFactory per call and forward to its synchronous or
 * asynchronous request. The retry count is 0 unless one is given.
 */
package com.selralor.dawanjia.http;

import com.weldera.androidfk.task.Cancelable;
import com.weldera.androidfk.task.SimpleTask;

public class HttpUtils {

	private static AbsHttpFactory newHttpFactory() {
		return new OkHttpFactory();
	}
	
	public static AbsRes requestSync(AbsReq req) {
		AbsHttpFactory client = newHttpFactory();
		return client.requestSync(req, 0);
	}
	
	public static AbsRes requestSync(AbsReq req, int retryCount) {
		AbsHttpFactory client = newHttpFactory();
		return client.requestSync(req, retryCount);
	}
	
	/**
	 * Runs any SimpleTask with the given params and does not touch the HTTP factory.
	 */
	public static <Param, Result> void taskAsync(SimpleTask<Param, Result> task, Param ... params) {
		task.execute(params);
	}
	
	/**
	 * The HttpTask from the factory is returned as a Cancelable handle.
	 */
	public static Cancelable requestAsync(AbsReq req, final HttpListener listener) {
		AbsHttpFactory client = newHttpFactory();
		return client.requestAsync(req, listener, 0);
	}
	

	public static Cancelable requestAsync(AbsReq req, final HttpListener listener, final int retryCount) {
		AbsHttpFactory client = newHttpFactory();
		return client.requestAsync(req, listener, retryCount);
	}
}
