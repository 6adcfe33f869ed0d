/*
 * Runs a request through the subclass's doRequest, retrying on network failure, then turns two
 * server status codes into app-wide broadcasts. requestAsync wraps the same synchronous path in a
 * background task. It delivers the result, or a network-failure response built on the spot, to a
 * listener.
 */
package com.selralor.dawanjia.http;

import android.content.Intent;
import android.os.AsyncTask;

import com.weldera.androidfk.http.HttpTask;
import com.weldera.androidfk.util.LogUtils;
import com.selralor.dawanjia.util.ClassUtils;

public abstract class AbsHttpFactory {

	/**
	 * Makes at most retryCount + 1 attempts: with retryCount 2 there are up to three calls. The
	 * loop ends early once a response comes back whose code is not -1, the network-failure code.
	 */
	public AbsRes requestSync(AbsReq req, int retryCount) {
		AbsRes res = null;
		for (int i = 0; i < retryCount + 1; i++) {
			try {
				res = doRequest(req);
			} catch (Exception e) {
				LogUtils.e(e);
			}
			// 如果不是网络问题，则直接跳出循环
			if (res != null && res.getRetCode() != -1) {
				break;
			}
		}

		// 内置错误码处理，全局有效
		if (res != null && res instanceof BaseRes) {
			BaseRes baseRes = (BaseRes) res;
			int status = baseRes.status;

			// Only BaseRes carries a status; the broadcasts fire whatever the return code is, and
			// the response is still returned to the caller.
			if (status == BaseRes.ERROR_LOGIN_KICK) {
				 //被踢下线，应立即发送广播，由App消息处理类处理（显示对话框等）
				Intent intent = new Intent("com.selralor.dawanjia.action.LOGIN_KICK");
				req.getContext().sendBroadcast(intent);
			} else if (status == BaseRes.ERROR_FORCE_UPDATE_VERSION) {
				// 当前版本过低，需要强制更新，应立即发送广播，由App消息处理类处理（显示对话框等）
				Intent intent = new Intent("com.selralor.dawanjia.action.FORCE_UPDATE");
				// The whole response goes into the intent as an extra, which works because AbsRes
				// is Serializable.
				intent.putExtra("extra.update_version", res);
				req.getContext().sendBroadcast(intent);
			}
		}
		return res;
	}

	protected abstract AbsRes doRequest(AbsReq req) throws Exception;
	
	/**
	 * The request and listener travel as task params; the retry count is captured from this call.
	 */
	public HttpTask<?, ?> requestAsync(AbsReq req, final HttpListener listener, final int retryCount) {
		HttpTask<Object, AbsRes> task = new HttpTask<Object, AbsRes>() {

			private AbsReq mReq;
			private HttpListener mListener;
			
			@Override
			public AbsRes onRequest(Object... params) throws Exception {
				int index = 0;
				// params[0] is the request and params[1] the optional listener, matching the order
				// given to executeOnExecutor below.
				mReq = (AbsReq) params[index++];
				if (params.length > index) {
					mListener = (HttpListener) params[index++];
				}
				return requestSync(mReq, retryCount);
			}

			@Override
			public void onSuccess(AbsRes result) throws Exception {
				if (mListener != null) {
					mListener.onCompleted(result);
				}
			}

			@Override
			public void onError() {
				if (mListener != null) {
					try {
						// Builds an empty response of the request's declared type, so the listener
						// receives the same class as on success, marked with the network-failure
						// code -1.
						AbsRes res = ClassUtils.newInstance(mReq.getResType());
						res.setRetCode(-1);
						res.setRetMsg("连接失败，请检查您的网络");
						mListener.onCompleted(res);
					} catch (Exception e) {
						LogUtils.e(e);
					}
				}
			}
		};
		// The thread pool executor lets several requests run at once instead of queuing one after
		// another.
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, req, listener);
		return task;
	}
}
